/*
 * A started service that sends one set-push-message-status request through a RoboSpice
 * SpiceManager and reports the result to the caller's ResultReceiver. onStartCommand reads the
 * message property list and the receiver from the extras, starts the SpiceManager if it is not
 * running and queues the request. The listener logs the outcome, sends MSG_SUCCESS or MSG_ERROR,
 * and stops the service, and onDestroy stops the SpiceManager. The receiver and the list are
 * fields replaced on every start, so a second start before the first reply redirects both replies
 * to the newer receiver.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restcommon.CachedSpiceService;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSetPushMessageStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.SetPushMessageStatusRequest;

import java.io.IOException;
import java.util.ArrayList;

public class PushMessageStatusService extends Service {
    /**
     * The receiver may be null when the caller supplied none, so every send checks it first.
     */
    private ResultReceiver receiver;
    private ArrayList<RequestSetPushMessageStatus.SetPushMessageStatus.MessageProperties> msgPropList;

    protected SpiceManager spiceManager = new SpiceManager(CachedSpiceService.class);
    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    /**
     * Set when the field is initialised, so it refers to this service instance, which is later
     * used to start the SpiceManager.
     */
    private Context context = this;

    public static final String MSG_HANDLER = "MessageHandler";
    public static final String MsgPropList = "MsgPropList";
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_ERROR = -1;



    private class SetPushMessageStatusListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            tfLogger.close();
            if (receiver != null) {
                receiver.send(MSG_ERROR, null);
            }
            // Stopping here means a failed request also ends the service.
            stopSelf();
        }

        @Override
        public void onRequestSuccess(String responseStr) {
            if(null == responseStr){
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                tfLogger.close();
                if(receiver != null) receiver.send(MSG_ERROR, null);
                stopSelf();
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + responseStr );

            ObjectMapper objMapper = new ObjectMapper();
            // Unknown fields in the response are ignored, so extra server fields do not turn a
            // success into an error.
            objMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponseEmpty response = new ResponseEmpty();
                try {
                    response = objMapper.readValue(responseStr, ResponseEmpty.class);
                }catch(IOException e){
                    // After a parse error, execution continues with the default ResponseEmpty, and
                    // any exception from reading its status is handled by the outer catch.
                    if(receiver != null) receiver.send(MSG_ERROR, null);
                }

                // Any response type other than SUCCESS is reported as MSG_ERROR.
                if (!response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
                {
                    int errorCode = Integer.parseInt(response.getStatus().getResponseCode());
                    if(receiver != null) receiver.send(MSG_ERROR, null);
                }
                else if(receiver != null) receiver.send(MSG_SUCCESS, null);
                // The service stops after every parsed reply, whether it reports success or
                // failure.
                stopSelf();

            }catch(Exception e){
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                stopSelf();
            }
            tfLogger.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // shouldStop is called only if the manager was started, which onStartCommand does on the
        // first start.
        if (spiceManager.isStarted()) spiceManager.shouldStop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // When the intent has no extras, msgPropList and receiver keep their previous values,
            // which are null on the first start.
            msgPropList = intent.getExtras().getParcelableArrayList(MsgPropList);
            receiver = (ResultReceiver) bundle.get(MSG_HANDLER);
        }
        if (!spiceManager.isStarted()) spiceManager.start(context);
        startRetry(msgPropList);
        // With START_NOT_STICKY the service is not restarted after being killed, so a request
        // still in flight is lost with no reply.
        return START_NOT_STICKY;
    }

    public void startRetry(ArrayList<RequestSetPushMessageStatus.SetPushMessageStatus.MessageProperties> msgPropList){
        tfLogger.add(this.getClass().toString(), "performPushMessageSatus", "");

        SetPushMessageStatusRequest request = new SetPushMessageStatusRequest(msgPropList);
        request.setPriority(50);
        // With a null retry policy, RoboSpice makes only one attempt, and its failure goes
        // straight to onRequestFailure.
        request.setRetryPolicy(null);

        spiceManager.execute(request, new SetPushMessageStatusListener());
    }
}
