/*
 * Holds the shared constants for the UI library: integer request, result and option codes; string
 * keys, flags and labels; fully qualified class and package names; and maximum input lengths.
 * There are no methods and no state beyond these fields, so everything here takes effect through
 * the code that reads it. Every field except SERVICE_ENDING_CHANNEL_ID and the URL array is a
 * static final int or String with a literal initializer. Java inlines such constants into each
 * class that reads them, so a changed value reaches a caller only after that caller is recompiled.
 * Integer values are unique only within their own group.
 */
package com.selnonia.generic.myaccountcommonui;

/**
 * Declared final so it cannot be subclassed. Every member is static and is read through the class
 * name, for example ConstantsUILib.LOGIN_REQUEST, so no instance is ever needed.
 */
public final class ConstantsUILib {

    /**
     * For most string fields here the value echoes the field name. Matching, however, is done on
     * the value. Renaming a field changes nothing at run time, while editing a string changes what
     * matches any place that writes or reads the old literal.
     */
    public static final String BYPASS2FA = "BYPASS2FA";

    /**
     * The value keeps the mixed case of the field name. An exact String.equals or map lookup is
     * case-sensitive, so "taxSurchargeInd" and "TaxSurchargeInd" would not match.
     */
    public static final String KEY_taxSurchargeInd = "taxSurchargeInd";

    public static final String TWO_FA_FLOW = "TWO_FA_FLOW";

    /**
     * The value "DevicePhone" does not follow the TWO_FA_ name, so it can only be found by
     * searching for the value itself.
     */
    public static final String TWO_FA_DEVICE_PHONE = "DevicePhone";

    public static final String BYPASSEMAILUPDATESCREEN = "BYPASSEMAILUPDATESCREEN";

    /**
     * The *_REQUEST codes run from 1 to 22 with no gaps. A new request code must avoid every value
     * already used in the same comparison. For example, 23 is free among request codes but is
     * PLAN_LIST_CANCEL among result codes.
     */
    public static final int LOGIN_REQUEST = 1;

    public static final int LOGIN_REQUEST_ALTERNATE = 2;

    public static final int LOGIN_REQUEST_ALTERNATE_PIN = 3;

    public static final int LOGIN_TO_HOME_REQUEST = 4;

    public static final int PLAN_LIST_REQUEST = 5;

    public static final int ASSIGNED_PLAN_EDIT_REQUEST = 6;

    public static final int PAYMENT_SELECTION_REQUEST = 7;

    public static final int BILLING_BREAKDOWN_REQUEST = 8;

    public static final int COLLECT_PIN_REQUEST = 9;

    public static final int SELECT_GROUP_REQUEST = 10;

    public static final int CREATE_ACCOUNT_REQUEST = 11;

    public static final int CREATE_ACCOUNT_TO_HOME_REQUEST = 12;

    public static final int MANAGE_CREDIT_CARD_REQEST = 13;

    public static final int PURCHASE_OPTION_REQUEST = 14;

    public static final int COLLECT_SIM_REQUEST = 15;

    public static final int PIN_ENTRY_REQUEST = 16;

    public static final int PLAN_DETAILS_REQUEST = 17;

    public static final int VAS_REQUEST = 18;

    public static final int RETENTION_REQUEST = 19;

    public static final int ORDER_SUMMARY_REQUEST = 20;

    /**
     * DEENROLL_REASON_REQUEST is 22 and MANAGE_ENROLLMENT_REQUEST is 21, although they are
     * declared in the opposite order. Declaration order carries no meaning here; only the values
     * matter.
     */
    public static final int DEENROLL_REASON_REQUEST = 22;

    public static final int MANAGE_ENROLLMENT_REQUEST = 21;

    /**
     * Each flow's result codes form a success, failure and cancel triple ending in 1, 2 and 3
     * within a block of ten, as with LOGIN 11/12/13. These three values equal
     * CREATE_ACCOUNT_REQUEST, CREATE_ACCOUNT_TO_HOME_REQUEST and MANAGE_CREDIT_CARD_REQEST. A
     * handler must therefore know whether it holds a request code or a result code before it
     * compares.
     */
    public static final int LOGIN_SUCCESS = 11;

    public static final int LOGIN_FAILURE = 12;

    public static final int LOGIN_CANCEL = 13;

    /**
     * PLAN_LIST_SUCCESS (21) and PLAN_LIST_FAILURE (22) equal MANAGE_ENROLLMENT_REQUEST and
     * DEENROLL_REASON_REQUEST. The same overlap rule as for the LOGIN triple applies.
     */
    public static final int PLAN_LIST_SUCCESS = 21;

    public static final int PLAN_LIST_FAILURE = 22;

    public static final int PLAN_LIST_CANCEL = 23;

    /**
     * This triple uses the upper half of the twenties block, 25 to 27, so it does not overlap
     * PLAN_LIST's 21 to 23 even though both sit in the same block of ten.
     */
    public static final int ASSIGNED_PLAN_EDIT_SUCCESS = 25;

    public static final int ASSIGNED_PLAN_EDIT_FAILURE = 26;

    public static final int ASSIGNED_PLAN_EDIT_CANCEL = 27;

    public static final int PAYMENT_SELECTION_SUCCESS = 31;

    public static final int PAYMENT_SELECTION_FAILURE = 32;

    public static final int PAYMENT_SELECTION_CANCEL = 33;

    /**
     * Blocks of ten follow one another here: BILLING_BREAKDOWN uses 41 to 43 and COLLECT_PIN 51 to
     * 53. A new flow's triple should take a block of ten whose 1, 2 and 3 slots are not yet used.
     */
    public static final int BILLING_BREAKDOWN_SUCCESS = 41;

    public static final int BILLING_BREAKDOWN_FAILURE = 42;

    public static final int BILLING_BREAKDOWN_CANCEL = 43;

    public static final int COLLECT_PIN_SUCCESS = 51;

    public static final int COLLECT_PIN_FAILURE = 52;

