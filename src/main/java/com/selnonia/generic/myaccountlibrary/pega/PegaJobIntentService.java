/*
 * Runs Pega offer work one job at a time on a background worker. The enqueueWork overloads pack a
 * MIN, an action code, an optional offer action and subaction, and a ResultReceiver into an
 * Intent. onHandleWork unpacks these into fields and dispatches on the action code. Fetching first
 * looks for a stored offer in the application's PegaAccountOfferList and calls the Container
 * service only when none is found; rejecting, clicking and accepting look up a stored offer and
 * post an outcome to the CaptureResponse service. The list is read from the application at the
 * start of each job and written back before any success is sent through the receiver.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.MyLibApplication;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link JobIntentService} subclass that gets Pega offers and reports their outcomes,
 * returning the result through a {@link ResultReceiver}.
 */
public class PegaJobIntentService extends JobIntentService {

    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 100188;

    /**
     * Result codes passed to ResultReceiver.send; a success carries the offer as a Parcelable
     * under RESPONSE_PEGA_OFFER, and a failure carries a null Bundle.
     */
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_FAILURE = -1;

    /**
     * Intent extra keys; enqueueWork writes them and onHandleWork reads them back under the same
     * names.
     */
    public static final String MSG_HANDLER = "MessageHandler";
    public static final String REQUEST_MIN = "RequestMin";
    public static final String PEGA_ACTION = "Action";
    public static final String RESPONSE_PEGA_OFFER = "ResponsePegaOffer";
    /**
     * Action codes that onHandleWork's switch compares by string equality, so the caller must pass
     * one of these exact constants.
     */
    public static final String ACTION_GET_PEGA_OFFER = "Action_Get_Pega_Offer";
    public static final String ACTION_REJECT_PEGA_OFFER = "Action_Reject_Pega_Offer";
    public static final String ACTION_CLICK_PEGA_OFFER = "Action_Click_Pega_Offer";
    public static final String ACTION_ACCEPT_PEGA_OFFER_ACTION = "Action_Accept_Pega_Offer_Action";
    public static final String ACTION_ACCEPT_PEGA_OFFER_MIN_AND_ACTION = "Action_Accept_Pega_Offer_Min_And_Action";
    public static final String PEGA_OFFER_ACTION = "PegaOfferAction";
    public static final String PEGA_OFFER_SUBACTION = "PegaOfferSubction";

    /**
     * Per-job state, overwritten at the start of every onHandleWork and read by the helper methods
     * and callbacks of that same job.
     */
    private ResultReceiver mReceiver;
    /**
     * The "" default only lasts until the first job, which replaces it with the bundle value; that
     * value is null when the overload without a MIN queued the work.
     */
    private String mMin = "";
    private String mPegaAction;
    private String mPegaOfferAction;
    private String mPegaOfferSubaction;
    /**
     * Working copy of the application's offer list; PegaUtilities lookups, addOffer and
     * setOfferStatus act on it, and sendResult stores it back.
     */
    private PegaAccountOfferList mPegaAccountOfferList;


    /**
     * Queues a MIN-based job (get, click or reject); the offer action and subaction extras are
     * absent, so they read as null in the job.
     */
    public static void enqueueWork(Context context, String min, String action, ResultReceiver resultReceiver) {
        MyAccountCacheManager.getCacheManager();
        Intent work = new Intent();
        work.putExtra(REQUEST_MIN, min);
        work.putExtra(PEGA_ACTION, action);
        work.putExtra(MSG_HANDLER, resultReceiver);
        enqueueWork(context, PegaJobIntentService.class, JOB_ID, work);
    }

    /**
     * Queues a job that finds the stored offer by offer action and subaction alone; no MIN extra
     * is written, so mMin is null while it runs.
     */
    public static void enqueueWork(Context context, String offerAction, String offerSubction, String action, ResultReceiver resultReceiver) {
        MyAccountCacheManager.getCacheManager();
        Intent work = new Intent();
        work.putExtra(PEGA_ACTION, action);
        work.putExtra(PEGA_OFFER_ACTION, offerAction);
        work.putExtra(PEGA_OFFER_SUBACTION, offerSubction);
        work.putExtra(MSG_HANDLER, resultReceiver);
        enqueueWork(context, PegaJobIntentService.class, JOB_ID, work);
    }

