package com.eldevik.dealerapp.pro.ui;

final class FacebookLoginCallback implements com.facebook.FacebookCallback {
    final IdentityActivity activity;

    FacebookLoginCallback(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void onSuccess(Object loginResult) {
        // The user id of the login's access token is passed to FacebookProfileTask as its only
        // argument.
        new FacebookProfileTask(this.activity).execute(new String[]{((com.facebook.login.LoginResult) loginResult).getAccessToken().getUserId()});
    }

    @Override
    public final void onError(com.facebook.FacebookException error) {
        // Errors are only printed; the activity is not told.
        error.printStackTrace();
    }

    @Override
    public final void onCancel() {
        // A cancelled login leaves the form as it is.
    }
}
