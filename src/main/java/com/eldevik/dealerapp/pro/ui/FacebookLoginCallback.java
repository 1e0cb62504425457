package com.eldevik.dealerapp.pro.ui;

final class FacebookLoginCallback implements com.facebook.q {
    final IdentityActivity activity;

    FacebookLoginCallback(IdentityActivity identityActivity) {
        activity = identityActivity;
    }

    @Override
    public final void a(Object obj) {
        // The value from a().b() of the login result is passed to FacebookTokenTask as its only
        // argument.
        new FacebookTokenTask(this.activity, (byte) 0).execute(new String[]{((com.facebook.login.x) obj).a().b()});
    }

    @Override
    public final void a(com.facebook.s error) {
        // Errors are only printed; the activity is not told.
        error.printStackTrace();
    }
}
