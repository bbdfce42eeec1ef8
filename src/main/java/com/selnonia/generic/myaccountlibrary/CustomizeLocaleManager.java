/*
 * Builds a number formatter from a caller-given pattern with US symbols, so output does not vary
 * with the device locale.
 */
package com.selnonia.generic.myaccountlibrary;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class CustomizeLocaleManager{
	
	private static String  localePattern;
	
	public static DecimalFormat LocalizeNumberFormat(String pattern){
		
		// Each call overwrites this shared field.
		localePattern = pattern;
		DecimalFormat instance = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
		instance.applyPattern(localePattern);

		return instance;
		
	}
	
}
