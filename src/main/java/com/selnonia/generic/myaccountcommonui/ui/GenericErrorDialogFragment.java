/*
 * Turns a numeric error code into the title and body text of an error dialog, and hands that text
 * to the CustomDialogFragment setup. The four-argument constructor first calls
 * getErrorDialogTextFields, which clears and then fills the two static fields title and bodyTop.
 * The text comes from string resources read through the GlobalLibraryValues app context, or from
 * the caller's customMessage. The constructor then passes those fields, together with the two
 * button labels, to setCustomDialogFields. The static fields are the only link between those two
 * steps, so the lookup has to run first. onDestroyView dismisses a dialog that is still showing
 * before the superclass tears the view down.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

/**
 * All dialog text is settled at construction time. Nothing in this class reads title or bodyTop
 * after the constructor returns, so showing a different code means building a new instance rather
 * than changing an existing one.
 */
public class GenericErrorDialogFragment extends CustomDialogFragment
{
    /**
     * The constants are plain ints and form no enum, so any int can be passed to the constructor.
     * Codes named here fall into three kinds by how the switch treats them: codes with their own
     * title and body resources, codes grouped under the generic error title with the caller's
     * message as body, and codes with no case at all that reach the default branch. 999 belongs to
     * the generic group.
     */
    public static final int ERROR_999_UNEXPECTED_ERROR_OCCURED = 999;
    /**
     * 3001 has its own case, which loads the error_3001 title and body resources and ignores
     * customMessage.
     */
    public static final int ERROR_3001_INVALID_USER_ID = 3001;
    /**
     * 2001 has its own case, which loads the error_2001 title and body resources, so any
     * customMessage passed with it is dropped.
     */
    public static final int ERROR_2001_INVALID_PAYMENT_METHOD = 2001;
    /**
     * 5000 gets dedicated error_5000 title and body strings rather than the generic group's
     * caller-supplied body.
     */
    public static final int ERROR_5000_EXPIRED_TOKEN = 5000;
    /**
     * 10700 is listed in the large shared case, so its dialog shows the generic error title with
     * customMessage as body.
     */
    public static final int ERROR_10700_NO_PINS_IN_RESERVE = 10700;
    public static final int ERROR_10001_NO_BYOP_COVERAGE = 10001;
    public static final int ERROR_10019_NO_LINE_ASSOCIATED_WITH_DEVICE = 10019;
    /**
     * No case label matches 10904, so it reaches the default branch and its title gets the
     * trailing dash. Its neighbour 10604 on the next line is handled by the generic group instead.
     */
    public static final int ERROR_10904_ESN_PENDING_TRANSACTION = 10904;
    /**
     * 10604 is a label in the shared generic case, unlike 10904 above, which has a similar name.
     */
    public static final int ERROR_10604_ESN_PENDING_TRANSACTION = 10604;
    public static final int ERROR_10100_DEVICE_NOT_FOUND = 10100;
    public static final int ERROR_10200_ACCOUNT_NOT_FOUND = 10200;
    /**
     * Value 10012 is also held by ERROR_10013_ESN_STAGED_WITH_SAME_GROUP_ID. Only this constant
     * appears as a case label, and either name picks the generic Error title with customMessage as
     * body.
     */
    public static final int ERROR_10012_DEVICE_BELONGS_TO_DIFFERENT_ACCOUNT = 10012;
    public static final int ERROR_10009_DEVICE_BELONGS_TO_DIFFERENT_GROUP = 10009;
    public static final int ERROR_10016_AIRTIME_CARD_REQUIRED = 10016;
    public static final int ERROR_10062_DEVICE_NOT_ASSOCIATED_WITH_ACCOUNT = 10062;
    public static final int ERROR_10300_INVALID_EMAIL_ADDRESS = 10300; // email not valid
    public static final int ERROR_11901_PAYMENT_HISTORY_COULD_NOT_BE_FOUND = 11901;
    public static final int ERROR_12950_VOUCHER_NOT_FOUND = 12950;
    /**
     * No case matches 12650, so the default branch builds the dashed error title. The similar
     * 12600 also has no case.
     */
    public static final int ERROR_12650_FETCH_BALANCE_INQUIRY_NOT_COMPLETE = 12650;
    /**
     * 20200 has no case label and takes the default branch: the error title with a dash appended,
     * and customMessage as body.
     */
    public static final int ERROR_20200_SYSTEM_DOWN = 20200;
    /**
     * Like 20200, 20100 has no matching case and ends in the default branch.
     */
    public static final int ERROR_20100_XSD_VALIDATION_ERROR = 20100;
    public static final int ERROR_10070_AIRTIME_CARD_INVALID = 10070;
    public static final int ERROR_10014_SIM_PROFILE_INVALID = 10014;
    public static final int ERROR_10027_DEVICE_SERIAL_NUMBER_INVALID = 10027;
    public static final int ERROR_10071_DEVICE_NOT_COMPATIBLE_WITH_SERVICE_PLAN = 10071;
    public static final int ERROR_10043_DEVICE_NOT_ELIGIBLE_FOR_LINE_TRANSFER = 10043;
    public static final int ERROR_10025_SIM_CARD_ALREADY_ACTIVE = 10025;
    /**
     * 10047 shows the Important string resource as title and uses the caller's customMessage as
     * body. If customMessage is null, bodyTop stays null.
     */
    public static final int ERROR_10047_LINE_LOCK = 10047;
    /**
     * 10048 gets the same treatment as 10047: the Important title with customMessage as body.
     */
    public static final int ERROR_10048_LINE_UNLOCK = 10048;
    /**
     * 10013 sits in the shared generic case. The code 11047 on the next line, though similarly
     * named, has its own case with the oops title.
     */
    public static final int ERROR_10013_TMO_ACTIVATION_BLOCK = 10013;
    /**
     * 11047 has a dedicated case that pairs the oops title with the error_11047_body resource. It
     * is one of the few fixed-body cases outside the 900xx range.
     */
    public static final int ERROR_11047_TMO_ACTIVATION_BLOCK = 11047;
    public static final int ERROR_10042_LINE_NOT_AVAILABLE_FOR_REACTIVATION = 10042;
    public static final int ERROR_10606_DEVICE_INVALID_STATUS = 10606;
    public static final int ERROR_10902_DEVICE_INVALID_STATE = 10902;
    /**
     * Both 12100 and 11400 are labels in the generic group, so they produce identical dialogs
     * apart from customMessage.
     */
    public static final int ERROR_12100_SERVICE_PLAN_NOT_FOUND = 12100;
    /**
     * 11400 shares the generic handling of 12100 above: the Error title and the caller's text.
     */
    public static final int ERROR_11400_SERVICE_PLAN_NOT_FOUND = 11400;
    public static final int ERROR_10601_PIN_IN_USE_ON_OTHER_DEVICE = 10601;
    public static final int ERROR_10903_PLAN_INCOMPATIBLE_WITH_DEVICE = 10903;
    public static final int ERROR_10909_REDEMPTION_ERROR = 10909;
    public static final int ERROR_12401_ACCOUNT_CHECKPOINT_RECOVERY_FAILED = 12401;
    public static final int ERROR_12400_ACCOUNT_STATUS_RECOVERY_FAILED = 12400;
    public static final int ERROR_13401_DE_ENROLLMENT_FAILED = 13401;
    public static final int ERROR_13402_DE_ENROLLMENT_REASON_NOT_FOUND= 13402;
    public static final int ERROR_13403_ENROLLED_PLAN_NOT_FOUND = 13403;
    public static final int ERROR_13000_TICKET_NOT_FOUND = 13000;
    public static final int ERROR_10045_CSR_HELP_REQURIED = 10045;
    public static final int ERROR_25014_PAYMENT_REJECTED = 25014;
    public static final int ERROR_11048_INVALID_SERVICE_PLAN = 11048;
    /**
     * 11022 is also the value of ERROR_11022_TMO_ACTIVATION_BLOCK. This name is the one used as a
     * case label, so both names select the generic Error title with customMessage.
     */
    public static final int ERROR_11022_IMEI_NOT_COMPATIBLE = 11022;
    /**
     * 11024, 11028 and 11029 have no case labels and fall to the default branch. Only 11022 among
     * these neighbours is in the generic group.
     */
    public static final int ERROR_11024_IMEI_NOT_COMPATIBLE = 11024;
    public static final int ERROR_11028_IMEI_NOT_COMPATIBLE = 11028;
    public static final int ERROR_11029_IMEI_NOT_COMPATIBLE = 11029;
    public static final int ERROR_12300_DEVICE_IS_IN_INVALID_STATUS = 12300;
    /**
     * 10204 is matched by no case, so the dialog gets the dashed default title.
     */
    public static final int ERROR_10204_PIN_ALREADY_STAGED_WITH_OTHER_ESN = 10204;
    /**
     * No case label handles 10011, so it goes to the default branch.
     */
    public static final int ERROR_10011_ESN_PIN_ALREADY_STAGED_WITH_OTHER_PIN_GROUP = 10011;
    /**
     * This constant holds 10012, not 10013, which is the same int as
     * ERROR_10012_DEVICE_BELONGS_TO_DIFFERENT_ACCOUNT. Passing it therefore selects that
     * constant's generic-group case. A case label for 10013 is ERROR_10013_TMO_ACTIVATION_BLOCK.
     */
    public static final int ERROR_10013_ESN_STAGED_WITH_SAME_GROUP_ID = 10012;
    public static final int ERROR_12900_REWARD_NOT_FOUND = 12900;
    public static final int ERROR_26005_PAYMENT_SOURCE_BLACKLISTED = 26005;
    public static final int ERROR_26221_PAYMENT_SOURCE_ATTACHED = 26221;
    public static final int ERROR_10501_CANT_DELETE_LAST_DEVICE = 10501;
    public static final int ERROR_10072_SIM_CARD_IN_INVALID_STATUS = 10072;
    public static final int ERROR_10028_INVALID_BRAND = 10028;
    public static final int ERROR_11020_NO_COVERAGE_AT_ZIPCODE = 11020;
    public static final int ERROR_11046_TRANSACTION_CANNOT_BE_PROCESSED = 11046;
    public static final int ERROR_11001_PASSWORD_INVALID = 11001;
    public static final int ERROR_12000_NICKNAME_UPDATE_FAILED = 12000;
    public static final int ERROR_12404_ACCOUNT_VERIFICATION_CODE_INCORRECT = 12404;
    public static final int ERROR_25013_REJECTION_FOR_FRAUD_OR_OTHER = 25013;
    /**
     * No case covers 20511, so it gets the default treatment with the dash after the error title.
     */
    public static final int ERROR_20511_BRAINTREE_CLIENT_TOKEN = 20511;
    /**
     * 25315, 25316 and 25317 are all labels in the shared generic case.
     */
    public static final int ERROR_25316_TIMEOUT_ISSUE = 25316;
    public static final int ERROR_25317_BRAIN_TREE_UNAVAILABLE = 25317;
    public static final int ERROR_25315_FAILURE_CONNECTION_BRAIN_TREE = 25315;
    public static final int ERROR_30011_INCORRECT_INFORMATION_FOR_TRANSACTION = 30011;
    public static final int ERROR_30012_TRANSACTION_IN_PROGRESS = 30012; //transaction in progress
    public static final int ERROR_12500_INVALID_PROMOTION_CODE = 12500;
    public static final int ERROR_12402_ACCOUNT_CHECKPOINT_VALIDATION_FAILED = 12402;
    public static final int ERROR_12403_ACCOUNT_INCORRECT_QUESTION_RESPONSE = 12403;
    public static final int ERROR_10602_PIN_ALREADY_REDEEMED = 10602;
    public static final int ERROR_13300_EVENT_COUNTER_COULD_NOT_BE_FOUND = 13300;
    public static final int ERROR_26219_NON_EXISTING_ZIP_CODE = 26219;
    public static final int ERROR_11101_INVALID_PAYMENT_SOURCE_NUMBER = 11101;
    public static final int ERROR_11102_PAYMENT_SOURCE_ALREADY_EXISTS = 11102;
    public static final int ERROR_10900_INVALID_PAYMENT_SOURCE = 10900;
    public static final int ERROR_10901_PAYMENT_REJECTED = 10901;
    public static final int ERROR_26204_INVALID_MOBILE_NUMBER = 26204;
    public static final int ERROR_10701_ENROLLMENT_FAILED = 10701;
    public static final int ERROR_12301_DEVICE_COULDNOT_ADDED_TO_ACCOUNT = 12301;
    /**
     * 1111 is outside the switch's labels and reaches the default branch.
     */
    public static final int ERROR_1111_ADD_DEVICE_ERROR = 1111;
    public static final int ERROR_26227_COULD_NOT_FIND = 26227;
    public static final int ERROR_26314_SOMETHING_WENT_WRONG_ADD_PAYMENT_SERVICE = 26314;
    public static final int ERROR_26424_UNABLE_TO_REACH_PAYMENT_GATEWAY = 26424;
    public static final int ERROR_26020_REACHED_MAXIMUM_ALLOWED_PAYMENT_SOURCES_CREDIT_CARD = 26020;
    public static final int ERROR_26021_REACHED_MAXIMUM_ALLOWED_PAYMENT_SOURCES_DIGITAL_PAYMENT = 26021;
    public static final int ERROR_26228_HTTP_METHOD_NOT_SUPPORTED = 26228;
    public static final int ERROR_26124_MEDIA_TYPE_NOT_SUPPORTED = 26124;
    public static final int ERROR_26200_INVALID_ENTRY = 26200;
    public static final int ERROR_26202_NO_ADDRESS_INFO_FOUND_IN_REQUEST = 26202;
    public static final int ERROR_26229_INVALID_USER_ID = 26229;
    public static final int ERROR_26208_NON_STANDARD_COUNTRY_NAME_RECEIVED = 26208;
    public static final int ERROR_26209_NON_STANDARD_PROVINCE_RECEIVED = 26209;
    public static final int ERROR_11104_INVALID_ADDRESS = 11104;
    public static final int ERROR_10008_REQUIRED_PARAMETER_MISSING = 10008;
    public static final int ERROR_10017_DEVICE_NOT_ELIGIBLE_FOR_ACTION = 10017;
    public static final int ERROR_10018_INVALID_ZIPCODE = 10018;
    public static final int ERROR_10022_SIM_CARD_REQUIRED = 10022;
    public static final int ERROR_10026_SIM_CARD_NOT_FOUND = 10026;
    /**
     * Holds 10201, the same int as ERROR_10201_PAYMENT_METHOD_NOT_FOUND. Java forbids two case
     * labels with one value, so only the other name is a label, and both names lead to the generic
     * group.
     */
    public static final int ERROR_10201_NO_CREDIT_CARDS = 10201;
    /**
     * This is the name used as the 10201 case label in the generic group. The constant above
     * carries the same value and shares its dialog.
     */
    public static final int ERROR_10201_PAYMENT_METHOD_NOT_FOUND = 10201;
    public static final int ERROR_10400_ACCOUNT_CREATE_FAILED = 10400;
    public static final int ERROR_10402_ACCOUNT_EXISTS_ON_THIS_EMAIL = 10402;
    public static final int ERROR_10500_DEVICE_NOT_DELETED = 10500;
    public static final int ERROR_10607_CANNOT_REDEEM_PAYGO_PLAN = 10607;
    public static final int ERROR_10702_REDEEM_FROM_RESERVE_NOT_COMPLETED = 10702;
    public static final int ERROR_10800_RESERVE_PIN_IN_INVALID_STATUS = 10800;
    /**
     * 10999 has no case label and falls through to default. The similarly named 10100 and 90110
     * each have their own handling.
     */
    public static final int ERROR_10999_DEVICE_NOT_FOUND = 10999;
    public static final int ERROR_11000_ACCOUNT_UPDATE_FAILED = 11000;
    /**
     * Shares value 11022 with ERROR_11022_IMEI_NOT_COMPATIBLE, whose label sends both names into
     * the generic group.
     */
    public static final int ERROR_11022_TMO_ACTIVATION_BLOCK = 11022;
    /**
     * 11049 is absent from the switch, so its dialog gets the default dashed title.
     */
    public static final int ERROR_11049_IMEI_NOT_COMPATIBLE = 11049;
    public static final int ERROR_11100_PAYMENT_SOURCE_COULD_NOT_BE_ADDED = 11100;
    public static final int ERROR_11103_INVALID_NAME = 11103;
    public static final int ERROR_11105_INVALID_EXP_DATE = 11105;
    public static final int ERROR_11106_INVALID_PHONE_NUMBER = 11106;
    public static final int ERROR_11251_PAYMENT_SOURCE_COULD_NOT_BE_DELETED_AUTO_REFILL = 11251;
    public static final int ERROR_11300_SECURITY_QUESTION_NOT_FOUND = 11300;
    public static final int ERROR_11600_RETAILERS_RETRIEVE_FAILED = 11600;
    public static final int ERROR_11900_TRANSACTION_HISTORY_NOT_FOUND = 11900;
    public static final int ERROR_12501_PROMOTION_CODE_NOT_VALIDATED = 12501;
    /**
     * 12600 has no case label and reaches the default branch.
     */
    public static final int ERROR_12600_BALANCE_INQUIRY_NOT_COMPLETE = 12600;
    public static final int ERROR_12700_RETENTION_MATRIX_NOT_FOUND = 12700;
    /**
     * 13500 is not a case label and takes the default branch.
     */
    public static final int ERROR_13500_CLEAR_OTA_NOT_COMPLETED = 13500;
    public static final int ERROR_13700_PREFERENCES_NOT_PERSISTED = 13700;

