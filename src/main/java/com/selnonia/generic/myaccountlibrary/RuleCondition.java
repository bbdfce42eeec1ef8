/*
 * A single-check contract: passed() reports whether a rule holds, and Rules combines several of
 * these checks.
 */
package com.selnonia.generic.myaccountlibrary;

public interface RuleCondition {

	public abstract boolean passed();

}