    public static final int COLLECT_PIN_CANCEL = 53;

    public static final int ADD_DEVICE_TO_GROUP_SUCCESS = 61;

    public static final int ADD_DEVICE_TO_GROUP_FAILURE = 62;

    public static final int ADD_DEVICE_TO_GROUP_CANCEL = 63;

    public static final int MANAGE_CREDIT_CARD_SUCCESS = 71;

    public static final int MANAGE_CREDIT_CARD_FAILURE = 72;

    public static final int MANAGE_CREDIT_CARD_CANCEL = 73;

    /**
     * PURCHASE_OPTION takes 91 to 93, while CREATE_ACCOUNT's 81 to 83 are declared further down.
     * The result codes are not listed in numeric order, so checking for a free value means
     * scanning the whole class.
     */
    public static final int PURCHASE_OPTION_SUCCESS = 91;

    public static final int PURCHASE_OPTION_FAILURE = 92;

    public static final int PURCHASE_OPTION_CANCEL = 93;

    /**
     * The COLLECT_SIM triple, 101 to 103, has the same values as PORT_ADRESS_MULTIPLE,
     * PORT_ADRESS_MOREADDRESS and USE_ADDRESS_ASENTERED. A comparison against one of these
     * constants also accepts the value of its twin.
     */
    public static final int COLLECT_SIM_SUCCESS = 101;

    public static final int COLLECT_SIM_FAILURE = 102;

    public static final int COLLECT_SIM_CANCEL = 103;

    /**
     * This value is 104, the number right after the COLLECT_SIM triple, so it is a fourth outcome
     * in that hundreds run rather than part of a new block.
     */
    public static final int INERCTION_REQUIRED_ADDRESS = 104;

    public static final int CREATE_ACCOUNT_SUCCESS = 81;

    public static final int CREATE_ACCOUNT_FAILURE = 82;

    public static final int CREATE_ACCOUNT_CANCEL = 83;

    /**
     * No result code uses 111 to 130. PIN_ENTRY starts the next triple at 131, followed by
     * PLAN_DETAILS at 141, VAS at 151, RETENTION at 161 and ORDER_SUMMARY at 171.
     */
    public static final int PIN_ENTRY_SUCCESS = 131;

    public static final int PIN_ENTRY_FAILURE = 132;

    public static final int PIN_ENTRY_CANCEL = 133;

    public static final int PLAN_DETAILS_SUCCESS = 141;

    public static final int PLAN_DETAILS_FAILURE = 142;

    public static final int PLAN_DETAILS_CANCEL = 143;

    public static final int VAS_SUCCESS = 151;

    public static final int VAS_FAILURE = 152;

    public static final int VAS_CANCEL = 153;

    public static final int RETENTION_SUCCESS = 161;

    public static final int RETENTION_FAILURE = 162;

    public static final int RETENTION_CANCEL = 163;

    public static final int ORDER_SUMMARY_SUCCESS = 171;

    public static final int ORDER_SUMMARY_FAILURE = 172;

    public static final int ORDER_SUMMARY_CANCEL = 173;

    /**
     * This triple starts at 190, so its success code ends in 0 rather than 1, unlike every other
     * success, failure and cancel triple above.
     */
    public static final int MANAGE_ENROLLMENT_SUCCESS = 190;

    public static final int MANAGE_ENROLLMENT_FAILURE = 191;

    public static final int MANAGE_ENROLLMENT_CANCEL = 192;

    /**
     * The DEENROLL_REASON codes repeat MANAGE_ENROLLMENT's 190, 191 and 192. A result check
     * against either set matches both. Only the request codes, 21 and 22, tell the two flows
     * apart.
     */
    public static final int DEENROLL_REASON_SUCCESS = 190;

    public static final int DEENROLL_REASON_FAILURE = 191;

    public static final int DEENROLL_REASON_CANCEL = 192;

    /**
     * The value 193 equals TWO_STEP_VERIFICATION_CONTACT_INFO_PROFILE_REQUESTED. Code that
     * receives 193 needs the surrounding context to know which of the two is meant.
     */
    public static final int ID_ESN_TO_DELETE_DEVICE = 193;

    /**
     * PORT_ADDRESS_REQUEST (454) and STORE_LOCATOR_ACTIVITY_REQUEST_CODE (568) lie well outside
     * every other integer range in this class, so they equal no other constant here.
     */
    public static final int PORT_ADDRESS_REQUEST = 454;

    public static final int STORE_LOCATOR_ACTIVITY_REQUEST_CODE = 568;

    /**
     * These four strings are the simple class names of the javax.net.ssl exceptions. They would
     * match getSimpleName() of such an exception, but not getName(), which includes the package.
     */
    public static final String SSL_PEER_UNVERIFIED_EXCEPTION = "SSLPeerUnverifiedException";

    public static final String SSL_HANDSHAKE_EXCEPTION = "SSLHandshakeException";

    public static final String SSL_KEY_EXCEPTION = "SSLKeyException";

    public static final String SSL_PROTOCOL_EXCEPTION = "SSLProtocolException";

    public static final String DYNAMIC_TRANSACTION_DETAILS = "DynamicTransactionDetails";

    public static final String MORE_INFO = "More_Info";

    public static final String RETENTION_CONTEXT = "RETENTIONCONTEXT";

    public static final String MIN = "Min";

    public static final String ESN = "Esn";

    /**
     * The value contains spaces, as do many ACTION_ and SPINNER_ values. Such strings work as keys
     * only when copied exactly, including spaces and case.
     */
    public static final String WEBVIEW_URL = "web view url";

    public static final String SIM = "Sim";

    public static final String REFERENCE_ADDRESS = "referenceAddress";

    public static final String MORE_ADDRESS = "MoreAddress";

    public static final String WEBVIEW_ACTIONBAR = "WEBVIEW_ACTIONBAR";

    public static final String DEVICE_STATUS_FOR_ACCOUNT_CREATION = "device_status_for_account_creation";