    /**
     * Codes from 90011 upward mostly have their own cases with fixed title and body resources. A
     * few exceptions take their body from customMessage or set only a title.
     */
    public static final int ERROR_90011_INACTIVE_NUMBER = 90011;
    public static final int ERROR_90013_NO_INTERNET_CONNECTION = 90013;
    public static final int ERROR_90014_INVALID_SERVER_RESPONSE = 90014;
    public static final int ERROR_90040_CONNECTION_FAILED = 90040;
    /**
     * 99999 is not a case label, so it ends in the default branch with the dashed error title.
     */
    public static final int ERROR_99999_INCOMPATIBLE_VERSION = 99999;
    public static final int ERROR_90015_SERVER_RESPONSE_FAILURE = 90015;
    public static final int ERROR_11800_TAX_CALCULATION_FAILED = 11800;
    public static final int ERROR_10007_DEVICE_IN_INVALID_STATUS = 10007;
    public static final int ERROR_10515_ACCOUNT_LOCKED = 10515;
    public static final int ERROR_11700_DATA_USAGE_RETRIEVE_FAILED = 11700;
    public static final int ERROR_11200_INVALID_PAYMENT_SOURCE = 11200;
    /**
     * 11201 and the next constant hold different values, 11201 and 11202, so both can be labels in
     * the generic case despite the shared prefix in their names.
     */
    public static final int ERROR_11201_PAYMENT_SOURCE_COULD_NOT_BE_UDPDATED = 11201;
    /**
     * Holds 11202 although its name starts with 11201. The switch matches on the value, so a
     * literal 11201 selects the constant above, not this one.
     */
    public static final int ERROR_11201_PAYMENT_SOURCE_COULD_NOT_BE_RETRIEVED = 11202;
    public static final int ERROR_11250_PAYMENT_SOURCE_COULD_NOT_BE_DELETED = 11250;
    public static final int ERROR_11107_INVALID_CREDIT_CARD_TYPE = 11107;
    public static final int ERROR_10600_PIN_INVALID = 10600;
    public static final int ERROR_10605_PIN_INCOMPATIBLE_WITH_DEVICE = 10605;
    public static final int ERROR_10603_PIN_ALREADY_IN_RESERVE = 10603;
    public static final int ERROR_30001_INVALID_ZIP_CODE = 30001;

