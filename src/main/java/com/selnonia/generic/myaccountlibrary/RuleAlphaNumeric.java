/*
 * Passes only when the string is non-empty and holds just ASCII letters, digits and spaces. A null
 * string fails.
 */
package com.selnonia.generic.myaccountlibrary;

public class RuleAlphaNumeric implements RuleCondition {
	private String rule;
	
	public RuleAlphaNumeric(String rule){
		this.rule = rule;
	}

	@Override
	public boolean passed() {
		if(rule != null){
			return rule.matches("[a-zA-Z0-9 ]+");
		}
		return false;
	}

}
