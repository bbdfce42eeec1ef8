/*
 * Counts the digit characters in the string and passes when there are at most maxDigits, two by
 * default. A null string passes.
 */
package com.selnonia.generic.myaccountlibrary;

public class RuleMaximumDigits implements RuleCondition {

	private String rule;
	private int maxDigits;
    public static final int CCNickNameMaxDigits = 2;

	public RuleMaximumDigits(String rule){
		this(rule, CCNickNameMaxDigits);
	}

	public RuleMaximumDigits(String rule, int maxDigits){
		this.rule = rule;
		this.maxDigits = maxDigits;
	}

	@Override
	public boolean passed() {
		if(rule != null){
			int totalNumbers = 0;
			for (int i=0;i<rule.length();i++) {
		    	// Character.isDigit also counts non-ASCII digits. For example, "Card12" has two
		    	// digits and passes the default limit, while "Card123" fails.
		    	if (Character.isDigit(rule.charAt(i))) totalNumbers += 1;
			}
			if (totalNumbers > maxDigits)
				return false;
		}
		return true;
	}

}