    public static final String CREATE_SHOW_CONTACT_NUMBER = "create_show_contact_number";

    public static final String ACTION = "action";

    /**
     * ACTION_ values are mostly readable phrases. A few, such as ACTION_PAY_SERVICES_MULTILINE,
     * ACTION_UPGRADE_PHONE and ACTION_MANAGE_CC, use underscores instead, so no single formatting
     * rule rebuilds them from names.
     */
    public static final String ACTION_ACTIVATE_DEVICE = "Activate Device";

    public static final String DEVICE_TYPE = "Device_Type";

    public static final String EBB = "EBB";

    public static final String ACTION_ADD_AIRTIME = "Add Airtime";

    public static final String ACTION_BUY_AIRTIME = "Buy Airtime";

    public static final String ACTION_BUY_ILD_ADDON_PLAN = "Buy Device ILD Add OnPlan";

    public static final String ACTION_MANAGE_RESERVE = "Manage Reserve";

    public static final String ACTION_PAYMENT_HISTORY = "Payment History";

    public static final String ACTION_TRANSACTION_HISTORY = "Transaction History";

    public static final String ACTION_TICKETS_HISTORY = "Tickets History";

    public static final String ACTION_PAY_SERVICES_MULTILINE = "Pay_Services_Multline";

    public static final String ACTION_UPGRADE_PHONE = "UPGRADE_PHONE";

    /**
     * The enroll and manage values differ only in their first word. Code that tells them apart
     * must compare whole strings, not a shared suffix such as "in Auto-Refill".
     */
    public static final String ACTION_ENROLL_AUTO_REUP = "Enroll in Auto-Refill";

    public static final String ACTION_MANAGE_AUTO_REUP = "Manage in Auto-Refill";

    public static final String ACTION_ADD_DEVICE_TO_GROUP = "Add Device To Group";

    public static final String ACTION_REMOVE_FROM_GROUP = "Remove From Group";

    public static final String ACTION_BUY_ADDON_PLAN = "Buy Device Add On Plan";

    public static final String ACTION_CHANGE_DEVICE_NICKNAME = "Change Device Nickname";

    public static final String ACTION_DELETE_DEVICE = "Delete Device";

    public static final String ACTION_MANAGE_CC = "Manage_CC";

    public static final String VALIDATE_DEVICE = "VALIDATE_DEVICE";

    public static final String VALIDATE_EMAIL_IN_PASSWORD = "VALIDATE_EMAIL_IN_PASSWORD";

    public static final String ACP_STATUS = "ACP_STATUS";

    public static final String ACP_CARD_RESERVE_ERROR = "ACP_CARD_RESERVE_ERROR";

    public static final String ACTION_UPON_LOGIN = "Next_Action_Upon_Login";

    /**
     * These verification flags are single letters, "N" and "Y". YES and NO below are full words,
     * so a "Y" flag never equals YES.
     */
    public static final String EMAIL_NOT_VERIFIED = "N";

    public static final String EMAIL_VERIFIED = "Y";

    public static final String YES = "Yes";

    public static final String NO = "No";

    /**
     * The value "N/A" contains a slash, which matters wherever the string is split on or embedded
     * in a path.
     */
    public static final String NOT_APPLICABLE = "N/A";

    public static final String ENTERED_MIN_OR_ESN = "Entered MIN or ESN";

    public static final String TRANSACTION_WAS_PROGRESS = "Transaction_Was_Progress";

    public static final String TRANSACTION_IN_PROGRESS = "Transaction_In_Progress";

    public static final String ENROLLMENT_ELIGIBILITY = "ENROLLMENT_ELIGIBILITY";

    public static final String DATA_HOLDER = "DATA_HOLDER";

    public static final String IS_ACTIVATION_FLOW = "IS_ACTIVATION_FLOW";

    public static final String IS_ACTIVATION_RECOVERY = "activation_staged_recovery";

    public static final String IS_RENEWAL_OPTION = "IS_RENEWAL_OPTION";

    public static final String FRAGMENT_TAG = "FragmentTag";

    public static final String PARENT_CLASS = "PARENT_CLASS";

    public static final String BACK_STEP = "backStep";

    public static final String FORCE_RESTART = "forceRestart";

    public static final String CANCELABLE = "CANCELABLE";

    public static final String detBundle = "Details Bundle";

    public static final String UPDATE_ACTION_FROM_APP = "updateActionFromApp";

    public static final String COMMON_TWO_STEP_VERIFICATION_CODE = "commonTwoStepVerificationCode";

    /**
     * These are fully qualified class names held as plain strings. The compiler does not link them
     * to the classes, so renaming or moving HomeActivity, LoginPopupActivity or MyAccountWidget
     * needs a matching edit here. The widget lives in a different package from the other two.
     */
    public static final String HOMESCREEN_CLASS_NAME = "com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity";

    public static final String LOGIN_POPUP_CLASS_NAME = "com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity";

    public static final String WIDGET_CLASS_NAME = "com.selnonia.generic.myaccountuilibrary.widget.MyAccountWidget";

    public static final String MASTER_DEVICE = "masterDevice";

    public static final String IS_REWARD_POINTS_PAYMENT = "isRewardPointsPayment";

    public static final String REWARD_POINTS_SPENT = "reward_points_spent";

    public static final String IS_CURRENCY_CODE_POINTS = "IS_CURRENCY_CODE_POINTS";

    public static final String ORDER_DEVICE_LIST = "ORDER_DEVICE_LIST";

    public static final String ORDER_PRICE = "ORDER_PRICE";

    public static final String ORDER_PRICE_DETAILS = "ORDER_PRICE_DETAILS";

    public static final String IS_MULTILINE_PURCHASE = "IS_MULTILINE_PURCHASE";

    /**
     * The declaration spans two lines only for width; the value is one unbroken string.
     */
    public static final String IS_SHARED_ON_MIXED_MULTILINE_BRAND =
            "IS_SHARED_ON_MIXED_MULTILINE_BRAND";

    public static final String FROM_LINE_LOCK = "FROM_LINE_LOCK";

