/*
 * Keeps a static push message list for its provider; set it before use.
 */
package com.eldevik.dealerapp.pro.logic.image;

import java.util.ArrayList;

public final class PushMessageHolder {

	static ArrayList pushMessages;
	
	public static final DataProvider provider = new PushMessageProvider();

	public static void setPushMessages(ArrayList msgs) {
		pushMessages = msgs;
	}

}
