/*
 * A composite rule that passes only when every added condition passes. Conditions are checked in
 * the order they were added, and the check stops at the first failure.
 */
package com.selnonia.generic.myaccountlibrary;

import java.util.ArrayList;

public class Rules implements RuleCondition {

	// Properties
	private ArrayList<RuleCondition> conditions = new ArrayList<RuleCondition>();

	// Methods
	public void add (RuleCondition condition){
		// Null conditions are ignored, so passed() never meets a null, and a Rules with no
		// conditions passes.
		if (condition != null){
			conditions.add(condition);
		}
	}

	@Override
	public boolean passed() {
		for (int i=0; i<conditions.size(); i++) {
			RuleCondition condition = conditions.get(i);
			if (!condition.passed()){
				return false;
			}
		}
		return true;
	}
}
