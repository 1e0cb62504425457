/*
 * Counts down a parking meter, rewriting the time button every second as an HTML-styled clock with
 * a "Meter Time Left" caption. When time runs out, it calls ParkingAssistantActivity to reset its
 * reminder state. The context must be that activity and both views must be Buttons, or the
 * constructor's casts fail.
 */
package com.eldevik.dealerapp.pro.logic;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.eldevik.dealerapp.pro.ui.ParkingAssistantActivity;

public final class ParkingMeterTimer extends CountDownTimer {

    Button timeButton;
    Button secondaryButton;
    ParkingAssistantActivity activity;

    public ParkingMeterTimer(Context context, long totalMillis, View button, View secondaryView) {
        // Ticks every 1000 ms, so the display updates once per second.
        super(totalMillis, 1000);
        timeButton = (Button) button;
        secondaryButton = (Button) secondaryView;
        activity = (ParkingAssistantActivity) context;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        String clockText = "<big>";

        int seconds = (int) (millisUntilFinished / 1000) % 60 ;
        int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
        // For example, 3,725,000 ms left gives 1:02:05. Hours wrap at 24, so 25 hours left shows
        // as 1:00:00.
        int hours   = (int) ((millisUntilFinished / (1000*60*60)) % 24);

        StringBuilder timeString = new StringBuilder();
        timeString.append(hours + ":");
        if (minutes >= 10) {
            timeString.append(minutes + ":");
        } else {
            timeString.append("0" + minutes + ":");
        }
        if (seconds >= 10) {
            timeString.append(seconds);
        } else {
            timeString.append("0" + seconds);
        }

        clockText = clockText + timeString.toString() + "</big><br/><small>" + "Meter Time Left" + "</small>";

        // Html.fromHtml turns the big and small tags into styled text, so the time appears larger
        // than the caption below it.
        timeButton.setText(Html.fromHtml(clockText));
    }

    @Override
    public final void onFinish() {
        activity.resetReminderState();
    }
}
