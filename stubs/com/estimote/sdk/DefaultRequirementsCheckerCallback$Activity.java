// Stand-in for the beacon SDK's host screen of its default requirement dialogs
// (DefaultRequirementsCheckerCallback$Activity): the dialogs' buttons open settings or ask for
// the location permission through it, and a() gives up, closing the screen.
package com.estimote.sdk;

import android.app.Activity;

public class DefaultRequirementsCheckerCallback$Activity extends Activity {
    public void a() {
        finish();
    }
}
