/*
 * Shows a rating prompt with "rate now" and "later" buttons. showAlertDialog puts its own click
 * handlers on both buttons, replacing the dialog's dismiss-on-click. "Rate now" opens the store
 * address from resources, then calls the caller's listener if one is set, otherwise dismisses.
 * "Later" does the same without opening anything. Listeners and the launch context are fields read
 * at click time, so they can be set before or after showing.
 */
package com.evsaren.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsaren.R;

public class RateAlertDialog {

    private final AlertDialog alertDialog;
    /**
     * When null, "later" simply dismisses the dialog.
     */
    private LaterClickListener laterClickListener;
    private RateNowClickListener rateNowClickListener;
    /**
     * Context used to launch the store; when null, the dialog's own context is used.
     */
    private Context rateNowContext;

    public RateAlertDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_msg)
                .setPositiveButton(R.string.rate_dialog_rate_now, null)
                .setNegativeButton(R.string.rate_dialog_later, null)
                .create();
    }

    public void showAlertDialog() {
        // The buttons exist only after show(), so the handlers are attached after it.
        alertDialog.show();
        // listeners may be set after showing: the buttons read them on click
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onRateNowClick);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(this::onLaterClick);
    }

    public void dismissAlertDialog() {
        if (alertDialog.isShowing())
            alertDialog.dismiss();
    }

    public void setLaterClickListener(LaterClickListener laterClickListener) {
        this.laterClickListener = laterClickListener;
    }

    public void setRateNowClickListener(Context context, RateNowClickListener rateNowClickListener) {
        this.rateNowContext = context;
        this.rateNowClickListener = rateNowClickListener;
    }

    private void onLaterClick(View button) {
        // When a listener is set, closing the dialog is left to it; the dialog otherwise stays
        // open.
        if (laterClickListener != null)
            laterClickListener.onLaterClick(button);
        else
            dismissAlertDialog();
    }

    private void onRateNowClick(View button) {
        Context context = rateNowContext != null ? rateNowContext : alertDialog.getContext();
        try {
            // ACTION_VIEW opens whichever app handles the address, such as the store app or a
            // browser.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.play_store_url))));
        } catch (ActivityNotFoundException e) {
            // No app can handle the address: the error is logged, and the listener or dismiss
            // still runs below.
            Loggers.error("Play store not found==" + e.getMessage());
        }
        // Runs after the launch attempt, whether it succeeded or not.
        if (rateNowClickListener != null)
            rateNowClickListener.onRateNowClick(button);
        else
            dismissAlertDialog();
    }

    public interface LaterClickListener {
        void onLaterClick(View button);
    }

    public interface RateNowClickListener {
        void onRateNowClick(View button);
    }
}
