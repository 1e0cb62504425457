/*
 * Gives a touched view input focus on press or release when it lacks focus, and returns false so
 * the view still handles the touch itself.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

final class WebTouchListener implements View.OnTouchListener
{
	final Activity activity;

	WebTouchListener(Activity webViewActivity)
	{
		activity = webViewActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!view.hasFocus()) view.requestFocus();
			break;
		}
		return false;
	}
}
