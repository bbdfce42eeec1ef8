/*
 * Shows one row per product in a line-lock response, with a formatted phone number, a lock switch,
 * and either a lock status or a pending-unlock time. Turning a switch on opens a confirm dialog,
 * and confirming passes the flipped state straight to the listener. Turning a switch off starts
 * two-step verification: a code is requested on an IO thread, a code-entry dialog opens, and the
 * entered code is checked before the listener is told to unlock. The click handler stores the
 * row's holder, number and lock state in shared fields (mholder, selectedMin, toggleStatus), and
 * the later dialog and network callbacks read those fields. Each cast of mContext to
 * LineLockDashboardActivity requires the context to be that activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationCodeDialog;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationModel;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.TwoStepVerificationType;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseLineLock;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Characteristics;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Product;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationCodeSend;
import com.selnonia.generic.myaccountlibrary.restrequest.RequestTwoStepVerificationValidateCode;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView adapter that binds each product's lock state and runs the lock, unlock and
 * verification dialogs for the row whose switch was clicked.
 */
public class LineLockRecycleAdapter extends RecyclerView.Adapter<LineLockRecycleAdapter.ViewHolder> {
    /**
     * Runtime class name, used as the tag for every tfLogger entry.
     */
    private final String TAG = getClass().getName();
    /**
     * The constructor replaces this empty list with the response's own product list by reference,
     * so getItemCount follows that list.
     */
    List<Product> lineLockProductList = new ArrayList<>();
    /**
     * selectedMin holds the number of the row bound or clicked last; characteristicValue is the
     * characteristic name, matched case-insensitively, that marks a scheduled unlock.
     */
    String selectedMin, characteristicValue = "portUnfreezeEffectTime";
    /**
     * Holder of the row whose switch was clicked last; the confirm, verification and dismiss
     * callbacks use it to reset the switch or read the row position.
     */
    ViewHolder mholder;
    private Context mContext;
    /**
     * Lock (port freeze) state of the row bound or clicked last; it is only overwritten when a
     * product has preferences, otherwise the earlier value stays.
     */
    boolean toggleStatus;
    /**
     * Receives updateLineLockStatus calls; the constructor assigns the dashboard activity to it.
     */
    LineLockListener listener;
    /**
     * Passed back unchanged to the listener with each status update.
     */
    ResponseLineLock responseLineLock;
    /**
     * pd covers the code-send request and pd1 covers the code-verify request.
     */
    CustomProgressView pd, pd1;
    /**
     * Created in onBindViewHolder, so the send and verify methods rely on at least one bind having
     * happened first.
     */
    protected SelnoniaLogger tfLogger;
    /**
     * Maps a phone number to whether its product carries the pending-unlock characteristic; this
     * picks the confirm-dialog wording when the lock is switched on.
     */
    HashMap<String, Boolean> unLockingEnabledList = new HashMap<>();
    /**
     * True while a code dialog is open; on a successful send it decides between opening a new
     * dialog and showing a "new code sent" toast.
     */
    private boolean isVerifyCodeDialogShowing = false;
    /**
     * Channel for the current code; it is reset to PHONE on each switch-off, and the email link
     * flips it between PHONE and EMAIL.
     */
    private TwoStepVerificationType checkPointType = TwoStepVerificationType.PHONE;

    /**
     * Reads responseLineLock.customer.products directly, so a null customer throws here.
     */
    public LineLockRecycleAdapter(Context mContext, ResponseLineLock responseLineLock, LineLockDashboardActivity lineLockListener) {
        this.mContext = mContext;
        lineLockProductList = responseLineLock.customer.products;
        this.responseLineLock = responseLineLock;
        this.listener = lineLockListener;
    }