    /**
     * 14000 and 14100 are both in the generic group.
     */
    public static final int ERROR_14000_GROUP_NOT_FOUND = 14000;

    public static final int ERROR_14100_GROUP_NICKNAME_COULD_NOT_BE_UPDATED = 14100;
    public static final int ERROR_12801_APN_SETTINGS_COULD_NOT_BE_FOUND = 12801;
    /**
     * 11701 is not among the case labels and gets the default title with a dash.
     */
    public static final int ERROR_11701_ILD_NOT_SUPPORTED = 11701;

    public static final int ERROR_90110_DEVICE_NOT_FOUND = 90110;
    /**
     * 90060 sets only a title. Because bodyTop is reset to null at the start of the lookup, this
     * dialog passes a null body even if customMessage is given.
     */
    public static final int ERROR_90060_SSL_ERROR = 90060;
    public static final int ERROR_90020_NO_STORES_FOUND = 90020;
    public static final int ERROR_90021_NO_STORES_RETRIEVED = 90021;
    public static final int ERROR_90022_GPS_DISABLED = 90022;
    public static final int ERROR_90025_NO_STASH = 90025;
    public static final int ERROR_90030_UNKNOWN_TRANSACTION_STATUS = 90030;
    /**
     * 90035 combines a fixed error_90035 title with the caller's customMessage as body, so the
     * caller decides the text shown.
     */
    public static final int ERROR_90035_GUEST_FLASH_MESSAGE = 90035;
    public static final int ERROR_90050_INVALID_NAME_PASSWORD = 90050;
    public static final int ERROR_90055_UNKNOWN_EMAIL = 90055;
    public static final int ERROR_90070_DE_ENROLL_WARNING = 90070;
    public static final int ERROR_90080_DEVICE_INVALID = 90080;
    public static final int ERROR_90081_GROUP_INVALID = 90081;
    public static final int ERROR_90082_NO_LINES_ASSOCIATED_WITH_CURRENT_GROUP_ID = 90082;
    public static final int ERROR_90090_ACCOUNT_HAS_NO_DEVICES = 90090;
    public static final int ERROR_90091_ACCOUNT_HAS_NO_DEVICES_NO_ADD = 90091;
    public static final int ERROR_90095_NO_GOOGLE_PLAY_SERVICE = 90095;
    public static final int ERROR_90100_LOGIN_WARNING_DIALOG = 90100;
    public static final int ERROR_90104_CHANNEL_ID_DISPLAY = 90104;
    /**
     * 90120 sets a title and no body, so bodyTop stays null and any customMessage is dropped.
     */
    public static final int ERROR_90120_FETCH_BALANCE_OR_USAGE = 90120;
    /**
     * 90121 also sets only a title. Its title comes from the bi_usage_error resource rather than
     * an error_90121 resource.
     */
    public static final int ERROR_90121_FETCH_USAGE_ERROR = 90121;
    public static final int ERROR_90130_PLANS_NOT_AVAILABLE = 90130;
    public static final int ERROR_90200_ACCOUNT_INFO_NOT_AVIALABLE = 90200;
    /**
     * Whatever the name says, 90210 has a live case that loads the error_90210 title and body
     * resources.
     */
    public static final int ERROR_90210_UNUSED = 90210;
    public static final int ERROR_90220_BYOD_NOT_ELIGIBLE = 90220;
    public static final int ERROR_90230_BYOD_NOT_ELIGIBLE2 = 90230;
    public static final int ERROR_90240_ESN_IMEIMEID_INCOMPATIBLE = 90240;
    public static final int ERROR_90250_MIN_NUMBER_DOES_NOT_MATCH = 90250;
    public static final int ERROR_90260_DEVICE_CANNOT_BE_ACTIVATED = 90260;
    public static final int ERROR_90270_ESN_MISMATCH = 90270;
    public static final int ERROR_90275_MIN_MISMATCH = 90275;
    public static final int ERROR_90280_MIN_NOT_FOUND = 90280;
    public static final int ERROR_90290_NO_GROUPS_AVAILABLE = 90290;
    public static final int ERROR_90295_NOT_QUALIFIED = 90295;
    public static final int ERROR_90297_NOT_ELIGIBLE = 90297;
    public static final int ERROR_90300_INVALID_NOTIFICATION = 90300;
    public static final int ERROR_90310_NO_PERMISSION = 90310;
    public static final int ERROR_90320_CHANNEL_ID_WORK_AROUND = 90320;
    public static final int ERROR_90321_SMART_LOCK_DISABLE = 90321;
    public static final int ERROR_90330_WRONG_ADDRESSENTERED = 90330;
    public static final int ERROR_90340_UPGRADE_TRANSACTION_NOT_ALLOWED = 90340;
    public static final int ERROR_90350_CANNOT_ADD_ESN_GROUP = 90350;
    public static final int ERROR_90360_BRAND_MISMATCH = 90360;
    public static final int ERROR_90370_LOGGED_IN_AS_WRONG_USER = 90370;
    public static final int ERROR_90380_IN_PROCESS_ACTIVATION = 90380;
    public static final int ERROR_90390_PIN_ALREADY_USED_ACTIVATION = 90390;
    public static final int ERROR_90400_LOGIN_REQUIRED = 90400;
    public static final int ERROR_90410_UP_NAVIGATION_MESSAGE = 90410;
    public static final int ERROR_90420_TO_DASHBOARD = 90420;
    public static final int ERROR_90430_TO_DASHBOARD_WITH_PIN = 90430;
    public static final int ERROR_90440_LOGIN_TO_DASHBOARD = 90440;
    public static final int ERROR_90450_LOGIN_TO_DASHBOARD_WITH_PIN = 90450;
    public static final int ERROR_90460_CREATE_LOGIN_TO_DASHBOARD = 90460;
    public static final int ERROR_90470_CREATE_LOGIN_TO_DASHBOARD_WITH_PIN = 90470;
    public static final int ERROR_90480_LINKED_TO_OTHER_ACCOUNT = 90480;
    public static final int ERROR_90490_LINKED_TO_OTHER_GROUP = 90490;
    public static final int ERROR_90500_OVER_DEVICE_LIMIT = 90500;
    public static final int ERROR_90510_UNABLE_TO_LOGIN = 90510;
    public static final int ERROR_90520_ACTIVATION_REQUIQRED = 90520;
    public static final int ERROR_90530_MIN_MISMATCH = 90530;
    public static final int ERROR_90540_UNABLE_TO_ADD_DEVICE = 90540;
    public static final int ERROR_90550_DEVICE_IN_OTHER_ACCOUNT = 90550;
    public static final int ERROR_90560_ONLY_ACITVE_RENEWED = 90560;
    public static final int ERROR_90570_DEVICE_STATUS_PROHIBITED = 90570;
    public static final int ERROR_90580_PENDING_TRANSACTION_PAY_REUP = 90580;
    public static final int ERROR_90590_AUTOREFILL_CARD_CANNOT_BE_DELETED = 90590;
    public static final int ERROR_90600_APP_COMPAT_ERROR = 90600;
    public static final int ERROR_90610_OOPS_TRANSACTION_INVALID_SERVER_RESPONSE = 90610;
    public static final int ERROR_90620_ACTIVATE_DEVICE_TO_ENJOY_REWARDS = 90620;
    public static final int ERROR_90630_NO_LRP_PLANS_FOR_SELECTED_DEVICE = 90630;
    /**
     * Named 90634 but holds 90640. Its case loads the error_90640 resources, and a caller passing
     * the literal 90634 gets the default branch instead.
     */
    public static final int ERROR_90634_ACCOUNT_NOT_ELIGIBLE_FOR_LRP = 90640;
    public static final int ERROR_90635_NO_SAVED_CREDIT_CARDS = 90635;
    public static final int ERROR_90636_NO_SAVED_PAYPAL_ACCOUNTS = 90636;
    public static final int ERROR_90637_NO_SAVED_VENMO_ACCOUNTS = 90637;
    public static final int ERROR_90638_NO_SAVED_PAYMENT_METHODS = 90638;

