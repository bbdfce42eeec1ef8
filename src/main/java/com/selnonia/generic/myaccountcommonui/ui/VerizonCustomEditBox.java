/*
 * Builds a compound input field by inflating a layout that holds a label, an EditText, an error
 * line with an icon, support text, a show/hide checkbox and a help image. After the two-argument
 * view constructor runs, callers call init with a type string. init sets the input type, masking,
 * length filter, default label and error text. It then installs a text watcher that checks each
 * edit and updates the error styling and the public isValid flag. Several types also get an
 * accessibility delegate that describes the field to screen readers in its own words. A stored
 * default content description is shared by the label setters and that delegate.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;

// VerizonCustomEditBox handles all the input edit box. This allows to style edit box and others.
public class VerizonCustomEditBox extends RelativeLayout {

    /* Types of edit box inputs that may be used on the app */
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_TEXT = "text";
    /**
     * These type strings are compared ignoring case in init, but the text watcher's switch
     * compares them exactly. A type passed in another letter case is therefore configured by init
     * but gets no validation.
     */
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_NUMBER = "number";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_EMAIL = "email";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_EMAIL_CREATE_ACCOUNT = "email_createaccount";

    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_PW_CREATE_ACCOUNT = "password_createaccount";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_ESN = "esn";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_MIN = "min";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_SIM = "sim";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_IMEI = "imei";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_PHONE = "phone";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_ZIP = "zip";

    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_CVV = "cvv";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_4_DIGIT_PIN = "pin4";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_4_DIGIT_PIN_CREATE_ACCOUNT = "pin4_createaccount";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_15_DIGIT_PIN = "pin15";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_PW = "password";
    public static final String VERIZON_CUSTOM_EDIT_BOX_INPUT_PW_LOGIN = "password_logint";

    /**
     * Read from the view's styleable attributes in the constructor. Nothing else shown here reads
     * it.
     */
    private final TypedArray attributes;

    public final TextView label;
    public final EditText input;
    public final TextViewCustomFont errorText;
    private ImageView errorImage;
    public final TextViewCustomFont supportText;
    private AppCompatCheckBox showPassword;
    private ImageView helpPopup;
    /**
     * Replaced by the context passed to init. The checkbox listener, the delegates and the
     * accessibility checks all use whichever context was stored last.
     */
    private Context context;

    private AccessibilityManager accessibilityManager;
    private boolean isAccessibilityEnabled;
    /**
     * Records the last value passed to showErrorText, so isErrorTextShown reports the requested
     * state rather than reading the view.
     */
    private boolean isShowErrorText;


    /**
     * Used as the required length by the "number" and "phone" validations, and updated by
     * setMaxLength. With the default of 100, any non-empty "number" input shorter than 100
     * characters is flagged, unless setMaxLength set a smaller limit.
     */
    private int maxinputlimit = 100;    //max limit being supported
    /**
     * Shown by the "number" validation each time it fails. It stays empty until
     * setDefaultErrorText is called.
     */
    private String defaultErroText = "";
    /**
     * The last description given to the input through setContentDescriptionForInput, setLabel or
     * setContentDescriptionForLabel. The accessibility delegate reads it back, with any "*"
     * removed.
     */
    private String DefaultContentDescriptipnForEdittext = "";
    /**
     * Written only by the text watcher. It starts true and keeps its last value for types that the
     * watcher's switch does not handle.
     */
    public boolean isValid = true;

    public VerizonCustomEditBox(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflates the layout with this view as its parent. This must happen before the
        // findViewById calls below, or they would find nothing.
        inflate(context, R.layout.verizon_custom_edit_box, this);
        this.attributes = context.obtainStyledAttributes(attributeSet, R.styleable.VerizonCustomEditBox);
        label = findViewById(R.id.edit_box_label);
        input = findViewById(R.id.edit_box_input);
        errorText = findViewById(R.id.edit_box_error_text);
        errorImage = findViewById(R.id.edit_box_error_img);
        supportText = findViewById(R.id.edit_box_support_text);
        showPassword = findViewById(R.id.edit_box_show_password);
        helpPopup = findViewById(R.id.help_popup);
        // Gives the checkbox its "show" description up front, because the checked-change listener
        // that swaps it is installed only for some types.
        Utils.setContentDescriptionWithoutType(showPassword, context.getString(R.string.show_button));
    }

    /**
     * setContentDescriptionForLabel() :setContentDescription for label and edittext
     * @param label
     */
    public void setContentDescriptionForLabel(String label) {
        // Sets the same text on both the label and the input, and stores it as the default
        // description through setContentDescriptionForInput.
        this.label.setContentDescription(label);
        setContentDescriptionForInput(label);
    }

    /**
     * setContentDescriptionForInput() :setContentDescription for edittext
     * @param des
     */

    public void setContentDescriptionForInput(String des){
        // Stored as well as applied, so the accessibility delegate can build its description from
        // it later, even after the input's own description is replaced.
        DefaultContentDescriptipnForEdittext = des ;
        input.setContentDescription(des);
    }

    /**
     * getDefaultContentDescriptionForInput() : return the defaultContentDescription for edittext
     * @return
     */
    public String getDefaultContentDescriptionForInput(){
        return DefaultContentDescriptipnForEdittext;
    }

    /**
     * setLabel() : set label for edittext
     * @param label
     */
    public void setLabel(final String label) {
        this.label.setText(label);
        // Overwrites any description set earlier through setContentDescriptionForInput. To keep a
        // custom description, set it after calling setLabel.
        setContentDescriptionForInput(label);
    }

    /**
     * getEditext() : return edittext
     * @return
     */
    public EditText getEditext() {
        return this.input;
    }

    /**
     * getHelpPopup() : return helppopup imageview
     * @return
     */
    public ImageView getHelpPopup(){
        return helpPopup;
    }

    /**
     * getErrorText() : return error text view
     * @return
     */
    public TextView getErrorText() {
        return errorText;
    }

    /**
     * setDefaultErrorText() : set default error text for some restrict edittext
     * @param defaultErroText
     */
    public void setDefaultErrorText(String defaultErroText){
        this.defaultErroText = defaultErroText ;
    }

    /**
     * setErrorText() :  set error text
     * @param text
     */
    public void setErrorText(final String text) {
        // The visible text and the spoken text differ. The content description adds the alert
        // prefix, for example "Alert Invalid code" for the text "Invalid code". getErrorTextString
        // prefers that description.
        this.errorText.setText(text);
        errorText.setContentDescription(context.getResources().getString(R.string.alert_text)+" "+text);
    }

    /**
     * show and hide the showPassword checkbox
     * @param isVisible
     */
    public void showCheckBoxVisibility(boolean isVisible) {
        if(isVisible){
            showPassword.setVisibility(VISIBLE);
        }else{
            showPassword.setVisibility(GONE);
        }
    }

    /**
     * setSupportText : set the supporting text
     * @param string
     */
    public void setSupportText(final String string) {
        this.supportText.setText(string);
    }

    /**
     * show and hide the support text
     * @param isVisible
     */
    public void showSupportText(boolean isVisible) {
        if (isVisible) {
            this.supportText.setVisibility(VISIBLE);
        } else {
            this.supportText.setVisibility(GONE);
        }
    }

    /**
     * show label
     * @param isVisible
     */
    public void showLabel (boolean isVisible){
       if(isVisible){
           label.setVisibility(VISIBLE);
       }else{
           label.setVisibility(GONE);
       }
    }

    /**
     * return true if error text is shown
     * @return
     */
    public boolean isErrorTextShown(){
        return isShowErrorText;
    }

    /**
     * hide and show error text and error image
     * @param isVisible
     */
    public void showErrorText(boolean isVisible) {
        // Records the requested state before changing any views, so isErrorTextShown agrees with
        // the last call.
        isShowErrorText = isVisible;
        if (isVisible) {
            errorText.setVisibility(VISIBLE);
            errorImage.setVisibility(VISIBLE);
            // The error state also swaps the input's background selector. The else branch restores
            // the normal one, so each call leaves exactly one of the two in place.
            input.setBackgroundResource(R.drawable.edittext_background_error_selector);
        } else {
            errorText.setVisibility(GONE);
            errorImage.setVisibility(GONE);
            input.setBackgroundResource(R.drawable.edittext_background_selector);
        }
    }

    /**
     * fireAccessibilityEventForError() :  announce the error message
     * @param context
     */
    public void fireAccessibilityEventForError(Context context) {
        try {
            // getErrorTextString returns the prefixed content description when one is set. Any
            // exception from the announcement is caught and printed, so the caller never sees a
            // failure.
            CommonUIUtilities.fireAccessibilityEvent(context, getErrorTextString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * init() : initialize the edittext with certain attributes according to the user requirement
     * @param mContext
     * @param inputCustom
     */
    public void init(Context mContext,
                     String inputCustom) {
        // Any exception thrown during setup, for example from a null type string, is caught and
        // printed. In that case the watcher may not be installed and the field stays only partly
        // configured.
        try {
            this.context = mContext;
            accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // This cached flag is written here, but the code below calls isAccessibilityEnabled(),
            // which queries the system service again each time.
            isAccessibilityEnabled = accessibilityManager.isEnabled();
            // The "pin4", "pin4_createaccount" and "password_logint" types share one branch:
            // masked text, a visible show/hide checkbox and the PIN label. Only the create-account
            // variant skips the digit-reading delegate.
            if (inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_4_DIGIT_PIN) || inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_4_DIGIT_PIN_CREATE_ACCOUNT)
                || inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_PW_LOGIN) ){
                showCheckBoxVisibility(true);
                input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                setLabel(context.getString(R.string.create_account_pin_label));
                setShowPwdCheckChangeListener();
                // For "pin4_createaccount" no delegate is installed at this point. However,
                // checking the show box later still installs one, through the checkbox listener.
                if(!inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_4_DIGIT_PIN_CREATE_ACCOUNT) ) {
                    setFocusChangeListenerForNumber();
                }
            }else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_PW)  || inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_PW_CREATE_ACCOUNT)){
                showCheckBoxVisibility(true);
                input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                setLabel(context.getString(R.string.create_account_password_label));
                // The password branches put the support-text string into the error line. The
                // "password" watcher case then shows or hides that line.
                setErrorText(context.getString(R.string.create_account_password_support_text));
                setShowPwdCheckChangeListener();
                if(!inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_PW_CREATE_ACCOUNT)) {
                    setFocusChangeListenerForNumber();
                }
            }else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_EMAIL) || inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_EMAIL_CREATE_ACCOUNT)){
                showCheckBoxVisibility(false);
                setLabel(context.getString(R.string.create_account_email_label));
                // No watcher case handles the email types, so they are never flagged invalid and
                // isValid stays at its last value.
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }else {
                if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_TEXT)) {
                    showCheckBoxVisibility(false);
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                }else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_NUMBER)) {
                    showCheckBoxVisibility(false);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setFocusChangeListenerForNumber();
                }else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_ZIP)){
                    showCheckBoxVisibility(false);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setLabel(context.getString(R.string.enterZip));
                    // Sets the text directly, so the error line's content description is not
                    // updated here. The announcement uses the description if it is non-null and
                    // otherwise this text.
                    errorText.setText(context.getString(R.string.zipcode_warning));
                    // The filter allows at most 5 characters, and the watcher flags anything
                    // shorter than 5. Together they accept only an empty field or exactly 5
                    // characters.
                    setMaxLength(5);
                    setFocusChangeListenerForNumber();
                }
                else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_IMEI)){
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setFocusChangeListenerForNumber();
                }
                else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_SIM)){
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setFocusChangeListenerForNumber();
                }
                else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_15_DIGIT_PIN)){
                    showCheckBoxVisibility(false);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setLabel(context.getString(R.string.enter_servicew_pin));
                    // The filter caps input at 15 characters, and the watcher flags non-empty text
                    // shorter than 15. For example, 14 digits are flagged and 15 digits are
                    // accepted.
                    setMaxLength(15);
                    setShowPwdCheckChangeListener();
                    setFocusChangeListenerForNumber();
                }else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_PHONE)){
                    showCheckBoxVisibility(false);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    setLabel(context.getString(R.string.enter_servicew_pin));
                    // The 13-character cap is also read by the "phone" watcher case, through
                    // maxinputlimit, as the full formatted length.
                    setMaxLength(13);
                    setErrorText(context.getString(R.string.keep_phonenumber_please_enter_10_digit_phonenumber));
                    setShowPwdCheckChangeListener();
                    setFocusChangeListenerForNumber();
                }
                else if(inputCustom.equalsIgnoreCase(VERIZON_CUSTOM_EDIT_BOX_INPUT_CVV)){
                    showCheckBoxVisibility(false);
                    // The digit keyboard is combined with the password variation, so entered
                    // digits are masked without a transformation method being set.
                    input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    setMaxLength(3);
                }
                else{
                    showCheckBoxVisibility(false);
                }
            }
            // Installed after the branch above, so the "number" and "phone" cases read the
            // maxinputlimit value just set by setMaxLength.
            textChangeListener(inputCustom);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setInputType()  set input type
     * @param inputType
     */
    public void setInputType(int inputType){
        input.setInputType(inputType);
    }

    /**
     * setMaxLength() :  set maximum alloted length
     * @param maxInputLength
     */
    public void setMaxLength(int maxInputLength) {
        // Stores the limit for the watcher's length checks as well as filtering the input. The new
        // single-element array replaces any filters set on the input earlier.
        this.maxinputlimit = maxInputLength;
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxInputLength);
        input.setFilters(FilterArray);
    }

    /**
     * getTextCustom() : return typed text in edittext
     * @return
     */
    public String getTextCustom() {
        // Reads the live text. The accessibility delegates call this each time a node is built, so
        // descriptions follow the current content.
        return input.getText().toString();
    }

    /**
     * textChangeListener():  textChange listener for appling certain validations to the data
     * @param type
     */
    public void textChangeListener(String type){

        // Each call adds another watcher alongside any existing ones. The type string is captured,
        // so the switch below runs against the type given at this call.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String sentText = editable.toString();
                // A String switch compares with equals, so letter case matters. Types with no
                // case, such as "email", "cvv", "pin4" and "password_createaccount", change
                // nothing here.
                switch (type){
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_15_DIGIT_PIN :
                        // An empty field counts as valid here. Only partial input, 1 to 14
                        // characters, shows the error.
                        if(!( sentText.equals("")) && sentText.length() < 15) {
                            isValid = false;
                            showErrorText(true);
                        }else {
                            isValid = true;
                            showErrorText(false);
                        }
                        break;
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_PW :
                        // The same rule as the PIN case, with the password check in place of a
                        // length check. The support text and the error line alternate, so only one
                        // of them is visible at a time.
                        if(!( sentText.equals("")) && !CommonUIUtilities.isValidPassword(sentText)){
                            isValid = false;
                            showErrorText(true);
                            showSupportText(false);
                        }else{
                            isValid = true;
                            showErrorText(false);
                            showSupportText(true);
                        }
                        break;
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_PW_LOGIN:
                         // The login password type never shows an error. Each edit just clears
                         // whatever error was shown before.
                         showErrorText(false);
                        break;
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_TEXT :
                        showErrorText(false);
                        // The delegate chosen depends on the current text. Once the text contains
                        // digits, the digit-reading delegate replaces the plain one, and each
                        // later edit replaces the delegate again.
                        if(CommonUIUtilities.isStringWithNumbers(input.getText().toString())) {
                            setFocusChangeListenerForNumber();
                        }else{
                            ViewCompat.setAccessibilityDelegate(input, new AccessibilityDelegateCompat() {
                                @Override
                                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                                    super.onInitializeAccessibilityNodeInfo(host, info);
                                    if (!getTextCustom().isEmpty()) {
                                        // Clearing the class name, together with the custom
                                        // description, makes the screen reader speak the typed
                                        // text followed by the edit box word.
                                        info.setClassName("");
                                        info.setContentDescription(getTextCustom() + ", " + getResources().getString(R.string.editbox));
                                    }
                                }
                            });
                        }
                        break;
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_SIM :
                        // Unlike the length checks, an empty SIM field is flagged. Any non-empty
                        // text is accepted, and the normal background is set again after the error
                        // is cleared.
                        if(sentText.equals("")){
                            isValid = false;
                            showErrorText(true);
                        }else {
                            isValid = true;
                            showErrorText(false);
                            input.setBackgroundResource(R.drawable.edittext_background_selector);
                        }
                        break;
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_IMEI:
                        if(sentText.equals("")){
                            isValid = false;
                            showErrorText(true);
                        }else {
                            isValid = true;
                            showErrorText(false);
                            input.setBackgroundResource(R.drawable.edittext_background_selector);
                        }
                        break;
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_ZIP :
                        // With the 5-character cap set in init, "123" is flagged, while "" and
                        // "12345" pass.
                        if(!( sentText.equals("")) && sentText.length() < 5) {
                            isValid = false;
                            showErrorText(true);
                        }else {
                            isValid = true;
                            showErrorText(false);
                        }
                        break;
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_NUMBER :
                        // defaultErroText is applied again on every failing edit, so a call to
                        // setDefaultErrorText takes effect at the next edit.
                        if(!( sentText.equals("")) && sentText.length() < maxinputlimit) {
                            isValid = false;
                            setErrorText(defaultErroText);
                            showErrorText(true);
                        }else {
                            isValid = true;
                            showErrorText(false);
                        }
                        break;
                    case VERIZON_CUSTOM_EDIT_BOX_INPUT_PHONE :
                        int phoneLength = 0;
                        // When none of "(", ")" or "-" appears, the required length is the limit
                        // minus the count returned by CommonUIUtilities.countspecial. When any of
                        // them appears, the full limit is required.
                        if (!sentText.contains("(") && !sentText.contains(")") && !sentText.contains("-")) {
                            phoneLength = maxinputlimit - CommonUIUtilities.countspecial(sentText);
                        } else {
                            phoneLength = maxinputlimit;
                        }

                        // For formatted input with the 13-character limit, a 12-character string
                        // containing "(" is flagged, and a 13-character one passes. An empty field
                        // always passes.
                        if (!(sentText.equals("")) && sentText.length() < phoneLength) {
                            isValid = false;
                            // Resets the phone message on every failing edit, replacing any error
                            // text set elsewhere in the meantime.
                            setErrorText(context.getString(R.string.keep_phonenumber_please_enter_10_digit_phonenumber));
                            showErrorText(true);
                        } else {
                            isValid = true;
                            showErrorText(false);
                        }
                        break;
                }

            }
        });
    }

    /**
     * setShowPwdCheckChangeListener() : When password show is checked and unchecked this method is
     * applied to it.
     */
    private void setShowPwdCheckChangeListener() {
        // One listener serves both directions. Checking shows the plain text and swaps the label
        // and description to "hide". Unchecking masks the text and restores "show".
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showPassword.setText(R.string.hide_pass);
                    Utils.setContentDescriptionWithoutType(showPassword, context.getString(R.string.hide_button));
                    // HideReturnsTransformationMethod shows the characters unmasked. The
                    // digit-reading delegate then reads them as spaced digits, because its masked
                    // check compares against the password instance.
                    VerizonCustomEditBox.this.input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Removes the input from accessibility until the delayed runnable runs. If
                    // accessibility is off at that moment, the input stays marked not important.
                    ViewCompat.setImportantForAccessibility(input, IMPORTANT_FOR_ACCESSIBILITY_NO);
                    // Moves the cursor to the end of the text after the transformation method
                    // changes.
                    VerizonCustomEditBox.this.input.setSelection(VerizonCustomEditBox.this.input.getText().length());
                    // Installing the delegate here gives every type that uses this checkbox the
                    // digit-reading description, including types that skipped it in init.
                    setFocusChangeListenerForNumber();
                    try {
                        // The handler uses the looper of the calling thread. After two seconds it
                        // restores importance and moves accessibility focus back to the input.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(isAccessibilityEnabled()) {
                                    ViewCompat.setImportantForAccessibility(input, IMPORTANT_FOR_ACCESSIBILITY_YES);
                                    CommonUIUtilities.setAccessiblityFocus(context, input);
                                }
                            }
                        }, 2000);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    showPassword.setText(R.string.show_pass);
                    Utils.setContentDescriptionWithoutType(showPassword, context.getString(R.string.show_button));
                    VerizonCustomEditBox.this.input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Hidden again for one second. In this direction the runnable always restores
                    // importance, and only the hidden-text announcement depends on accessibility
                    // being enabled.
                    ViewCompat.setImportantForAccessibility(input, IMPORTANT_FOR_ACCESSIBILITY_NO);
                    VerizonCustomEditBox.this.input.setSelection(VerizonCustomEditBox.this.input.getText().length());
                           try{
                               new Handler().postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       ViewCompat.setImportantForAccessibility(input, IMPORTANT_FOR_ACCESSIBILITY_YES);
                                       if(isAccessibilityEnabled()) {
                                           CommonUIUtilities.fireAccessibilityEvent(context, context.getString(R.string.input_hidden_text));
                                       }
                                   }
                               }, 1000);
                           }catch (Exception e) {
                               e.printStackTrace();
                           }
                }
            }
        });
    }

    /**
     * setFocusChangeListenerForNumber() : sets an accessibility delegate that describes the
     * edittext content (spaced digits, or a hidden-text notice while masked).
     */
    private void  setFocusChangeListenerForNumber(){
        // ViewCompat.setAccessibilityDelegate replaces any earlier delegate on the input, so the
        // last delegate installed decides what screen readers hear.
        ViewCompat.setAccessibilityDelegate(input, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // When the field is empty, the node text becomes the stored description without
                // asterisks, but only if that description contains "*". Otherwise the default node
                // info is kept.
                if (getTextCustom().isEmpty()) {
                    if(getDefaultContentDescriptionForInput().contains("*")) {
                        // replaceAll takes a regular expression, so the asterisk is escaped. For
                        // example, "Zip code*" becomes "Zip code".
                        info.setText(getDefaultContentDescriptionForInput().replaceAll("\\*",""));
                    }
                } else {
                    // Clearing the class name makes the screen reader use the custom description
                    // below.
                    info.setClassName("");
                    // This compares against the shared PasswordTransformationMethod instance, which
                    // init() sets and the listener sets again when hiding, so masked text is not
                    // read aloud as spaced digits.
                    if(input.getTransformationMethod()!=PasswordTransformationMethod.getInstance()) {
                        // Used when the text is not masked by the password instance. The spaced
                        // form of the text is followed by the edit box word.
                        info.setContentDescription(CommonUIUtilities.getSpacedNumber(getTextCustom()) + ", " + getResources().getString(R.string.editbox));
                    }else{
                        // Used while the text is masked. It reads the label without asterisks plus
                        // the hidden-text notice, so the masked characters are never described.
                        info.setContentDescription(getDefaultContentDescriptionForInput().replaceAll("\\*","") + " " + context.getString(R.string.input_hidden_text)
                                + ", " + getResources().getString(R.string.editbox));
                    }
                }
            }
        });

    }

    /**
     * getErrorTextString() returns the error text
     * @return
     */
    private String getErrorTextString() {
        // Prefers the content description, which setErrorText fills with the alert prefix. It
        // falls back to the visible text when no description has been set.
        return ((errorText.getContentDescription() == null) ? errorText.getText() : errorText.getContentDescription()).toString();
    }

    /**
     * announceErrorOnEdittext() : announce the error text and focus the edittext
     */
    public void announceErrorOnEdittext(){
        // Does nothing when accessibility is off, so callers can call it after any failed check.
        if(isAccessibilityEnabled()) {
            fireAccessibilityEventForError(context);
            // The four-second delay lets the error announcement play before focus returns to the
            // input. Without it, moving focus could interrupt the spoken error.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUIUtilities.setAccessiblityFocus(context, input);
                }
            }, 4000);
        }
    }

    /**
     * return true if accessibility is enabled
     * @return
     */
    public boolean isAccessibilityEnabled(){
        try {
            // Queries the system service on each call, so the answer follows the current setting.
            // Any exception, for example from the service lookup, yields false.
            return ((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }


}
