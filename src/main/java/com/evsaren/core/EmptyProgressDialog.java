/*
 * Shows a blocking busy indicator: an untitled dialog with a transparent background that holds
 * only a progress spinner tinted with the app's dark primary colour. It starts non-cancelable;
 * callers show it directly or with a timed auto-dismiss and hide it with cancelProgressDialog.
 */
package com.evsaren.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Window;
import android.widget.ProgressBar;

import com.evsaren.R;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class EmptyProgressDialog {
	/**
	 * Set once in the constructor and never cleared, so the null checks below always pass.
	 */
	private Dialog pDialog;
	private Timer timer;


	//constructor expects Context ctx as parameter
	public EmptyProgressDialog(Context ctx){
		this.pDialog = new Dialog(ctx);

		this.pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Objects.requireNonNull(this.pDialog.getWindow()).getDecorView().setBackgroundResource(android.R.color.transparent);

		ProgressBar wait = new ProgressBar(ctx);
		wait.getIndeterminateDrawable().setColorFilter(ctx.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

		this.pDialog.setContentView(wait);

		this.pDialog.setCancelable(false);

	}

	public void setCancelable(boolean cancelable) {
		if (pDialog != null)
			pDialog.setCancelable(cancelable);
	}

	public void showProgressDialog() {
		if(pDialog!=null)
			pDialog.show();

	}

	/**
	 * timeDelay is in milliseconds; the dismiss runs on the timer's background thread, and
	 * Dialog.dismiss hands it to the dialog's own thread.
	 */
	public void showProgressDialog(int timeDelay) {
		if(pDialog!=null) {
			pDialog.show();
		}

		// Each call replaces the field with a new timer without cancelling an earlier one, so an
		// earlier pending dismiss still fires.
		final Timer timer = this.timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				if(pDialog != null) {
					if (pDialog.isShowing())
						pDialog.dismiss();
				}
				timer.cancel(); // its thread ends once the task has run
			}
		};
		timer.schedule(timerTask, timeDelay);
	}

	public void cancelProgressDialog() {
		if(pDialog!=null && pDialog.isShowing())
			pDialog.dismiss();
	}

	public boolean isShowing() {
		return this.pDialog.isShowing();
	}
}