    /**
     * Passes parent so the row gets its layout params, with attachToRoot false because
     * RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public LineLockRecycleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LineLockRecycleAdapter.ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.line_lock_adapter, parent, false));
    }

    /**
     * Holders are reused, so each bind resets the status text and hides the unlock-time row before
     * filling them in from this product.
     */
    @Override
    public void onBindViewHolder(@NonNull LineLockRecycleAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A new logger for "MyAccount.txt" is created on every bind and replaces the previous one.
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        // The number comes from the first related resource; with none, selectedMin keeps the value
        // from an earlier bind, or null on the first one.
        if (lineLockProductList.get(position).getRelatedResources() != null && !lineLockProductList.get(position).getRelatedResources().isEmpty()) {
            selectedMin = lineLockProductList.get(holder.getAbsoluteAdapterPosition()).getRelatedResources().get(0).getSerialNumber();
        }
        holder.min.setText(CommonUIUtilities.getFormatttedPhoneNumber(selectedMin));

        if (lineLockProductList.get(position).getPreferences() != null && !lineLockProductList.get(position).getPreferences().isEmpty()) {
            toggleStatus = lineLockProductList.get(position).getPreferences().get(0).isPortFreeze();
        }
        // With no preferences, toggleStatus carries over from the previous bind, so the switch
        // shows that state.
        holder.ic_toggleLock.setChecked(toggleStatus);
        holder.lockStatus.setText("");
        holder.unlocktimeLay.setVisibility(View.GONE);

        // Only products that have characteristics touch unLockingEnabledList; rows without any
        // keep whatever entry their number already had.
        if (lineLockProductList.get(position).getCharacteristics() != null && !lineLockProductList.get(position).getCharacteristics().isEmpty()) {

            for (Characteristics characteristics : lineLockProductList.get(holder.getAbsoluteAdapterPosition()).getCharacteristics()) {
                if (characteristics.getName().equalsIgnoreCase(characteristicValue)) {
                    // A matching characteristic replaces the lock status with the "unlocking" text
                    // and shows when the unlock takes effect.
                    holder.lockStatus.setText(mContext.getResources().getString(R.string.line_lock_status_unlocking));

                    holder.unlocktimeLay.setVisibility(View.VISIBLE);
                    // The raw characteristic value and the pattern go to
                    // CommonUIUtilities.getDate, which produces the text shown in the row.
                    String unlockDate = CommonUIUtilities.getDate("yyyy-MM-dd HH:mm", characteristics.getValue());
                    holder.unlockTimeTxt.setText(mContext.getResources().getString(R.string.unlock_line_lock, unlockDate));
                    // The same string resource, filled with an accessibility form of the date,
                    // becomes the content description, so screen readers hear a different wording
                    // of the date than is displayed.
                    String accessibleText = String.format(mContext.getResources().getString(R.string.unlock_line_lock),  CommonUIUtilities.getDateForAccessibility(unlockDate));
                    holder.unlockTimeTxt.setContentDescription(accessibleText);
                    unLockingEnabledList.put(selectedMin, true);
                } else {
                    unLockingEnabledList.put(selectedMin, false);
                }
            }
        }

        // Because the text was cleared above, this is true unless the unlocking text was set, so
        // the normal on/off status only appears when no unlock is pending.
        if (holder.lockStatus.getText() != null && !holder.lockStatus.getText().equals(mContext.getResources().getString(R.string.line_lock_status_unlocking))) {
            setStatusMessage(toggleStatus, holder, selectedMin);
        }

        // Each click re-reads the number and lock state, because the shared fields may hold values
        // from a row bound later, and it records the holder for the callbacks.
        holder.ic_toggleLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mholder = holder;
                if (lineLockProductList.get(position).getRelatedResources() != null && !lineLockProductList.get(position).getRelatedResources().isEmpty()) {
                    selectedMin = lineLockProductList.get(holder.getAbsoluteAdapterPosition()).getRelatedResources().get(0).getSerialNumber();
                }
                if (lineLockProductList.get(holder.getAbsoluteAdapterPosition()).getPreferences() != null && !lineLockProductList.get(position).getPreferences().isEmpty()) {
                    toggleStatus = lineLockProductList.get(holder.getAbsoluteAdapterPosition()).getPreferences().get(0).isPortFreeze();
                }

                // CompoundButton toggles before onClick runs, so isChecked is the new state:
                // checked means the user just turned the lock on.
                if (holder.ic_toggleLock.isChecked()) {
                    // A number with a pending unlock gets the "unlocking" confirm wording; every
                    // other number gets the normal confirm wording.
                    if (unLockingEnabledList != null && !unLockingEnabledList.isEmpty() && Boolean.TRUE.equals(unLockingEnabledList.get(selectedMin))) {
                        showConfirmDialog(mContext.getResources().getString(R.string.line_lock), mContext.getResources().getString(R.string.line_lock_unlocking_confirm_subheading, CommonUIUtilities.getFormatttedPhoneNumber(selectedMin)), mContext.getResources().getString(R.string.cancel));
                    } else {
                        showConfirmDialog(mContext.getResources().getString(R.string.line_lock), mContext.getResources().getString(R.string.line_lock_confirm_subheading, CommonUIUtilities.getFormatttedPhoneNumber(selectedMin)), mContext.getResources().getString(R.string.cancel));
                    }
                } else {
                    // Unlocking always starts by sending a code to the row's own number by phone;
                    // the null dialog marks this as the first send.
                    TwoStepVerificationModel twoStepVerificationModel = new TwoStepVerificationModel(selectedMin, TwoStepVerificationType.PHONE);
                    checkPointType = TwoStepVerificationType.PHONE;
                    performTwoStepVerificationSend(null, twoStepVerificationModel);
                }
            }
        });
    }

    /**
     * Builds the switch content description from the spaced number and an on or off suffix, and
     * sets the matching status text.
     */
    private void setStatusMessage(boolean toggleStatus, ViewHolder holder, String selectedMin) {
        String contentDesc;
        if (toggleStatus) {
            contentDesc = "Line Lock for " + CommonUIUtilities.getSpacedNumber(selectedMin) + mContext.getString(R.string.line_lock_toggleon_cd);
            holder.ic_toggleLock.setContentDescription(contentDesc);
            holder.lockStatus.setText(mContext.getResources().getString(R.string.line_lock_status_selected));
        } else {
            contentDesc = "Line Lock for" + CommonUIUtilities.getSpacedNumber(selectedMin) + mContext.getString(R.string.line_lock_toggleoff_cd);
            holder.ic_toggleLock.setContentDescription(contentDesc);
            holder.lockStatus.setText(mContext.getResources().getString(R.string.line_lock_status_unselected));
        }
    }

    /**
     * verificationCodeDialog is null on the first send from the switch and non-null on a resend or
     * a channel switch; this choice drives how success and parse failures are handled.
     */
    public void performTwoStepVerificationSend(TwoStepVerificationCodeDialog verificationCodeDialog, TwoStepVerificationModel selectedItem) {
        tfLogger.add(TAG, "RequestTwoStepVerificationCodeSend", "\n  ");
        pd = new CustomProgressView((LineLockDashboardActivity) mContext, false);
        pd.startCustomProgressDialog();
        if (verificationCodeDialog != null)
            verificationCodeDialog.disableVerifyButton(true);

        // The option title goes into the email slot or the phone slot to match the verification
        // type, and the other slot is null; device MIN and ESN come from the global account ids.
        RequestTwoStepVerificationCodeSend request = new RequestTwoStepVerificationCodeSend(
                (selectedItem.getVerificationType() == TwoStepVerificationType.EMAIL ? selectedItem.getOptionTitle() : null),
                (selectedItem.getVerificationType() == TwoStepVerificationType.PHONE ? selectedItem.getOptionTitle() : null),
                CommonUIGlobalValues.getAccountDefaultIds().getDeviceMin(),
                CommonUIGlobalValues.getAccountDefaultIds().getDeviceEsn(), "LineUnlock"
        );

        // The request runs on an IO thread and the result is delivered on the main thread, which
        // the dialog and toast calls need.
        Single.fromCallable(() -> {
                    String requestData = "", resData = "";
                    int sourceType = 0;
                    try {
                        requestData = "";
                        resData = request.loadDataFromNetwork_Line(requestData);
                        sourceType = ResponseWithSourceType.SOURCE_NETWORK;
                    } catch (Exception e) {
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(requestData));
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                        sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
                    }
                    ResponseWithSourceType mResponseWithSourceType = new ResponseWithSourceType(resData, sourceType);
                    return mResponseWithSourceType;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //Not in use currently
                    }

                    @Override
                    public void onSuccess(@NonNull ResponseWithSourceType responseWithSourceType) {
                        // The progress view is stopped before any other step, so it closes
                        // whatever the response turns out to be.
                        pd.stopCustomProgressDialog();
                        String result = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String sourceName;
                        // sourceName is only used in the log line; the callable above only sets
                        // NETWORK or UNKNOWN, so the Cache branch is not reached from it.
                        if (sourceType == ResponseWithSourceType.SOURCE_CACHE) {
                            sourceName = "Cache";
                        } else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK) {
                            sourceName = "Network";
                        } else {
                            sourceName = "Unknown";
                        }
                        // result starts as an empty string and is never null here. After a failed
                        // call, parsing "" throws, and the catch below logs it and puts the switch
                        // or the verify button back, but no error dialog appears.
                        if (result != null) {
                            tfLogger.add(TAG, "RequestTwoStepVerificationCodeSend onSuccess", "  Result(" + sourceName + ") = " + result);
                            ObjectMapper mapper = new ObjectMapper();
                            // Unknown JSON fields are ignored, so extra fields in the response do
                            // not make parsing fail.
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                ResponseEmpty responseEmpty = mapper.readValue(result, ResponseEmpty.class);
                                // Success is judged by a case-sensitive match on responseType,
                                // while the verify path compares responseMessage without regard to
                                // case.
                                if (responseEmpty.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                                    // If no dialog is open this is the first send and a code
                                    // dialog opens; if one is open this was a resend, so the
                                    // button is enabled again and a toast appears.
                                    if (!isVerifyCodeDialogShowing) {
                                        // Call VerifyCodeDialog
                                        checkPointType = TwoStepVerificationType.PHONE;
                                        show2faVerifyCodeDialog(selectedItem);

                                    } else {
                                        verificationCodeDialog.disableVerifyButton(false);
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.new_code_sent), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    GenericErrorDialogFragment dialogFragment;
                                    // A response code that is not numeric throws here and falls
                                    // into the catch below instead of showing the error dialog.
                                    int errorCode = Integer.parseInt(responseEmpty.getStatus().getResponseCode());
                                    dialogFragment = new GenericErrorDialogFragment(errorCode,
                                            responseEmpty.getStatus().getResponseDescription(), mContext.getResources().getString(R.string.ok), null);

                                    // In the error dialog the left button finishes the activity
                                    // and the right button only dismisses the dialog.
                                    dialogFragment.setCustomDialogFragmentListener(errorProfileEditListener);
                                    genericErrorDialogCommit(dialogFragment, "Error on Response");
                                }
                            } catch (Exception e) {
                                // On a resend the dialog stays open and its button is enabled
                                // again; on the first send the switch is set back to checked,
                                // because the line stays locked.
                                if (verificationCodeDialog != null) {
                                    verificationCodeDialog.disableVerifyButton(false);
                                } else {
                                    mholder.ic_toggleLock.setChecked(true);
                                }
                                SpiceException exp = new SpiceException(e);
                                tfLogger.add(TAG, "onRequestFailure", exp.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }

                        }
                    }

                    // Only logs the failure; the progress view and the switch are left as they
                    // are.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        SpiceException exp = new SpiceException(e);
                        tfLogger.add(TAG, "onRequestFailure", exp.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                    }
                });
    }

    /**
     * Adds the dialog only while the activity is neither finishing nor destroyed, and
     * commitAllowingStateLoss avoids the exception a commit throws after the state has been saved.
     */
    public void genericErrorDialogCommit(GenericErrorDialogFragment dialogFragment, String tag) {
        if (!((LineLockDashboardActivity) mContext).isFinishing() && !((LineLockDashboardActivity) mContext).isDestroyed()) {
            ((LineLockDashboardActivity) mContext).getSupportFragmentManager().beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Shared by every error dialog from the send path: the negative button closes the whole
     * dashboard and the positive button closes only the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorProfileEditListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            ((LineLockDashboardActivity) mContext).finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    /**
     * The flag is set before the dialog is shown, so a resend that finishes while the dialog is
     * open is treated as a resend.
     */
    private void show2faVerifyCodeDialog(TwoStepVerificationModel selectedItem) {
        isVerifyCodeDialogShowing = true;
        TwoStepVerificationCodeDialog dialog = new TwoStepVerificationCodeDialog(selectedItem);
        dialog.setFromLineLockFlow(true);
        dialog.setTwoStepVerificationCodeListener(new TwoStepVerificationCodeDialog.TwoStepVerificationCodeListener() {
            @Override
            public void onDialogBtnClick(TwoStepVerificationCodeDialog verificationCodeDialog, TwoStepVerificationModel selectedItem, String code) {
                // The flag is cleared before verifying; a rejected code sets it back to true, so a
                // later resend still only shows a toast.
                isVerifyCodeDialogShowing = false;
                verificationCodeDialog.disableVerifyButton(true);
                // The model is rebuilt with the current checkPointType, so after the email link
                // the code is checked as an EMAIL code for the same option title.
                TwoStepVerificationModel verificationModel = new TwoStepVerificationModel(selectedItem.getOptionTitle(), checkPointType);
                performTwoStepVerificationCodeVerify(verificationCodeDialog, verificationModel, code);
            }

            @Override
            public void onNewCodeLinkClicked(TwoStepVerificationCodeDialog verificationCodeDialog, TwoStepVerificationModel selectedItem) {
                // A resend uses the current channel and passes the open dialog, so success shows a
                // toast and a parse failure enables the button again.
                TwoStepVerificationModel verificationModel = new TwoStepVerificationModel(selectedItem.getOptionTitle(), checkPointType);
                performTwoStepVerificationSend(verificationCodeDialog, verificationModel);
            }

            @Override
            public void oneNewCodeToEmailClicked(TwoStepVerificationModel fragmentselectedItem, TwoStepVerificationCodeDialog fragmentverificationCodeDialog) {
                // Each click flips the channel, PHONE to EMAIL or EMAIL to PHONE, and a code is
                // then sent for the same option title on the new channel.
                if (checkPointType.equals(TwoStepVerificationType.PHONE)) {
                    checkPointType = TwoStepVerificationType.EMAIL;
                } else {
                    checkPointType = TwoStepVerificationType.PHONE;
                }
                TwoStepVerificationModel verificationModel = new TwoStepVerificationModel(fragmentselectedItem.getOptionTitle(), checkPointType);
                performTwoStepVerificationSend(fragmentverificationCodeDialog, verificationModel);
            }

            @Override
            public void onDialogBackPressed() {
                ((LineLockDashboardActivity) mContext).finish();
            }

            @Override
            public void onDialogDismissed() {
                // Dismissing the dialog puts the switch back to checked, so the row shows the line
                // as still locked.
                mholder.ic_toggleLock.setChecked(true);
                isVerifyCodeDialogShowing = false;
            }
        });
        dialog.show(((LineLockDashboardActivity) mContext).getSupportFragmentManager(), null);
    }

    /**
     * Sends the entered code with the option title, the device ids and the verification type as a
     * string, then closes the dialog and updates the status only if the server accepts the code.
     */
    public void performTwoStepVerificationCodeVerify(TwoStepVerificationCodeDialog verificationCodeDialog, TwoStepVerificationModel selectedItem, String code) {
        pd1 = new CustomProgressView((LineLockDashboardActivity) mContext, false);
        pd1.startCustomProgressDialog();
        RequestTwoStepVerificationValidateCode request = new RequestTwoStepVerificationValidateCode(code,
                selectedItem.getOptionTitle(), CommonUIGlobalValues.getAccountDefaultIds().getDeviceMin(),
                CommonUIGlobalValues.getAccountDefaultIds().getDeviceEsn(), String.valueOf(selectedItem.getVerificationType())
        );
        tfLogger.add(TAG, "requestTwoStepVerificationValidateCode", "\n  ");

        // Same pattern as the send path: exceptions become an empty result with SOURCE_UNKNOWN,
        // which onSuccess then fails to parse and only logs.
        Single.fromCallable(() -> {
                    String requestData = "", resData = "";
                    int sourceType = 0;
                    try {
                        requestData = "";
                        resData = request.loadDataFromNetwork_Line(requestData);
                        sourceType = ResponseWithSourceType.SOURCE_NETWORK;
                    } catch (Exception e) {
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(requestData));
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                        sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
                    }
                    ResponseWithSourceType mResponseWithSourceType = new ResponseWithSourceType(resData, sourceType);
                    return mResponseWithSourceType;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //Not in use currently
                    }

                    @Override
                    public void onSuccess(@NonNull ResponseWithSourceType responseWithSourceType) {
                        pd1.stopCustomProgressDialog();
                        // The verify button is enabled again at once, whatever the outcome turns
                        // out to be.
                        verificationCodeDialog.disableVerifyButton(false);
                        String result = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String sourceName;
                        if (sourceType == ResponseWithSourceType.SOURCE_CACHE) {
                            sourceName = "Cache";
                        } else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK) {
                            sourceName = "Network";
                        } else {
                            sourceName = "Unknown";
                        }
                        if (result != null) {
                            tfLogger.add(TAG, "requestTwoStepVerificationValidateCode onSuccess", "  Result(" + sourceName + ") = " + result);
                            ObjectMapper mapper = new ObjectMapper();
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                ResponseEmpty responseEmpty = mapper.readValue(result, ResponseEmpty.class);
                                // The server's responseMessage is compared to SUCCESS without
                                // regard to case.
                                if (responseEmpty.getStatus().getResponseMessage().equalsIgnoreCase(ResponseStatus.SUCCESS)) {
                                    Toast.makeText((LineLockDashboardActivity) mContext, mContext.getResources().getString(R.string.two_factor_verification_Success), Toast.LENGTH_SHORT).show();
                                    // A 1000 ms delay lets the success toast show before the
                                    // dialog closes and the listener gets the update.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            verificationCodeDialog.dismiss();
                                            // toggleStatus was true when the locked switch was
                                            // clicked, so !toggleStatus passes false to unlock;
                                            // the last true marks the change as verified. A holder
                                            // that is no longer bound reports position -1.
                                            listener.updateLineLockStatus(responseLineLock, mholder.getBindingAdapterPosition(), !toggleStatus, true);
                                        }
                                    }, 1000);
                                } else {
                                    // The server's message is shown in the open dialog so the user
                                    // can retry or ask for a new code.
                                    isVerifyCodeDialogShowing = true;
                                    verificationCodeDialog.showVerificationError(responseEmpty.getStatus().getResponseMessage());
                                }
                            } catch (Exception e) {
                                // A parse failure is only logged; the dialog stays open with its
                                // button enabled again.
                                SpiceException exp = new SpiceException(e);
                                tfLogger.add(TAG, "onRequestFailure", exp.getMessage());
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }

                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        SpiceException exp = new SpiceException(e);
                        tfLogger.add(TAG, "onRequestFailure", exp.getMessage());
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so the user must pick either cancel, which turns the switch
     * back off, or confirm, which sends the change to the listener.
     */
    private void showConfirmDialog(String title, String message, String cancel) {
        CustomDialogFragment dialog = new CustomDialogFragment(title, message, null, false, null, null, null,
                null, null, false, null, null, null, cancel, mContext.getResources().getString(R.string.line_lock_confirm), null, null, null, null, null, null, -1);
        dialog.setRewardsPopup(true);
        dialog.setCancelable(false);
        dialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                mholder.ic_toggleLock.setChecked(false);
                dialog.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                // toggleStatus was false when the unlocked switch was clicked, so !toggleStatus
                // passes true to lock; the final false marks a change made without verification.
                listener.updateLineLockStatus(responseLineLock, mholder.getBindingAdapterPosition(), !(toggleStatus), false);
                dialog.dismiss();
            }
        });

        dialog.show(((LineLockDashboardActivity) mContext).getSupportFragmentManager(), "Success Response");
    }

    /**
     * One row per product in the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return lineLockProductList.size();
    }

    /**
     * Looks up the row's views once when it is inflated, so each bind can set them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView min, lockStatus, unlockTimeTxt;
        private SwitchCompat ic_toggleLock;
        private LinearLayout unlocktimeLay;

        public ViewHolder(View view) {
            super(view);
            min = view.findViewById(R.id.device_min);
            ic_toggleLock = view.findViewById(R.id.toggle_lock);
            lockStatus = (TextView) view.findViewById(R.id.linelockstatus);
            unlocktimeLay = view.findViewById(R.id.line_lock_time_lay);
            unlockTimeTxt = view.findViewById(R.id.unlock_time);
        }
    }
}
