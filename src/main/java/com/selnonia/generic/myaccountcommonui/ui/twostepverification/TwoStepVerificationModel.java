/*
 * Holds one row of the verification picker: its text, its row kind and whether it is selected, and
 * produces a masked form of the text for display. Phone text keeps only what follows its sixth
 * character, while email text has parts of the name and domain replaced by asterisks.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

public class TwoStepVerificationModel {

    private final String optionTitle;
    private final TwoStepVerificationType verificationType;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;

    public TwoStepVerificationModel(String optionTitle, TwoStepVerificationType verificationType){
        this.optionTitle = optionTitle;
        this.verificationType = verificationType;
        isSelected = false;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public TwoStepVerificationType getVerificationType() {
        return verificationType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String maskedTitle(){

        String newTitle = optionTitle;

        // Phones of ten or more characters keep everything from index 6 on, so 5551234567 becomes
        // ******-4567; shorter ones are returned unchanged.
        if (verificationType == TwoStepVerificationType.PHONE && newTitle.length() >= 10) {
            String firstPart = "******-";
            newTitle = firstPart + newTitle.substring(6);
        }
        if (verificationType == TwoStepVerificationType.EMAIL) {
            String replaceUsername = "";
            try {
                 replaceUsername = newTitle.substring(1, newTitle.indexOf("@") - 1);
                newTitle = newTitle.replace(replaceUsername, createReplacementSubstring(replaceUsername.length()));
            } catch (Exception ex) {
            }
            String replaceDomainSLD = "";
            try {   String str = newTitle.substring(newTitle.indexOf("@") + 1);
                replaceDomainSLD = str.substring(1, str.indexOf("."));
                newTitle = newTitle.replace(replaceDomainSLD, createReplacementSubstring(replaceDomainSLD.length()));
            } catch (Exception ex) {
            }
            String replaceDomainTLD = "";
            try {
                String replaceDomainTLDSubString = newTitle.substring(newTitle.indexOf("@") + 1);
                replaceDomainTLD = replaceDomainTLDSubString.substring(replaceDomainTLDSubString.indexOf(".") + 1, replaceDomainTLDSubString.length() - 1);
                newTitle = newTitle.replace(replaceDomainTLD, createReplacementSubstring(replaceDomainTLD.length()));
            } catch (Exception ex) {
            }
        }

        return newTitle;
    }

    public String createReplacementSubstring(int length){
        String replaceChars = "";
        // A length of zero or less gives an empty string.
        for(int index = 0; index < length; index++){
            replaceChars = replaceChars + "*";
        }
        return replaceChars;
    }

    public String phoneNumberLast4(){
        // Returns from index 6 on, which is the last four digits only for ten-character numbers;
        // text shorter than six characters throws StringIndexOutOfBoundsException.
        return optionTitle.substring(6);
    }


}
