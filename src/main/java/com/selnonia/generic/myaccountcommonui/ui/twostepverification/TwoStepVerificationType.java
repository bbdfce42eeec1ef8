/*
 * Kinds of rows in the verification option list, each paired with a fixed integer code returned by
 * getType.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

public enum TwoStepVerificationType {

    NONE(0), PHONE(1), EMAIL(2), TITLE(3), UNDERLINE(4),OTHER(5);

    private int type;

    TwoStepVerificationType(int type){
        this.type = type;
    }

    public int getType(){
        return this.type;
    }
}
