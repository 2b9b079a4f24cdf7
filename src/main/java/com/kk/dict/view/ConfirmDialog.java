package com.kk.dict.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kk.dict.studys.R;

/**
 * Message dialog with a cancel (left, negative) and an ok (right, positive) button. Callers name
 * the same setters in several ways; each name sets the same text or listener. A button with no
 * listener just closes the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView messageText;
    private TextView cancelButton;
    private View splitLine;
    private TextView okButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context);
        // This must come before setContentView or Android throws; it removes the dialog's title
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        messageText = (TextView) findViewById(R.id.text_content);
        cancelButton = (TextView) findViewById(R.id.button_cancel);
        splitLine = findViewById(R.id.image_split_line);
        okButton = (TextView) findViewById(R.id.button_ok);
        // Both buttons share this one listener, and onClick tells them apart by comparing the
        // clicked view with okButton.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setMessage(int resId) {
        messageText.setText(resId);
    }

    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    public void setPositiveButtonText(int resId) {
        okButton.setText(resId);
    }

    public void setPositiveText(int resId) {
        setPositiveButtonText(resId);
    }

    public void setRightButtonText(int resId) {
        setPositiveButtonText(resId);
    }

    public void setNegativeButtonText(int resId) {
        cancelButton.setText(resId);
    }

    public void setNegativeText(int resId) {
        setNegativeButtonText(resId);
    }

    public void setLeftButtonText(int resId) {
        setNegativeButtonText(resId);
    }

    /**
     * Passing null clears the listener, and the button then only closes the dialog.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    /**
     * The cancel button's listener; the back key still goes to Dialog's own
     * setOnCancelListener(DialogInterface.OnCancelListener).
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    /**
     * Hides the cancel button and the line beside it, for a one-button alert.
     */
    public void setNegativeVisible(boolean visible) {
        // GONE frees the space instead of leaving a blank slot, as INVISIBLE would.
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        splitLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than okButton counts as the negative button.
        View.OnClickListener listener = v == okButton ? positiveListener : negativeListener;
        if (listener != null) {
            listener.onClick(v);
        }
        // The dialog closes after the listener runs, whether or not a listener was set, so a
        // listener cannot keep it open.
        dismiss();
    }
}