    /**
     * Queues a job that needs both the MIN and the offer action and subaction, as the
     * accept-with-MIN-and-action path does.
     */
    public static void enqueueWork(Context context, String min, String offerAction, String offerSubction, String action, ResultReceiver resultReceiver) {
        MyAccountCacheManager.getCacheManager();
        Intent work = new Intent();
        work.putExtra(PEGA_ACTION, action);
        work.putExtra(REQUEST_MIN, min);
        work.putExtra(PEGA_OFFER_ACTION, offerAction);
        work.putExtra(PEGA_OFFER_SUBACTION, offerSubction);
        work.putExtra(MSG_HANDLER, resultReceiver);
        enqueueWork(context, PegaJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // The list is fetched fresh for each job, so changes saved by an earlier job's sendResult
        // are visible here.
        mPegaAccountOfferList = ((MyLibApplication) getApplicationContext()).getPegaAccountOfferList();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mReceiver = (ResultReceiver) bundle.get(MSG_HANDLER);
            }
            mMin = bundle.getString(REQUEST_MIN);
            mPegaAction = bundle.getString(PEGA_ACTION);
            mPegaOfferAction = bundle.getString(PEGA_OFFER_ACTION);
            mPegaOfferSubaction = bundle.getString(PEGA_OFFER_SUBACTION);
            tfLogger.add(getClass().toString(), "Pega Params:", "Min:" + mMin + "Action:" + mPegaAction);

            // Each case ends by sending one result, either directly or from an RxJava callback
            // that runs before this method returns; an action that matches no case sends nothing.
            switch (mPegaAction) {
                case ACTION_GET_PEGA_OFFER:
                    getOffer();
                    break;
                case ACTION_CLICK_PEGA_OFFER:
                    clickOffer();
                    break;
                case ACTION_REJECT_PEGA_OFFER:
                    rejectOffer();
                    break;
                case ACTION_ACCEPT_PEGA_OFFER_ACTION:
                    accpetOfferWithAction();
                    break;
                case ACTION_ACCEPT_PEGA_OFFER_MIN_AND_ACTION:
                    acceptOfferWithMinAndAction();
                    break;
            }

        }
    }

    /**
     * The stored offer for the MIN is returned without a network call; only when the lookup yields
     * null does a Container request go out.
     */
    public void getOffer() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getMinPegaOffer(mMin, true, mPegaAccountOfferList);
        if (pegaOffer == null) {
            performGetPegaOffer(mMin);
        } else {
            sendResult(pegaOffer);
        }
    }

    /**
     * With no stored offer for the MIN there is nothing to report, so failure is sent at once and
     * no request is made; clickOffer does the same with the outcome "Clicked".
     */
    public void rejectOffer() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getMinPegaOffer(mMin, false, mPegaAccountOfferList);
        if (pegaOffer != null) {
            performPegaOfferOutcome(pegaOffer, "Rejected");
        } else {
            sendFailure();
        }
    }

    public void clickOffer() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getMinPegaOffer(mMin, false, mPegaAccountOfferList);
        if (pegaOffer != null) {
            performPegaOfferOutcome(pegaOffer, "Clicked");
        } else {
            sendFailure();
        }
    }

    /**
     * Looks the offer up by offer action and subaction rather than MIN, which is why the outcome
     * step reads the MIN from the offer itself.
     */
    public void accpetOfferWithAction() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getActionPegaOffer(mPegaOfferAction, mPegaOfferSubaction, mPegaAccountOfferList);
        if (pegaOffer != null) {
            performPegaOfferOutcome(pegaOffer, "Accepted");
        } else {
            sendFailure();
        }
    }

    public void acceptOfferWithMinAndAction() {
        PegaAccountOfferList.PegaOffer pegaOffer = PegaUtilities.getMinAndActionPegaOffer(mMin, mPegaOfferAction, mPegaOfferSubaction, mPegaAccountOfferList);
        if (pegaOffer != null) {
            performPegaOfferOutcome(pegaOffer, "Accepted");
        } else {
            sendFailure();
        }
    }

    /**
     * The request body is the RequestPegaOffer serialised with NON_NULL inclusion, so any unset
     * field is omitted from the JSON rather than sent as null.
     */
    private void performGetPegaOffer(String min) {
        RequestPegaOffer requestPegaOffer = new RequestPegaOffer();
        requestPegaOffer.setCustomerID(min);
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            String body = mapper.writeValueAsString(requestPegaOffer);

            PegaOfferRequest request = new PegaOfferRequest(body);
            tfLogger.add(getClass().toString(), "performGetPegaOffer", "min:  " + min);
            tfLogger.add(getClass().toString(), "Pega Get Offer  body:", "   " + body);

            // The trampoline scheduler runs the callable and the observer on the calling thread,
            // so the network call, parsing and sendResult or sendFailure all finish on the worker
            // thread before onHandleWork returns.
            Single.fromCallable(
                    () -> {
                        String result = "";
                        try {
                            // A thrown exception is logged and swallowed, leaving result as "",
                            // which reaches onSuccess and fails to parse, giving failure without a
                            // second log. A non-200 reply returns null, which RxJava 2
                            // fromCallable turns into a NullPointerException delivered to onError.
                            result = request.loadDataFromNetwork();
                        } catch (Exception e) {
                            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(""));
                            MyAccountFirebaseLogs.crashlyticsLogException(e);
                        }
                        return result;
                    }
            ).subscribeOn(Schedulers.trampoline())
                    .observeOn(Schedulers.trampoline())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String json) {
                            tfLogger.add(getClass().toString(), "Pega Offer onSuccess", "  Result = " + json);
                            if (request == null) {
                                sendFailure();
                            } else {
                                ObjectMapper mapper = new ObjectMapper();
                                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                try {
                                    PegaOfferResponse response = mapper.readValue(json, PegaOfferResponse.class);
                                    // Succeeds only if the top-level status is OK, the first
                                    // container's status is OK and its message is not the no-offer
                                    // text. An empty container list makes get(0) throw, which the
                                    // catch below turns into a failure.
                                    if (response.getStatus().equals(PegaOfferResponse.STATUS_OK) &&
                                            response.getContainerList().get(0).getStatus().equals(PegaOfferResponse.Container.STATUS_OK) &&
                                            !(response.getContainerList().get(0).getMessage() != null && response.getContainerList().get(0).getMessage().equals(PegaOfferResponse.Container.MESSAGE_NO_OFFER))) {
                                        // Take the offer ranked first
                                        Offer offer = null;
                                        // Picks the first entry whose rank is 1; for ranks [2, 1,
                                        // 1] it takes index 1 and stops.
                                        for (int i = 0; i < response.getContainerList().get(0).getRankedResults().size(); i++) {
                                            if (response.getContainerList().get(0).getRankedResults().get(i).getRank() == 1) {
                                                offer = response.getContainerList().get(0).getRankedResults().get(i);
                                                break;
                                            }
                                        }
                                        if (offer != null) {
                                            PegaUtilities.isOfferSupported(offer);
                                            if (PegaUtilities.isOfferSupported(offer)) {
                                                // addOffer records the offer against this MIN in the
                                                // working list and returns the PegaOffer that
                                                // sendResult parcels and stores.
                                                sendResult(PegaUtilities.addOffer(min, offer, mPegaAccountOfferList));
                                            } else {
                                                sendFailure();
                                            }
                                        }
                                    } else {
                                        sendFailure();
                                    }
                                } catch (Exception e) {
                                    // Failure is reported before logging, and the raw reply is
                                    // encrypted and logged only when it is non-blank, so an empty
                                    // reply such as "" is not logged.
                                    sendFailure();
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(json));
                                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The throwable is wrapped only to obtain a message for the local log;
                            // the Crashlytics calls below use the original throwable.
                            SpiceException exception = new SpiceException(e);
                            tfLogger.add(getClass().toString(), "Pega Offer onRequestFailure", exception.getMessage());
                            sendFailure();
                            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                            MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                        }
                    });

        } catch (Exception e) {
            sendFailure();
        }
    }

    /**
     * Posts the given outcome string for a stored offer by copying its name, issue, group,
     * interaction ID, rank, treatment and campaign ID into a single ranked result, with the
     * customer ID taken from the offer's MIN.
     */
    private void performPegaOfferOutcome(PegaAccountOfferList.PegaOffer pegaOffer, String outcome) {

        RequestPegaOutcome requestPegaOutcome = new RequestPegaOutcome();
        requestPegaOutcome.setCustomerID(pegaOffer.getMin());
        List<RequestPegaOutcome.RankedResult> rankedResults = new ArrayList<RequestPegaOutcome.RankedResult>();
        RequestPegaOutcome.RankedResult rankedResult = new RequestPegaOutcome.RankedResult();
        rankedResult.setName(pegaOffer.getOffer().getName());
        rankedResult.setIssue(pegaOffer.getOffer().getIssue());
        rankedResult.setGroup(pegaOffer.getOffer().getGroup());
        rankedResult.setInteractionId(pegaOffer.getOffer().getInteractionId());
        rankedResult.setOutcome(outcome);
        rankedResult.setRank(pegaOffer.getOffer().getRank());
        rankedResult.setTreatment(pegaOffer.getOffer().getTreatment());
        rankedResult.setCampaignID(pegaOffer.getOffer().getCampaignID());
        rankedResults.add(rankedResult);
        requestPegaOutcome.setRankedResults(rankedResults);

        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            String body = mapper.writeValueAsString(requestPegaOutcome);

            PegaOutcomeRequest request = new PegaOutcomeRequest(body);
            tfLogger.add(getClass().toString(), "performPegaOfferOutcome   ", "outcome: " + outcome);
            tfLogger.add(getClass().toString(), "Pega Outcome body:", "   " + body);

            // Runs exactly like the Container call above: synchronous on the worker thread, with a
            // swallowed exception leading to parse failure and a null reply leading to onError.
            Single.fromCallable(
                    () -> {
                        String result = "";
                        try {
                            result = request.loadDataFromNetwork();
                        } catch (Exception e) {
                            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(""));
                            MyAccountFirebaseLogs.crashlyticsLogException(e);
                        }
                        return result;
                    }
            ).subscribeOn(Schedulers.trampoline())
                    .observeOn(Schedulers.trampoline())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(String json) {
                            tfLogger.add(getClass().toString(), "Pega Outcome onSuccess", "  Result = " + json);
                            if (request == null) {
                                sendFailure();
                            } else {
                                ObjectMapper mapper = new ObjectMapper();
                                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                try {
                                    PegaOutcomeResponse response = mapper.readValue(json, PegaOutcomeResponse.class);
                                    if (response.getStatus().equals(PegaOutcomeResponse.STATUS_OK)) {
                                        // The stored status is updated by pegaOffer's own MIN, so
                                        // it also works on the accept-with-action path.
                                        PegaAccountOfferList.PegaOffer updatedPegaOffer = PegaUtilities.setOfferStatus(pegaOffer.getMin(), outcome, mPegaAccountOfferList);
                                        sendResult(updatedPegaOffer);
                                    } else {
                                        sendFailure();
                                    }
                                } catch (Exception e) {
                                    sendFailure();
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(json));
                                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            SpiceException exception = new SpiceException(e);
                            tfLogger.add(getClass().toString(), "Pega Outcome onRequestFailure", exception.getMessage());
                            sendFailure();
                            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                            MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                        }
                    });

        } catch (Exception e) {
            sendFailure();
        }
    }

    /**
     * The list is stored back in the application before the receiver is notified, so a job queued
     * in response already sees the added offer or updated status.
     */
    private void sendResult(PegaAccountOfferList.PegaOffer pegaOffer) {
        ((MyLibApplication) getApplicationContext()).setPegaAccountOfferList(mPegaAccountOfferList);
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESPONSE_PEGA_OFFER, pegaOffer);
        mReceiver.send(MSG_SUCCESS, bundle);
    }

    /**
     * Sends only the failure code, with no Bundle, so the receiver cannot tell which step failed.
     */
    private void sendFailure() {
        mReceiver.send(MSG_FAILURE, null);
    }

    /**
     * One static logger writing to "MyAccount.txt" is shared by all instances and by the inner
     * observers, which call getClass() on themselves when tagging entries.
     */
    protected static SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
