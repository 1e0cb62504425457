/*
 * Keeps a static push message list for its provider; call setPushMessages before using the
 * provider.
 */
package com.eldevik.dealerapp.pro.logic.image;

import java.util.ArrayList;

public final class AlternatePushMessageHolder {

	static ArrayList pushMessages;
	
	public static final DataProvider provider = new AlternatePushMessageProvider();

	public static void setPushMessages(ArrayList msgs) {
		pushMessages = msgs;
	}

}
