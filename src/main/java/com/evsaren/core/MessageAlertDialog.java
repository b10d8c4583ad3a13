/*
 * Wraps one AlertDialog with OK and Cancel buttons, showing a title and message. Button text,
 * click handling and Cancel visibility are changed through setters. The setters use getButton,
 * which returns null until the dialog has been shown, so showAlertMessage must run first. A
 * listener set this way replaces the dialog's own click handling, so a click runs only that
 * listener and leaves the dialog open until dismissAlert is called.
 */
package com.evsaren.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class MessageAlertDialog {

    private final AlertDialog alertDialog;

    public MessageAlertDialog(Context context) {
        // both buttons exist from the start so that the listeners set after showing can relabel them
        alertDialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void showAlertMessage(String title, String message) {
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    public void setCancelButtonVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE, and needs the dialog already shown.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(visibility);
    }

    public void setOkButtonListener(String label, final PositiveButtonListener positiveButtonListener) {
        Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setText(label);
        // The method reference passes the clicked Button on as the okButton argument.
        okButton.setOnClickListener(positiveButtonListener::onOkClicked);
    }

    public void setCancelButtonListener(String label, final NegativeButtonListener negativeButtonListener) {
        Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelButton.setText(label);
        cancelButton.setOnClickListener(negativeButtonListener::onCancelClicked);
    }

    public void dismissAlert() {
        // Guarded so a call on a dialog that is not showing does nothing.
        if (alertDialog.isShowing())
            alertDialog.dismiss();
    }

    public interface PositiveButtonListener {
        void onOkClicked(View okButton);
    }

    public interface NegativeButtonListener {
        void onCancelClicked(View cancelButton);
    }
}