    public static final String IS_IN_GROUP = "IS_IN_GROUP";

    /**
     * The value "deviceInGroup" has no word in common with the field name IS_GROUP_DETAILS, so
     * searching the code for the value is the way to find where it is used.
     */
    public static final String IS_GROUP_DETAILS = "deviceInGroup";

    public static final String IS_GROUP_ACTIVATION_EXIT = "group_activation_exit";

    public static final String KEY_LIST_FOR_POST_REQ = "KEY_LIST_FOR_POST_REQ";

    public static final String VAL_LIST_FOR_POST_REQ = "VAL_LIST_FOR_POST_REQ";

    public static final String VALUE_ADDED_SERVICE_LIST = "Value_Added_Service_List";

    public static final String SELECTED_VALUE_ADDED_SERVICE_LIST = "Selected_Value_Added_Service_List";

    public static final String SELECTED_UPSELLS_SERVICE_LIST = "Selected_UpSells_Service_List";

    public static final String SELECTED_CREDITCARD = "Selected_CreditCard";

    public static final String SELECTED_SAVED_PAYMENT_METHOD = "Selected_Payment_Method";

    public static final String SELECTED_FCC_ITEM = "SelectedBBFCC";

    public static final String SELECTED_CARRIER = "SELECTED_CARRIER";

    public static final String CARRIER_LIST = "carrier_list";

    public static final String GUEST_CREDITCARD = "Guest_CreditCard";

    public static final String CC_CVVNUMBER = "CC_CVVNUMBER";

    public static final String TRANSACTION_SUMMARY = "Transaction_Summary";

    /**
     * The SPINNER_ values are display text rather than identifier-style keys. SPINNER_STREET_TYPE
     * and SPINNER_SELECT_STATE end with an asterisk, so a comparison with text that lacks it
     * fails.
     */
    public static final String SPINNER_SELECT_CARD = "Select credit card Type";

    public static final String SPINNER_SELECT_COUNTRY_USA = "USA";

    public static final String SPINNER_SELECT_ONE = "Select One";

    public static final String SPINNER_SELECT_MONTH = "Exp. Month";

    public static final String SPINNER_SELECT_YEAR = "Exp. Year";

    public static final String SPINNER_REASON = "Select Reason";

    public static final String SPINNER_SELECT_DIRECTION = "Select Direction";

    public static final String SPINNER_STREET_TYPE = "Street Type*";

    public static final String SPINNER_SELECT_STATE = "Select State*";

    public static final String SPINNER_SELECT_ACTIVE_DEVICE = "Select Active Device";

    public static final String SPINNER_DEVICE_TYPE = "Select Device Type";

    public static final String SPINNER_DEVICE_QUANTIY = "Select Device Quantity";

    public static final String DEVICE_GROUP_STATUS = "Device_Group_Status";

    public static final String PROTECTION = "PROTECTION";

    public static final String SIM_COLLECTED = "Sim_Collected";

    /**
     * The CALLING_ACTIVITY_ values look like class names but are short strings, not fully
     * qualified names. Several differ from any class-like form, such as "Login_Activity",
     * "Home_Activity" and "GuestCheckout".
     */
    public static final String CALLING_ACTIVITY = "Calling_Activity";

    public static final String CALLING_ACTIVITY_GUEST_CHECKOUT = "GuestCheckout";

    public static final String CALLING_ACTIVITY_LOGIN = "Login_Activity";

    public static final String CALLING_ACTIVITY_HOME = "Home_Activity";

    public static final String PROMO_CODE = "Promo Code";

    public static final String GROUP_PLAN_ID = "Group_Plan_Id";

    public static final String GROUP_OR_DEVICE = "groupordevice";

    public static final String LOGIN_FULL_SCREEN = "Login_Full_Screen";

    public static final String ISBYOP = "Is_BYOP";

    public static final String IS_ADD_ON_PLAN_ONLY_PURCHASE = "IS_ADD_ON_PLAN_ONLY_PURCHASE";

    public static final String IS_GROUP_PLAN_ONLY_PURCHASE = "IS_GROUP_PLAN_ONLY_PURCHASE";

    public static final String IS_POST_REQ = "IS_POST_REQ";

    public static final String CALLING_ACTIVITY_BYOP_SELECT_DEVICE_TYPE = "ByopSelectDeviceTypeActivity";

    public static final String CALLING_ACTIVITY_BYOP_SIM_COLLECTION = "ByopSimCollectionActivity";

    public static final String CALLING_ACTIVITY_BYOP_SELECT_SERVICE_PROVIDER =
            "ByopSelectServiceProviderActivity";

    public static final String CALLING_ACTIVITY_BYOP_UNKNOWN_CARRIER = "ByopUnknownCarrierActivity";

    public static final String CALLING_ACTIVITY_BYOP_PROCESSING = "ByopProcessingActivity";

    public static final String CALLING_ACTIVITY_DEVICE_COMPATIBILITY = "BYOPDeviceNotCompatibleActivity";

    public static final String CALLING_ACTIVITY_DEVICE_STATUS = "DeviceStatusActivity";

    /**
     * The value here, like those of CALLING_ACTIVITY_AUTO_REUP_MANAGE and
     * CALLING_ACTIVITY_MULTILINE_REDEMPTION_FLOW_CONTROL, is spelled differently from its field
     * name. Any literal written elsewhere must use the value as it stands.
     */
    public static final String CALLING_ACTIVITY_PURCHASE_OPTIONS = "PurchaseOptionsActivty";

    public static final String CALLING_ACTIVITY_ACTIVATE_DEVICE = "ActivateDeviceActivity";

    public static final String CALLING_ACTIVITY_FAST_TRACK = "ActivationFastTrackActivity";

    public static final String CALLING_ACTIVITY_BRING_OWN_DEVICE = "BringOwnDeviceActivity";

    public static final String CALLING_ACTIVITY_ENROLLMENT_MANAGEMENT =
            "EnrollmentManagementActivity";

