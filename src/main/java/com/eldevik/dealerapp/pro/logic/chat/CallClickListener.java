/*
 * Handles a tap on a push message's call button. On a device with telephony whose call permission
 * is settled, it shows a call confirmation for the message's number, or for the saved location's
 * number when the message has none. Otherwise it either requests the permission or shows a
 * no-phone toast.
 */
package com.eldevik.dealerapp.pro.logic.chat;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;
import com.eldevik.dealerapp.pro.logic.helpers.BitmapLoader;
import com.eldevik.dealerapp.pro.logic.helpers.DialogHelper;
import com.eldevik.dealerapp.pro.logic.models.PushMessage;

final class CallClickListener implements View.OnClickListener {

    final PushMessageViewHolder owner;

    final PushMessage message;

    CallClickListener(PushMessageViewHolder owner, PushMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        // Devices without telephony get only a toast, and nothing is dialled or requested.
        if (BitmapLoader.hasSystemFeature(owner.context, PackageManager.FEATURE_TELEPHONY)) {
            // Below Android M, permissions are granted at install, so the runtime request is made
            // only from M up. On that path the tap ends after the request, and the confirmation
            // appears only on a later tap once the permission is granted.
            if (ContextCompat.checkSelfPermission(owner.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                ActivityCompat.requestPermissions((Activity) owner.context, permissions, 3);
            } else {
                // A null or empty message number falls back to the number stored for the saved
                // location.
                String callNumber = (message.phoneNumber != null && message.phoneNumber.length() > 0) ? message.phoneNumber : LocationManager2.getSavedLocation(owner.context).phoneNumber;
                DialogHelper.showCallConfirmation(owner.context, callNumber, "push_messages_list", "button_press", "dial_phone_number/message_id=" + message.messageId + "/subject=" + message.subject + "/number=" + callNumber);
            }
        } else {
            Toast.makeText(owner.context, owner.context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
        }
    }
}