    /**
     * Static, so every instance shares one slot. It is written by getErrorDialogTextFields and
     * read back immediately by the constructor, and the next construction overwrites it.
     */
    private static String title;
    /**
     * Shared static body text with the same write-then-read pattern as title. It is null whenever
     * the chosen case sets no body, and also when customMessage is null in the cases that copy it.
     */
    private static String bodyTop;

    /**
     * No-argument constructor that sets no text. getErrorDialogTextFields is called only from the
     * four-argument constructor, so this path leaves the dialog text to whatever the superclass
     * does by default.
     */
    public GenericErrorDialogFragment() {
        super();
    }

    /**
     * errorCode selects the text, and customMessage is used only by cases that take the body from
     * the caller. buttonLeftText and btnRightText go straight through to setCustomDialogFields
     * unchanged.
     */
    public GenericErrorDialogFragment(int errorCode, String customMessage, String buttonLeftText, String btnRightText){
        super();
        // Must run before setCustomDialogFields, because the result comes back only through the
        // static title and bodyTop. Swapping the two calls would pass the previous instance's
        // text, or nulls.
        getErrorDialogTextFields(errorCode, customMessage );
        // title and bodyTop fill the first two of seventeen parameters. buttonLeftText and
        // btnRightText are the fourteenth and fifteenth, and every other argument is null or
        // false.
        setCustomDialogFields( title, bodyTop, null, false, null, null, null, null,
                null, false, null, null,
                null, buttonLeftText, btnRightText, null, null);
    }