    public static final String CALLING_ACTIVITY_REUP_WITH_CC = "ReUpWithSelectedPlanActivity";

    public static final String CALLING_ACTIVITY_REUP_GUEST = "ReUp_Guest_Activity";

    public static final String CALLING_ACTIVITY_REUP_RESERVE = "ReUp_RESERVE_Activity";

    public static final String CALLING_ACTIVITY_REUP_PIN = "ReUp_Pin_Activity";

    public static final String CALLING_ACTIVITY_REUP_PLANS_LIST = "ReUp_PlansListActivity";

    public static final String CALLING_ACTIVITY_AUTO_REUP_MANAGE = "Auto_ReUp_Mangage";

    public static final String CALLING_ACTIVITY_AUTO_REUP_MANAGE_APPLY =
            "Auto_ReUp_Manage_Apply";

    public static final String CALLING_ACTIVITY_CONTACT_INFO_PROFILE = "ContactInfoProfileActivity";

    public static final String CALLING_ACTIVITY_ACTIVATION_TYPE = "ActivationTypeActivity";

    public static final String CALLING_ACTIVITY_ADD_DEVICE = "AddDeviceActivity";

    public static final String CALLING_ACTIVITY_BYOP_IMEI_MEDI_ENTRY = "ByopImeiMEidEntryActivity";

    public static final String CALLING_ACTIVITY_MAPPING_STORE_MAP = "MappingStoreMapActivity";

    public static final String CALLING_ACTIVITY_KEEP_PHONE_NUMBER = "KeepPhoneNumberActivity";

    public static final String CALLING_ACTIVITY_COLLECT_SIM = "CollectSimcardActivity";

    public static final String CALLING_ACTIVITY_COLLECT_PIN = "CollectPinActivity";

    public static final String CALLING_ACTIVITY_DEVICE_TYPE = "DeviceTypeActivity";

    public static final String CALLING_ACTIVITY_DEEP_LINK = "DeepLinkActivity";

    public static final String CALLING_ACTIVITY_ACTIVATION_FLOW_CONTROL =
            "ActivationFlowControlActivity";

    public static final String CALLING_ACTIVITY_REDEMPTION_PURCHASE_FLOW_CONTROL =
            "RedemptionPurchaseFlowControlActivity";

    public static final String CALLING_ACTIVITY_MULTILINE_REDEMPTION_FLOW_CONTROL =
            "MulitlineRedemptionFlowControlActivity";

    public static final String CALLING_ACTIVITY_COLLECT_AND_CHECK_MIN = "CollectMinActivity";

    public static final String CALLING_ACTIVITY_COLLECT_ZIP = "CollectZipActivity";

    /**
     * The value "Credit CardList" contains a space, unlike the neighbouring CALLING_ACTIVITY_
     * values.
     */
    public static final String CALLING_ACTIVITY_LISTCC = "Credit CardList";

    public static final String CALLING_ACTIVITY_UPDATE_CREDIT_CARD = "UpdateCreditCard";

    public static final String CALLING_ACTIVITY_UPGRADE = "UpgradeActivity";

    public static final String CALLING_ACTIVITY_COLLECT_SIM_VERIZON = "CollectSimVerizonActivity";

    public static final String CALLING_ACTIVITY_BYOP_ACTIVE_DEVICE_DISCLAIMER =
            "ByopActiveDeviceDisclaimerActivity";

    public static final String CALLING_ACTIVITY_TRANSACTION_HISTORY = "TransactionActivity";

    public static final String CALLING_ACTIVITY_PAYMENT_HISTORY = "PaymentHistoryActivity";

    public static final String CALLING_ACTIVITY_NOTIFICATION_HISTORY = "NotificationHistoryActivity";

    public static final String CALLING_ACTIVITY_INTERNAL_PORT = "InternalPortActivity";

    public static final String CALLING_ACTIVITY_EXTERNALPORT_ACCOUNT_CONTACTINFO =
            "ExternapPortAccountContactInfoActivity";

    public static final String CALLING_ACTIVITY_EXTERNALPORT_REQUIREMENTS =
            "ExternalPortRequirementsActivity";

    public static final String CALLING_ACTIVITY_EXTERNALPORT_ADDRESS_INFO =
            "ExternalPortAddressInfoActivity";

    public static final String NEXT_ACTION_ACTIVATION = "Next_Action_Activation";

    public static final String IS_ORDER_ITEM_LIST_CHANGED = "IS_ORDER_ITEM_LIST_CHANGED";

    public static final String ORDER_ITEMS_LIST_MODIFIED = "ORDER_ITEMS_LIST_MODIFIED";

    public static final String ORDER_ITEMS_SERVICE_UPDATED = "ORDER_ITEMS_SERVICE_UPDATED";

    public static final String DEVICE_COMPATIBILITY_OPTION = "DeviceCompatibilityOption";

    public static final String SIM_NOT_COMPATIBLE = "SimNotCompatible";

    public static final String DEVICE_NOT_COMPATIBLE = "DeviceNotCompatible";

    public static final String CAPACITY_RESERVED = "CAPACITY_RESERVED";

    /**
     * These two values use different case styles, "VISIBLE" and "Checked". Each must be matched in
     * its own form.
     */
    public static final String TERMS_CONDITIONS_VISIBLE = "VISIBLE";

    public static final String TERMS_CONDITIONS_CHECKED = "Checked";

    public static final String CALLING_ACTIVITY_BILLING_BREAKDOWN = "Billing_Breakdown_Activity";

    public static final String BILLING_ACCOUNT_DETAILS = "BILLING_ACCOUNT_DETAILS";

    public static final String BILLING_ACCOUNT_DETAILS_MULTILINE = "billingAccountDetailsMultiline";

    public static final String BAN_ACCOUNT_RENEWAL_AMOUNT = "BAN_ACCOUNT_RENEWAL_AMOUNT";

    public static final String BAN_ACCOUNT_RENEWAL_DATE = "BAN_ACCOUNT_RENEWAL_DATE";

