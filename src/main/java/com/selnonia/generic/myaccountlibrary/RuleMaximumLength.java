/*
 * Passes when the string has at most maxLength UTF-16 chars, twelve by default. A null string
 * passes.
 */
package com.selnonia.generic.myaccountlibrary;

public class RuleMaximumLength implements RuleCondition {

	private String rule;
	private int maxLength;
    public static final int CCNickNameMaxLength = 12;

	public RuleMaximumLength(String rule){
		this(rule, CCNickNameMaxLength);
	}

	public RuleMaximumLength(String rule, int maxLength){
		this.rule = rule;
		this.maxLength = maxLength;
	}

	@Override
	public boolean passed() {
		if(rule != null){
			// The check is inclusive: "MyVisaCard12" is 12 chars and passes, while a 13-char
			// string fails.
			return rule.length() <= maxLength;
		}
		return true;
	}

}
