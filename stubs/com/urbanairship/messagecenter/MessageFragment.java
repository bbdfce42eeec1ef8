// Stand-in for the Urban Airship SDK: shows one inbox message's body in a web view and marks it read.
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.urbanairship.webkit.AirshipWebView;

public class MessageFragment extends Fragment {

    private static final String ARG_MESSAGE_ID = "messageId";

    public static MessageFragment newInstance(String messageId) {
        MessageFragment fragment = new MessageFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_MESSAGE_ID, messageId);
        fragment.setArguments(arguments);
        return fragment;
    }

    public String getMessageId() {
        return getArguments() == null ? null : getArguments().getString(ARG_MESSAGE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AirshipWebView webView = new AirshipWebView(inflater.getContext());
        Message message = MessageCenter.shared().getInbox().getMessage(getMessageId());
        if (message != null) {
            String body = message.getBody();
            if (body != null && (body.startsWith("http://") || body.startsWith("https://"))) {
                webView.loadUrl(body);
            } else {
                webView.loadDataWithBaseURL(null, body == null ? "" : body, "text/html", "utf-8", null);
            }
            message.markRead();
        }
        return webView;
    }
}