    public static final String AUTO_ENROLLMENT_EDIT = "AUTO_ENROLLMENT_EDIT";

    public static final String AUTO_ENROLLMENT_CANCEL = "AUTO_ENROLLMENT_CANCEL";

    public static final String IS_AUTO_REFILL_ENROLLED = "Is_Device_Auto_Refill_Enrolled";

    public static final String IS_EDIT_AUTO_REFILL_ENROLLMENT = "IS_EDIT_AUTO_REFILL_ENROLLMENT";

    public static final String AUTO_REFILL_SELECTION_STATE = "auto_refill_selection_state";

    public static final String PAYMENT_NONCE = "PAYMENT_NONCE";

    public static final String GROUP_DEVICE_LIST = "groupDeviceList";

    public static final String USER_ENTERED_ADDRESS = "userEnteredaddress";

    public static final String ADDRESSLIST_FRAGMENT = "AddressListFragment";

    public static final String IS_SAFELINK = "IS_SAFELINK";

    public static final String NUMBER_OF_GROUP_LINES_MINIMUM = "NUMBER_OF_GROUP_LINES_MINIMUM";

    public static final String NUMBER_OF_GROUP_LINES_USED = "NUMBER_OF_GROUP_LINES_USED";

    public static final String GROUP_NAME = "Group_Name";

    public static final String IS_LOYALTY_REWARDS_ENROLLED = "isLoyaltyRewardsEnrolled";

    public static final String LOYALTY_REWARDS_INFO = "loyaltyRewardsInfo";

    public static final String GROUP_ID = "Group_Id";

    public static final String RESERVE_PIN_CARD = "Reserve Pin Card";

    public static final String DEVICE = "device";

    public static final String USAGE_BALANCE_STORE = "usageBalanceStore";

    public static final String BYOP_FAST_TRACK_ACTIVATION = "byop_fast_track_activation";

    public static final String PLAN_PART_NUMBER = "PlanPartNumber";

    public static final String SERVICE_PLAN_ID = "Service_Plan_ID";

    public static final String PURCHASE_TYPE = "PurchaseType";

    public static final String PURCHASE_AMOUNT = "purchaseAmount";

    public static final String PURCHASE_REUP_GUEST = "PurchaseReUpGuest";

    public static final String PURCHASE_REUP_CC = "PurchaseReUpCC";

    /**
     * The PURCHASE_ values above and below are all distinct strings. PURCHASE_ENROLL
     * ("PurchaseEnrollReUp") and PURCHASE_ACTIVATION_ENROLL share the word Enroll but never
     * compare equal.
     */
    public static final String PURCHASE_ENROLL = "PurchaseEnrollReUp";

    public static final String PURCHASE_MANAGE = "PurchaseManageReUp";

    public static final String PURCHASE_MANAGE_APPLY_NOW = "PurchaseManageReUpApplyNow";

    public static final String PURCHASE_PIN_CARD = "PurchasePinCard";

    public static final String PURCHASE_RESERVE = "PurchaseReserve";

    public static final String PIN = "Pin";

    public static final String ACTIVATION_ZIPCODE = "Activation_Zipcode";

    public static final String TITLE = "Title";

    public static final String ZIPCODE = "Zipcode";

    public static final String ENROLLMENT_SERVICETYPE = "Enrollment_ServiceType";

    public static final String PAYPAL_DEVICE_DATA = "PAYPAL_DEVICE_DATA";

    public static final String CURRENT_ENROLLMENT_PLAN = "Current Enrollment Plan";

    public static final String ACTIVATION_TYPE = "ACTIVATION_TYPE";

    public static final String PAYMENT_SOURCE_ID = "PAYMENT_SOURCE_ID";

    public static final String SELECTED_ORDER_ITEM = "Selected_Order_Item";

    public static final String ORDER_ITEM = "ORDER_ITEM";

    public static final String IS_ACTIVATION_ZIPCODE = "Is_Activation_Zipcode";

    public static final String IS_ENROLL_IN_AUTO_REFILL_ACTION =
            "Is_Enroll_In_Auto_Refill_Action";

    /**
     * Five values start with "PurchaseActivation", counting PURCHASE_ACTIVATION itself. A
     * startsWith test on that prefix matches all five; only exact comparison keeps them apart.
     */
    public static final String PURCHASE_ACTIVATION_GROUP = "PurchaseActivationGroup";

    public static final String PURCHASE_ACTIVATION_ENROLL = "PurchaseActivationEnroll";

    public static final String PURCHASE_ACTIVATION = "PurchaseActivation";

    public static final String PURCHASE_ACTIVATION_SKIP = "PurchaseActivationSkip";

    public static final String PURCHASE_ACTIVATION_PIN_CARD = "PurchaseActivationPinCard";

    public static final String PURCHASE_PHONE_PROTECTION = "PurchasePhoneProtection";

    public static final String VIEW_FCC_FACTS_PLAN = "ViewFccFactsPlan";

    public static final String ONLY_VERIFY_SCREEN = "OnlyVerifyScreen";

    public static final String CALLING_ACTIVITY_WIFI_OPTIMIZER = "NetworkSettingsActivity";

    public static final String IS_DUMMY_ACCOUNT_FLOW = "IS_DUMMY_ACCOUNT_FLOW";

    public static final String SELECTED_PLAN = "Selected_Plan";

    public static final String SELECTED_PLANS_LABELS_BY_LOCTION = "PlanLabelsByLocation";

    public static final String SELECTED_PLANS_FEES_BY_LOCTION = "PlanFeesByLocation";

    /**
     * The value "IS_EXPANDED" has an underscore that the field name ISEXPANDED lacks. The same
     * holds for ISLAYOUTREQUIRED and "IS_LAYOUT_REQUIRED".
     */
    public static final String ISEXPANDED = "IS_EXPANDED";

    public static final String ISLAYOUTREQUIRED = "IS_LAYOUT_REQUIRED";

