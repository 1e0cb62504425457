// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager, the Facebook sign-in
// service. There is no Facebook here: the outcome of the next login is handed in beforehand
// (setNextResult / setNextError, e.g. by a test); a login with nothing handed in ends as cancelled,
// as when the user backs out of the Facebook dialog. The outcome reaches the callback registered
// through the CallbackManager, as the real login does through the activity result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private CallbackManager callbackManager;
    private LoginResult nextResult;
    private FacebookException nextError;
    private List<String> requestedPermissions = new ArrayList<String>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public synchronized void setNextResult(LoginResult result) {
        nextResult = result;
        nextError = null;
    }

    public synchronized void setNextError(FacebookException error) {
        nextError = error;
        nextResult = null;
    }

    public synchronized List<String> getRequestedPermissions() {
        return requestedPermissions;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return deliver(resultCode, callback);
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        int resultCode;
        synchronized (this) {
            requestedPermissions = new ArrayList<String>(permissions);
            resultCode = nextResult != null || nextError != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), resultCode, null);
        }
    }

    private boolean deliver(int resultCode, FacebookCallback<LoginResult> callback) {
        LoginResult result;
        FacebookException error;
        synchronized (this) {
            result = nextResult;
            error = nextError;
            nextResult = null;
            nextError = null;
        }
        if (resultCode == Activity.RESULT_OK && error != null) {
            callback.onError(error);
        } else if (resultCode == Activity.RESULT_OK && result != null) {
            callback.onSuccess(result);
        } else {
            callback.onCancel();
        }
        return true;
    }
}
