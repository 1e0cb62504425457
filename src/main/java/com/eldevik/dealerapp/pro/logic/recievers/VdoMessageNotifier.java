package com.eldevik.dealerapp.pro.logic.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldevik.dealerapp.pro.data.UserPrefs;
import com.eldevik.dealerapp.pro.ui.SplashScreen;

/**
 * The lower-priority receiver of the drop-off broadcast PushReceiver sends, reached only when no
 * open drop-off screen took the message. The message counts as unread (the toolbar's drop-off
 * badge) and shows as notification 1337, which opens the drop-off screen through the splash screen.
 */
public class VdoMessageNotifier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserPrefs.addUnreadVdoMessage(context);
        Intent dropOff = new Intent(context, SplashScreen.class).putExtra("isVDOMessage", true);
        PushReceiver.notify(context, 1337, dropOff, intent);
    }
}
