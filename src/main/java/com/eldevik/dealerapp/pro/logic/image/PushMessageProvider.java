/*
 * Serves each message's image URL from PushMessageHolder's static list, read at call time, so that
 * list must be set first.
 */
package com.eldevik.dealerapp.pro.logic.image;

import com.eldevik.dealerapp.pro.logic.models.PushMessage;

final class PushMessageProvider extends DataProvider {

	@Override
	public final Object getItem(int index) {
		PushMessage msg = (PushMessage) PushMessageHolder.pushMessages.get(index);
		return msg.imageUrl;
	}

	@Override
	public final int getCount() {
		return PushMessageHolder.pushMessages.size();
	}

}
