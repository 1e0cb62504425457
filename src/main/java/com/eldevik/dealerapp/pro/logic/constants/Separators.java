package com.eldevik.dealerapp.pro.logic.constants;

/**
 * This class contains String/CharSequence constants for use in separating multiple values.
 */
public final class Separators {
	
	/**
	 * This is a distinct zero-length instance, so compare it with equals, not ==.
	 */
	public static final String EMPTY = new String();
	public static final CharSequence COMMA = ",";

}