    /**
     * Returns nothing, despite the get prefix. It writes both static fields through one switch on
     * errorCode, so any int is accepted and unknown codes land in default rather than failing.
     */
    private void getErrorDialogTextFields(int errorCode, String customMessage){
        // Clearing both fields first stops text from an earlier instance leaking into branches
        // that assign only title. The title-only codes are 90060, 90120 and 90121.
        title = null;
        bodyTop = null;
        // Each case ends in break, so exactly one branch runs per call. Fixed-text cases ignore
        // customMessage, while the generic group, the default branch and a few listed codes use it
        // as the body.
        switch (errorCode) {
            case ERROR_3001_INVALID_USER_ID:
                // Each lookup needs GlobalLibraryValues.getAppContext() to return a usable context
                // at construction time. Strings are resolved through that context's resources, so
                // they follow the app's current locale.
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_3001_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_3001_body);
                break;
            case ERROR_2001_INVALID_PAYMENT_METHOD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_2001_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_2001_body);
                break;
            case ERROR_90011_INACTIVE_NUMBER:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90011_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90011_body);
                break;
            case ERROR_90013_NO_INTERNET_CONNECTION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90013_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90013_body);
                break;
            case ERROR_90014_INVALID_SERVER_RESPONSE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90014_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90014_body);
                break;
            case ERROR_90015_SERVER_RESPONSE_FAILURE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90015_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90015_body);
                break;
            case ERROR_90020_NO_STORES_FOUND:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90020_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90020_body);
                break;
            case ERROR_90021_NO_STORES_RETRIEVED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90021_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90021_body);
                break;
            case ERROR_90022_GPS_DISABLED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90022_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90022_body);
                break;
            case ERROR_90025_NO_STASH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90025_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90025_body);
                break;
            case ERROR_90030_UNKNOWN_TRANSACTION_STATUS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90030_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90030_body);
                break;
            // One of the cases that mix a fixed title with caller text. Others are 90104, 90110,
            // 90220, 90320, 90321, 90600, 10047 and 10048.
            case ERROR_90035_GUEST_FLASH_MESSAGE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90035_title);
                bodyTop = customMessage;
                break;
            case ERROR_90040_CONNECTION_FAILED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90040_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90040_body);
                break;
            case ERROR_90050_INVALID_NAME_PASSWORD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90050_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90050_body);
                break;
            case ERROR_90055_UNKNOWN_EMAIL:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90055_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90055_body);
                break;
            // Only title is assigned here, so the earlier reset leaves bodyTop null for 90060.
            case ERROR_90060_SSL_ERROR:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90060_title);
                break;
            case ERROR_90070_DE_ENROLL_WARNING:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90070_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90070_body);
                break;
            case ERROR_90080_DEVICE_INVALID:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90080_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90080_body);
                break;
            case ERROR_90081_GROUP_INVALID:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90081_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90081_body);
                break;
            case ERROR_90082_NO_LINES_ASSOCIATED_WITH_CURRENT_GROUP_ID:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90082_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90082_body);
                break;
            case ERROR_90090_ACCOUNT_HAS_NO_DEVICES:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90090_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90090_body);
                break;
            case ERROR_90091_ACCOUNT_HAS_NO_DEVICES_NO_ADD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90091_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90091_body);
                break;
            case ERROR_90095_NO_GOOGLE_PLAY_SERVICE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90095_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90095_body);
                break;
            case ERROR_90100_LOGIN_WARNING_DIALOG:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90100_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90100_body);
                break;
            // 90104 takes its body from customMessage, so passing null yields a title-only dialog.
            case ERROR_90104_CHANNEL_ID_DISPLAY:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90104_title);
                bodyTop = customMessage;
                break;
            case ERROR_90110_DEVICE_NOT_FOUND:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90110_title);
                bodyTop = customMessage;
                break;
            // No body is set for 90120, and customMessage is ignored.
            case ERROR_90120_FETCH_BALANCE_OR_USAGE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90120_title);
                break;
            case ERROR_90121_FETCH_USAGE_ERROR:
                // Reuses the bi_usage_error string as title. Like 90120, no body is set.
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.bi_usage_error);
                break;
            case ERROR_90130_PLANS_NOT_AVAILABLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90130_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90130_body);
                break;
            case ERROR_90200_ACCOUNT_INFO_NOT_AVIALABLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90200_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90200_body);
                break;
            case ERROR_90210_UNUSED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90210_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90210_body);
                break;
            case ERROR_90220_BYOD_NOT_ELIGIBLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90220_title);
                bodyTop = customMessage;
                break;
            case ERROR_90230_BYOD_NOT_ELIGIBLE2:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90230_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90230_body);
                break;
            case ERROR_90240_ESN_IMEIMEID_INCOMPATIBLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90240_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90240_body);
                break;
            case ERROR_90250_MIN_NUMBER_DOES_NOT_MATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90250_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90250_body);
                break;
            case ERROR_90260_DEVICE_CANNOT_BE_ACTIVATED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90260_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90260_body);
                break;
            case ERROR_90270_ESN_MISMATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90270_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90270_body);
                break;
            case ERROR_90275_MIN_MISMATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90275_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90275_body);
                break;
            case ERROR_90280_MIN_NOT_FOUND:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90280_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90280_body);
                break;
            case ERROR_90290_NO_GROUPS_AVAILABLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90290_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90290_body);
                break;
            case ERROR_90295_NOT_QUALIFIED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90295_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90295_body);
                break;
            case ERROR_90297_NOT_ELIGIBLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90297_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90297_body);
                break;
            case ERROR_90300_INVALID_NOTIFICATION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90300_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90300_body);
                break;
            case ERROR_90310_NO_PERMISSION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90310_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90310_body);
                break;
            case ERROR_90320_CHANNEL_ID_WORK_AROUND:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90320_title);
                bodyTop = customMessage;
                break;
            case ERROR_90321_SMART_LOCK_DISABLE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90321_title);
                bodyTop = customMessage;
                break;
            case ERROR_90330_WRONG_ADDRESSENTERED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90330_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90330_body);
                break;
            case ERROR_90340_UPGRADE_TRANSACTION_NOT_ALLOWED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90340_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90340_body);
                break;
            case ERROR_90350_CANNOT_ADD_ESN_GROUP:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90350_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90350_body);
                break;
            case ERROR_90360_BRAND_MISMATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90360_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90360_body);
                break;
            case ERROR_90370_LOGGED_IN_AS_WRONG_USER:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90370_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90370_body);
                break;
            case ERROR_90380_IN_PROCESS_ACTIVATION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90380_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90380_body);
                break;
            case ERROR_90390_PIN_ALREADY_USED_ACTIVATION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90390_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90390_body);
                break;
            case ERROR_90400_LOGIN_REQUIRED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90400_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90400_body);
                break;
            case ERROR_90410_UP_NAVIGATION_MESSAGE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90410_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90410_body);
                break;
            case ERROR_90420_TO_DASHBOARD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90420_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90420_body);
                break;
            case ERROR_90430_TO_DASHBOARD_WITH_PIN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90430_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90430_body);
                break;
            case ERROR_90440_LOGIN_TO_DASHBOARD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90440_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90440_body);
                break;
            case ERROR_90450_LOGIN_TO_DASHBOARD_WITH_PIN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90450_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90450_body);
                break;
            case ERROR_90460_CREATE_LOGIN_TO_DASHBOARD:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90460_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90460_body);
                break;
            case ERROR_90470_CREATE_LOGIN_TO_DASHBOARD_WITH_PIN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90470_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90470_body);
                break;
            case ERROR_90480_LINKED_TO_OTHER_ACCOUNT:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90480_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90480_body);
                break;
            case ERROR_90490_LINKED_TO_OTHER_GROUP:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90490_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90490_body);
                break;
            case ERROR_90500_OVER_DEVICE_LIMIT:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90500_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90500_body);
                break;
            case ERROR_90510_UNABLE_TO_LOGIN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90510_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90510_body);
                break;
            case ERROR_90520_ACTIVATION_REQUIQRED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90520_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90520_body);
                break;
            case ERROR_90530_MIN_MISMATCH:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90530_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90530_body);
                break;
            case ERROR_90540_UNABLE_TO_ADD_DEVICE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90540_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90540_body);
                break;
            case ERROR_90550_DEVICE_IN_OTHER_ACCOUNT:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90550_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90550_body);
                break;
            case ERROR_90560_ONLY_ACITVE_RENEWED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90560_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90560_body);
                break;
            case ERROR_90570_DEVICE_STATUS_PROHIBITED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90570_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90570_body);
                break;
            case ERROR_90580_PENDING_TRANSACTION_PAY_REUP:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90580_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90580_body);
                break;
            case ERROR_90590_AUTOREFILL_CARD_CANNOT_BE_DELETED:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90590_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90590_body);
                break;
            // 90600 shows a fixed title over caller-provided text.
            case ERROR_90600_APP_COMPAT_ERROR:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90600_title);
                bodyTop =  customMessage;
                break;
            case ERROR_90610_OOPS_TRANSACTION_INVALID_SERVER_RESPONSE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90610_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90610_body);
                break;
            case ERROR_90620_ACTIVATE_DEVICE_TO_ENJOY_REWARDS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90620_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90620_body);
                break;
            case ERROR_90630_NO_LRP_PLANS_FOR_SELECTED_DEVICE:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90630_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90630_body);
                break;
            // The label's value is 90640, which is why this case reads the error_90640 title and
            // body resources.
            case ERROR_90634_ACCOUNT_NOT_ELIGIBLE_FOR_LRP:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90640_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90640_body);
                break;
            case ERROR_90635_NO_SAVED_CREDIT_CARDS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90635_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90635_body);
                break;
            case ERROR_90636_NO_SAVED_PAYPAL_ACCOUNTS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90636_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90636_body);
                break;
            case ERROR_90637_NO_SAVED_VENMO_ACCOUNTS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90637_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90637_body);
                break;
            case ERROR_90638_NO_SAVED_PAYMENT_METHODS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90638_title);
                bodyTop =  GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_90638_body);
                break;
            // The title is the shared oops string, not a code-specific one, and the body is fixed.
            case ERROR_11047_TMO_ACTIVATION_BLOCK:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.oops);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_11047_body);
                break;

            // 10047 and 10048 share the Important title. Only the caller's message tells them
            // apart.
            case ERROR_10047_LINE_LOCK:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.Important);
                bodyTop = customMessage;
                break;
            case ERROR_10048_LINE_UNLOCK:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.Important);
                bodyTop = customMessage ;
                break;

            // 5000, 30011 and 30012 each load their own fixed title and body resources.
            case ERROR_5000_EXPIRED_TOKEN:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_5000_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_5000_body);
                break;
            case ERROR_30011_INCORRECT_INFORMATION_FOR_TRANSACTION:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_30011_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_30011_body );
                break;
            case ERROR_30012_TRANSACTION_IN_PROGRESS:
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_30012_title);
                bodyTop = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error_30012_body);
                break;
            // Fall-through group: every label here runs the same two assignments below. Adding a
            // new code to this list gives it the generic Error title and the caller's message
            // without further code.
            case ERROR_999_UNEXPECTED_ERROR_OCCURED:
            case ERROR_10001_NO_BYOP_COVERAGE:
            case ERROR_10007_DEVICE_IN_INVALID_STATUS:
            case ERROR_10008_REQUIRED_PARAMETER_MISSING:
            case ERROR_10009_DEVICE_BELONGS_TO_DIFFERENT_GROUP:
            case ERROR_10012_DEVICE_BELONGS_TO_DIFFERENT_ACCOUNT:
            case ERROR_10013_TMO_ACTIVATION_BLOCK:
            case ERROR_10014_SIM_PROFILE_INVALID:
            case ERROR_10016_AIRTIME_CARD_REQUIRED:
            case ERROR_10017_DEVICE_NOT_ELIGIBLE_FOR_ACTION:
            case ERROR_10018_INVALID_ZIPCODE:
            case ERROR_10019_NO_LINE_ASSOCIATED_WITH_DEVICE:
            case ERROR_10022_SIM_CARD_REQUIRED:
            case ERROR_10025_SIM_CARD_ALREADY_ACTIVE:
            case ERROR_10026_SIM_CARD_NOT_FOUND:
            case ERROR_10027_DEVICE_SERIAL_NUMBER_INVALID:
            case ERROR_10028_INVALID_BRAND:
            case ERROR_10042_LINE_NOT_AVAILABLE_FOR_REACTIVATION:
            case ERROR_10043_DEVICE_NOT_ELIGIBLE_FOR_LINE_TRANSFER:
            case ERROR_10045_CSR_HELP_REQURIED:
            case ERROR_10062_DEVICE_NOT_ASSOCIATED_WITH_ACCOUNT:
            case ERROR_10070_AIRTIME_CARD_INVALID:
            case ERROR_10071_DEVICE_NOT_COMPATIBLE_WITH_SERVICE_PLAN:
            case ERROR_10072_SIM_CARD_IN_INVALID_STATUS:
            case ERROR_10100_DEVICE_NOT_FOUND:
            case ERROR_10200_ACCOUNT_NOT_FOUND:
            case ERROR_10201_PAYMENT_METHOD_NOT_FOUND:
            case ERROR_10300_INVALID_EMAIL_ADDRESS:
            case ERROR_10400_ACCOUNT_CREATE_FAILED:
            case ERROR_10402_ACCOUNT_EXISTS_ON_THIS_EMAIL:
            case ERROR_10500_DEVICE_NOT_DELETED:
            case ERROR_10501_CANT_DELETE_LAST_DEVICE:
            case ERROR_10515_ACCOUNT_LOCKED:
            case ERROR_10600_PIN_INVALID:
            case ERROR_10601_PIN_IN_USE_ON_OTHER_DEVICE:
            case ERROR_10602_PIN_ALREADY_REDEEMED:
            case ERROR_10603_PIN_ALREADY_IN_RESERVE:
            case ERROR_10604_ESN_PENDING_TRANSACTION:
            case ERROR_10605_PIN_INCOMPATIBLE_WITH_DEVICE:
            case ERROR_10606_DEVICE_INVALID_STATUS:
            case ERROR_10607_CANNOT_REDEEM_PAYGO_PLAN:
            case ERROR_10700_NO_PINS_IN_RESERVE:
            case ERROR_10701_ENROLLMENT_FAILED:
            case ERROR_10702_REDEEM_FROM_RESERVE_NOT_COMPLETED:
            case ERROR_10800_RESERVE_PIN_IN_INVALID_STATUS:
            case ERROR_10900_INVALID_PAYMENT_SOURCE:
            case ERROR_10901_PAYMENT_REJECTED:
            case ERROR_10902_DEVICE_INVALID_STATE:
            case ERROR_10903_PLAN_INCOMPATIBLE_WITH_DEVICE:
            case ERROR_10909_REDEMPTION_ERROR:
            case ERROR_11000_ACCOUNT_UPDATE_FAILED:
            case ERROR_11001_PASSWORD_INVALID:
            case ERROR_11020_NO_COVERAGE_AT_ZIPCODE:
            case ERROR_11022_IMEI_NOT_COMPATIBLE:
            case ERROR_11046_TRANSACTION_CANNOT_BE_PROCESSED:
            case ERROR_11048_INVALID_SERVICE_PLAN:
            case ERROR_11100_PAYMENT_SOURCE_COULD_NOT_BE_ADDED:
            case ERROR_11101_INVALID_PAYMENT_SOURCE_NUMBER:
            case ERROR_11102_PAYMENT_SOURCE_ALREADY_EXISTS:
            case ERROR_11103_INVALID_NAME:
            case ERROR_11104_INVALID_ADDRESS:
            case ERROR_11105_INVALID_EXP_DATE:
            case ERROR_11106_INVALID_PHONE_NUMBER:
            case ERROR_11107_INVALID_CREDIT_CARD_TYPE:
            case ERROR_11200_INVALID_PAYMENT_SOURCE:
            case ERROR_11201_PAYMENT_SOURCE_COULD_NOT_BE_UDPDATED:
            case ERROR_11201_PAYMENT_SOURCE_COULD_NOT_BE_RETRIEVED:
            case ERROR_11250_PAYMENT_SOURCE_COULD_NOT_BE_DELETED:
            case ERROR_11251_PAYMENT_SOURCE_COULD_NOT_BE_DELETED_AUTO_REFILL:
            case ERROR_11300_SECURITY_QUESTION_NOT_FOUND:
            case ERROR_11400_SERVICE_PLAN_NOT_FOUND:
            case ERROR_11600_RETAILERS_RETRIEVE_FAILED:
            case ERROR_11700_DATA_USAGE_RETRIEVE_FAILED:
            case ERROR_11800_TAX_CALCULATION_FAILED:
            case ERROR_11900_TRANSACTION_HISTORY_NOT_FOUND:
            case ERROR_11901_PAYMENT_HISTORY_COULD_NOT_BE_FOUND:
            case ERROR_12000_NICKNAME_UPDATE_FAILED:
            case ERROR_12100_SERVICE_PLAN_NOT_FOUND:
            case ERROR_12300_DEVICE_IS_IN_INVALID_STATUS:
            case ERROR_12301_DEVICE_COULDNOT_ADDED_TO_ACCOUNT:
            case ERROR_12400_ACCOUNT_STATUS_RECOVERY_FAILED:
            case ERROR_12401_ACCOUNT_CHECKPOINT_RECOVERY_FAILED:
            case ERROR_12402_ACCOUNT_CHECKPOINT_VALIDATION_FAILED:
            case ERROR_12403_ACCOUNT_INCORRECT_QUESTION_RESPONSE:
            case ERROR_12404_ACCOUNT_VERIFICATION_CODE_INCORRECT:
            case ERROR_12500_INVALID_PROMOTION_CODE:
            case ERROR_12501_PROMOTION_CODE_NOT_VALIDATED:
            case ERROR_12700_RETENTION_MATRIX_NOT_FOUND:
            case ERROR_12801_APN_SETTINGS_COULD_NOT_BE_FOUND:
            case ERROR_12900_REWARD_NOT_FOUND:
            case ERROR_12950_VOUCHER_NOT_FOUND:
            case ERROR_13000_TICKET_NOT_FOUND:
            case ERROR_13300_EVENT_COUNTER_COULD_NOT_BE_FOUND:
            case ERROR_13401_DE_ENROLLMENT_FAILED:
            case ERROR_13402_DE_ENROLLMENT_REASON_NOT_FOUND:
            case ERROR_13403_ENROLLED_PLAN_NOT_FOUND:
            case ERROR_13700_PREFERENCES_NOT_PERSISTED:
            case ERROR_14000_GROUP_NOT_FOUND:
            case ERROR_14100_GROUP_NICKNAME_COULD_NOT_BE_UPDATED:
            case ERROR_25013_REJECTION_FOR_FRAUD_OR_OTHER:
            case ERROR_25014_PAYMENT_REJECTED:
            case ERROR_25315_FAILURE_CONNECTION_BRAIN_TREE:
            case ERROR_25316_TIMEOUT_ISSUE:
            case ERROR_25317_BRAIN_TREE_UNAVAILABLE:
            case ERROR_26005_PAYMENT_SOURCE_BLACKLISTED:
            case ERROR_26020_REACHED_MAXIMUM_ALLOWED_PAYMENT_SOURCES_CREDIT_CARD:
            case ERROR_26021_REACHED_MAXIMUM_ALLOWED_PAYMENT_SOURCES_DIGITAL_PAYMENT:
            case ERROR_26124_MEDIA_TYPE_NOT_SUPPORTED:
            case ERROR_26200_INVALID_ENTRY:
            case ERROR_26202_NO_ADDRESS_INFO_FOUND_IN_REQUEST:
            case ERROR_26204_INVALID_MOBILE_NUMBER:
            case ERROR_26208_NON_STANDARD_COUNTRY_NAME_RECEIVED:
            case ERROR_26209_NON_STANDARD_PROVINCE_RECEIVED:
            case ERROR_26219_NON_EXISTING_ZIP_CODE:
            case ERROR_26221_PAYMENT_SOURCE_ATTACHED:
            case ERROR_26227_COULD_NOT_FIND:
            case ERROR_26228_HTTP_METHOD_NOT_SUPPORTED:
            case ERROR_26229_INVALID_USER_ID:
            case ERROR_26314_SOMETHING_WENT_WRONG_ADD_PAYMENT_SERVICE:
            case ERROR_26424_UNABLE_TO_REACH_PAYMENT_GATEWAY:
            case ERROR_30001_INVALID_ZIP_CODE:
                // The generic title is the plain error resource, with nothing appended, which sets
                // these known codes apart from the default branch.
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error);
                bodyTop = customMessage;
                break;
            // Any int without a label ends here. Examples are 20200, 99999 or 0. The body still
            // comes from customMessage.
            default:
                // The dash is appended directly to the error resource. For example, if that
                // resource read Error, code 20200 would give the title Error- while a grouped code
                // such as 10100 gives Error.
                title = GlobalLibraryValues.getAppContext().getResources().getString(R.string.error)+"-";
                bodyTop = customMessage ;
        }
    }

    /**
     * Runs when the fragment's view is being destroyed, using the dialog field that belongs to
     * CustomDialogFragment.
     */
    @Override
    public void onDestroyView() {
        // The null check covers a fragment whose dialog was never created, and isShowing skips one
        // that is already closed. Dismissing here keeps a visible dialog from outliving the view.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The superclass teardown runs after the dismissal, so the dialog is closed before the
        // rest of the view is released.
        super.onDestroyView();
    }

}
