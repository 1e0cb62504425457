package com.eldevik.dealerapp.pro.logic.constants;

/**
 * This enum defines common integer values used as constants.
 */
public enum IntChoices {
	/**
	 * The lone semicolon declares an enum with no constants, so it has no instances.
	 */
	;
	
	public static final int FIRST_VALUE = 1;
	public static final int SECOND_VALUE = 2;
	
	private static final int[] CHOICES = { FIRST_VALUE, SECOND_VALUE }; 

}
