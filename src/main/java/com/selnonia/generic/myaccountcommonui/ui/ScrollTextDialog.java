package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * Dialog with a title, a scrolling body, an optional underlined text link and one or two buttons.
 * The right button is always shown; the left one only after setTwoButtons. Setters may be called
 * before or after commitDialog: values set after the dialog is built are applied to its views at
 * once.
 */
public class ScrollTextDialog extends DialogFragment {

    public interface CustomDialogPositiveButtonClickListener {
        void onPositiveButtonClick(Dialog dialog);
    }

    public interface CustomDialogNegativeButtonClickListener {
        void onNegativeButtonClick(Dialog dialog);
    }

    public interface CustomDialogTextLinkLisetner {
        void onClickTextLink(Dialog dialog);
    }

    private static final int BODY_MAX_LINES = 10;

    private String title;
    private String body;
    private String leftButtonText;
    private String rightButtonText;
    private String linkText;
    private boolean twoButtons;
    private boolean maxLinesForBodyText;
    private CustomDialogPositiveButtonClickListener leftButtonListener;
    private CustomDialogNegativeButtonClickListener rightButtonListener;
    private CustomDialogTextLinkLisetner textLinkListener;

    private TextView titleView;
    private TextView bodyView;
    private TextView linkView;
    private Button leftButton;
    private Button rightButton;

    public ScrollTextDialog() {
    }

    /**
     * Clears every field, so one instance can be set up again from scratch.
     */
    public void init() {
        title = null;
        body = null;
        leftButtonText = null;
        rightButtonText = null;
        linkText = null;
        twoButtons = false;
        maxLinesForBodyText = false;
        leftButtonListener = null;
        rightButtonListener = null;
        textLinkListener = null;
    }

    public void setFields(String title, String body) {
        this.title = title;
        this.body = body;
        applyFields();
    }

    public void setTwoButtons() {
        twoButtons = true;
        applyFields();
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        applyFields();
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        applyFields();
    }

    public void setLinktext(String linkText) {
        this.linkText = linkText;
        applyFields();
    }

    public void setMaxLinesForBodyText() {
        maxLinesForBodyText = true;
        applyFields();
    }

    public void setCustomDialogLeftButtonClickListener(CustomDialogPositiveButtonClickListener listener) {
        this.leftButtonListener = listener;
    }

    public void setCustomDialogRightButtonClickListener(CustomDialogNegativeButtonClickListener listener) {
        this.rightButtonListener = listener;
    }

    public void setCustomDialogTextLinkList(CustomDialogTextLinkLisetner listener) {
        this.textLinkListener = listener;
    }

    /**
     * Shows the dialog unless the activity is finishing or destroyed; the state-loss commit lets it
     * show after onSaveInstanceState too.
     */
    public void commitDialog(AppCompatActivity activity, String tag) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scroll_text);
        titleView = dialog.findViewById(R.id.scroll_text_dialog_title);
        bodyView = dialog.findViewById(R.id.scroll_text_dialog_body);
        linkView = dialog.findViewById(R.id.scroll_text_dialog_link);
        leftButton = dialog.findViewById(R.id.scroll_text_dialog_left_button);
        rightButton = dialog.findViewById(R.id.scroll_text_dialog_right_button);
        linkView.setPaintFlags(linkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        leftButton.setOnClickListener(v -> {
            if (leftButtonListener != null) {
                leftButtonListener.onPositiveButtonClick(dialog);
            } else {
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(v -> {
            if (rightButtonListener != null) {
                rightButtonListener.onNegativeButtonClick(dialog);
            } else {
                dialog.dismiss();
            }
        });
        linkView.setOnClickListener(v -> {
            if (textLinkListener != null) {
                textLinkListener.onClickTextLink(dialog);
            }
        });
        applyFields();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        bodyView = null;
        linkView = null;
        leftButton = null;
        rightButton = null;
    }

    private void applyFields() {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        // Bodies from scripts and remote config may hold HTML; plain text is shown as given.
        if (body != null && body.contains("<")) {
            bodyView.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
            bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            bodyView.setText(body);
        }
        if (maxLinesForBodyText) {
            bodyView.setMaxLines(BODY_MAX_LINES);
            bodyView.setVerticalScrollBarEnabled(true);
            bodyView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        if (linkText != null) {
            linkView.setText(linkText);
            linkView.setVisibility(View.VISIBLE);
        } else {
            linkView.setVisibility(View.GONE);
        }
        rightButton.setText(rightButtonText != null ? rightButtonText : getString(R.string.ok));
        leftButton.setText(leftButtonText != null ? leftButtonText : getString(R.string.cancel));
        leftButton.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
    }
}
