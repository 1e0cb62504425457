/*
 * Serves each message's image URL from AlternatePushMessageHolder's static list, read at call
 * time, so that list must be set first.
 */
package com.eldevik.dealerapp.pro.logic.image;

import com.eldevik.dealerapp.pro.logic.models.PushMessage;

final class AlternatePushMessageProvider extends DataProvider {

	@Override
	public final Object getItem(int index) {
		PushMessage msg = (PushMessage) AlternatePushMessageHolder.pushMessages.get(index);
		return msg.imageUrl;
	}

	@Override
	public final int getCount() {
		return AlternatePushMessageHolder.pushMessages.size();
	}

}