    public static final String COLLECT_SIM_LAYOUT = "COLLECT_SIM";

    public static final String CREATE_ACCOUNT_FROM_ACTIVATION = "Create_Account_Short_Form";

    public static final String ENROLLMENT_MGMT_ACTION = "ENROLLMENT_MGMT_ACTION";

    public static final String VIEW_FCC_FACTS_DEVICE = "ViewFccFactsDevice";

    public static final String SecurityPinCheck = "securityPinCheck";

    public static final String ID_AT_MUTIPLEADDRESS = "id_at_multiple_address";

    /**
     * These three address choices run from 101 to 103, and INERCTION_REQUIRED_ADDRESS continues
     * the run at 104. Adding another choice means checking 105 and up against the other codes.
     */
    public static final int PORT_ADRESS_MULTIPLE = 101;

    public static final int PORT_ADRESS_MOREADDRESS = 102;

    public static final int USE_ADDRESS_ASENTERED = 103;

    public static final String ACTIVATION_REQUEST_DATA_HOLDER = "activationRequestDataHolder";

    public static final String REDEMPTION_DATA_HOLDER = "REDEMPTION_REQUEST_DATA_HOLDER";

    public static final String MULTILINE_FLOW_ACTION = "MULTILINE_FLOW_ACTION";

    public static final String LOCAL_NOTIF_CALL = "Local_Notif_call";

    public static final String TAX_LABELS_MAP = "TAX_LABELS_MAP";

    /**
     * AccountID, USERNAME, PASSWORD, EMAIL and DOB hold short identifier strings, not user data.
     * The field names use mixed cases, so the values are the reliable form for matching.
     */
    public static final String AccountID = "accountID";

    public static final String USERNAME = "username";

    public static final String PASSWORD = "password";

    public static final String EMAIL = "Email";

    public static final String DOB = "dob";

    public static final String CONTACT_PHONE_NO = "CONTACT_PHONE_NUMBER";

    public static final String IS_PAY_ACCOUNT_SERVICES = "IS_PAY_ACCOUNT_SERVICES";

    public static final String ORDER_ITEMS_ARRAY_LIST = "ORDER_ITEMS_ARRAY_LIST";

    /**
     * These flags use lowercase snake-case values, unlike most upper-case keys in this class.
     * Matching with upper-case text would fail.
     */
    public static final String IS_SHOW_LOGIN_REQURIED_DIALOG = "is_show_login_required_dialog";

    public static final String IS_HIDE_GUEST_CHECKOUT = "is_hide_guest_checkout";

    public static final String IS_HIDE_DIALOG_CREATE = "is_hide_dialog_create";

    public static final String IS_JUMP_TO_CREATE = "is_jump_to_create";

    public static final String IS_SHOW_LOGIN_REQURIED_ALTERNATE_DIALOG =
            "is_show_login_required_alternate_dialog";

    public static final String REDIRECT_DIALOG_E_SIM_INFO_POP_UP =
            "redirect_dialog_e_sim_info_pop_up";

    public static final String INTENT_REQUEST_CODE = "IntentRequestCode";

    public static final String IS_JUMP_TO_PASSWORD = "is_jump_to_password";

    public static final String IS_HIDE_ADD_ON = "isHideAddOn";

    /**
     * TWO_FA_ADD_DEVICE has the same value, "AddDeviceActivity", as CALLING_ACTIVITY_ADD_DEVICE.
     * Either constant matches that string, so value alone cannot show which was meant.
     */
    public static final String TWO_FA_AUTH_ACTIVITY = "TwoFactorAuthActivity";

    public static final String TWO_FA_EMAIL_VERIFICATION = "EmailVerificationActivity";

    public static final String TWO_FA_ADD_DEVICE = "AddDeviceActivity";

    public static final String TWO_FA_DELETE_DEVICE = "DeleteDeviceActivity";

    /**
     * The two-step verification codes pair each REQUESTED value with the next number as RESPONDED:
     * 193/194, 195/196 and 197/198. EMAIL uses 199/200 with cancel at 203, and 202 is not used
     * anywhere in this class.
     */
    public static final int TWO_STEP_VERIFICATION_CONTACT_INFO_PROFILE_REQUESTED = 193;

    public static final int TWO_STEP_VERIFICATION_CONTACT_INFO_PROFILE_RESPONDED = 194;

    public static final int TWO_STEP_VERIFICATION_INTERNAL_PORT_REQUESTED = 195;

    public static final int TWO_STEP_VERIFICATION_INTERNAL_PORT_RESPONDED = 196;

    public static final int TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_REQUESTED = 199;

    public static final int TWO_STEP_VERIFICATION_UPGRADE_ACTIVITY_REQUESTED = 197;

    public static final int TWO_STEP_VERIFICATION_UPGRADE_ACTIVITY_RESPONDED = 198;

    public static final int TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_RESPONDED = 200;

    public static final int TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_CANCELLED = 203;

    /**
     * The value "IsFilteredByQualifiedLines" is camel case and spelled differently from the field
     * name. Match on the value.
     */
    public static final String TWO_STEP_VERIFICATION_FILTERED_BY_QAULIFIED_LINES =
            "IsFilteredByQualifiedLines";

    public static final String INTENT_RESULT_CODE = "IntentResultCode";

    public static final String ILD_10_WEB_UPSELL_POPUP = "ILD_10_WEB_UPSELL_POPUP";

    public static final String ILD_REUP = "ILD_REUP";

    public static final String JUMP_TO_ESN = "jump_to_esn";

    public static final String IS_SIM_NUMBER_COLLECTED = "is_sim_number_collected";

    public static final String ADD_DEVICE_PHONE_NUMBER = "addDevicePhoneNumber";

    public static final String ESN_VALIDATION_4g = "esn_validation_4g";

    public static final String DISCOUNT_LIST = "DISCOUNT_LIST";

