/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

public final class ReUpWithSelectedPlanActivity$$ExternalSyntheticBackport0 {
}