    /**
     * The value 199 equals TWO_STEP_VERIFICATION_EMAIL_ACTIVITY_REQUESTED, and
     * SELECTED_E_SIM_OPTION's 200 equals the EMAIL RESPONDED code. SELECTED_P_SIM_OPTION (201)
     * overlaps no other constant.
     */
    public static final int SELECT_E_SIM_OPTION = 199;

    public static final int SELECTED_E_SIM_OPTION = 200;

    public static final int SELECTED_P_SIM_OPTION = 201;

    public static final String INTERACTION_REQUIRED = "InteractionRequired";

    public static final String INTENT_DUAL_IMEI_CAPABLE = "DualIMEICapable";

    public static final String SERVICE_END_DATE = "ServiceEndDate";

    /**
     * This field is not final, so it is no compile-time constant. Each read fetches the current
     * value at run time, and an assignment from any code is seen by every later reader.
     */
    public static String SERVICE_ENDING_CHANNEL_ID = "ServiceEnding";

    public static final String ILD_CALL = "ILD call link";

    public static final String LOCAL_NOTIF_ACTION = "Local_Notif_Action";

    public static final String SIM_CARRIER = "Sim_Carrier";

    public static final String SCREEN_HEADING = "ScreenHeading";

    public static final String OPERATING_SYSTEM_ID = "Operating System Id";

    public static final String APN_SETTINGS_INSTRUCTIONS_DATA = "APN Settings Instructions";

    public static final String ACTIVE_MESSAGE_CAPABLE_DEVICES = "active_message_capable_devices";

    public static final String ACCOUNT_DETAILS = "accountDetails";

    /**
     * Holds a package name, not a class name. A class moved out of this package no longer carries
     * this prefix in its fully qualified name.
     */
    public static final String ACTIVATION_PACKAGE =
            "com.selnonia.generic.myaccountcommonui.activity.activation";

    /**
     * The maximum equals PH_NUM_MAXIMUM_LENGTH. If it is applied as a character count, a ten-digit
     * number fits only without separators: 5551234567 is 10 characters, but 555-123-4567 is 12.
     */
    public static final int CONTACT_NUMBER_MAXIMUM_LENGTH = 10;

    /**
     * The display name is short, while the ID below is prefixed with a package path. This keeps
     * the ID apart from the name and from IDs built the same way under another prefix.
     */
    public static final String CHANNEL_ONE_NAME = "MyAccount";

    public static final String CHANNEL_ONE_ID =
            "com.selnonia.generic.myaccountcommonui.notification.MyAccount";

    /**
     * The final modifier fixes only the array reference; any code with access can still replace
     * elements, because Java arrays are mutable. The first entry is a lone "*" wildcard, and the
     * rest are https patterns with a wildcard subdomain.
     */
    public static final String AIRSHIP_URL_ALLOW_LIST[] = {"*",
            "https://*.straighttalk.com", "https://*.totalwireless.com",
            "https://*.net10.com", "https://*.simplemobile.com",
            "https://*.selnonia.com"};
    /**
     * "href" is the HTML attribute that holds a link target.
     */
    public static final String STRING_H_REF = "href";

    /**
     * The tax types are the strings "0" and "1", not integers. Comparing them with an int needs a
     * conversion, and "0" never equals the int 0 through equals().
     */
    public static final String TAXTYPE_MANDATORY = "0";

    public static final String TAXTYPE_OTHER = "1";

    public static final String NICKNAME = "Nickname";

    /**
     * The value is spelled "Retrun_result", not as the field name reads. Literal matches must use
     * that spelling.
     */
    public static final String RETURN_RESULT = "Retrun_result";

    /**
     * "final static" in this order means the same as "static final". The value is still a
     * compile-time constant.
     */
    public final static String CALLING_ACTIVITY_NEWCARD = "New_Card";

    /**
     * Every ACCOUNTRECOVERY_ value starts with "accountRecovery_", so they group by prefix but
     * differ in the suffix case style.
     */
    public static final String ACCOUNTRECOVERY_IS_MESSAGE_CAPABLE = "accountRecovery_is_message_capable";

    public static final String ACCOUNTRECOVERY_SECURITYPIN = "accountRecovery_SecurityPin";

    public static final String ACCOUNTRECOVERY_SECURITYQUESTION = "accountRecovery_SecurityQuestion";

    public static final String ACCOUNTRECOVERY_PAYMENTSOURCE = "accountRecovery_PaymentSource";

    public static final String ACCOUNTRECOVERY_QUESTION_AVAILABITY =
            "accountRecovery_Question_Availability";

    public static final String ACCOUNTRECOVERY_STATUS_TYPE = "accountRecovery_Status_Type";

    /**
     * Four characters is the last four digits of the number, for example 6789.
     */
    public static final int SSN_LAST_FOUR_MAXIMUM_LENGTH = 4;

    /**
     * An IMEI has 15 digits and an MEID 14 hexadecimal characters. A limit of 20 therefore admits
     * either, with room to spare.
     */
    public static final int IMEI_MEID_NUM_MAXIMUM_LENGTH = 20;

    public static final int SIM_NUM_MAXIMUM_LENGTH = 20;

    public static final int SERIAL_NUM_MAXIMUM_LENGTH = 20;

    public static final int PH_NUM_MAXIMUM_LENGTH = 10;

    /**
     * A 15-character limit admits a PIN of up to 15 characters. A 16-character entry exceeds it by
     * one.
     */
    public static final int PIN_MAXIMUM_LENGTH = 15;

    /**
     * American Express security codes have four digits, and most other cards use three, as
     * CVV_PIN_MAXIMUM_LENGTH below reflects. For example, "1234" fits this limit but is one
     * character over the three-digit one.
     */
    public static final int CVV_PIN_AMERICANEXPRESS_MAXIMUM_LENGTH = 4;

    public static final int CVV_PIN_MAXIMUM_LENGTH = 3;

    /**
     * Five characters hold a basic US ZIP code such as 12345. The ZIP+4 form 12345-6789 is 10
     * characters and exceeds this limit.
     */
    public static final int ZIP_CODE_MAXIMUM_LENGTH = 5;
}
