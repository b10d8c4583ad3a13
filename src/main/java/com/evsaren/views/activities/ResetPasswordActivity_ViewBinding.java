/*
 * Binds ResetPasswordActivity's fields and click handlers to views in its layout, and undoes that
 * binding in unbind. The constructor looks up each id under the source view and throws with a
 * descriptive message if a required view is missing or has the wrong type. It assigns the fields
 * and attaches listeners that forward taps to onBtnResetClick, onContinueClick and onCancelClick.
 * The clickable views are also kept in fields so that unbind can detach their listeners. unbind
 * works once; a second call throws.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View btnResetView;
  private View btnContinueView;
  private View imgEndView;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches from the window's decor view, so it finds every id in the content view as long as
    // setContentView has already run.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    View view;
    // A single lookup serves both the field and the click listener, and the description names both
    // so that a failure message shows which use needed the view.
    view = Utils.findRequiredView(source, R.id.btnReset, "field 'btnReset' and method 'onBtnResetClick'");
    target.btnReset = Utils.castView(view, R.id.btnReset, "field 'btnReset'", Button.class);
    btnResetView = view;
    // The debouncing listener suppresses rapid repeated taps, so one burst of taps does not start
    // several reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnResetClick();
      }
    });
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'tvDone'", TextView.class);
    target.tvDoneMsg = Utils.findRequiredViewAsType(source, R.id.tvDoneMsg, "field 'tvDoneMsg'", TextView.class);
    target.tvInboxMsg = Utils.findRequiredViewAsType(source, R.id.tvInboxMsg, "field 'tvInboxMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    target.layoutResetPassword = Utils.findRequiredViewAsType(source, R.id.layoutResetPassword, "field 'layoutResetPassword'", ConstraintLayout.class);
    target.layoutResetPasswordDone = Utils.findRequiredViewAsType(source, R.id.layoutResetPasswordDone, "field 'layoutResetPasswordDone'", ConstraintLayout.class);
    // imgEnd has no field in the activity; only its click handler is bound, so this view is kept
    // only so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.imgEnd, "method 'onCancelClick'");
    imgEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // Clearing target right after reading it makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.btnReset = null;
    target.tvDone = null;
    target.tvDoneMsg = null;
    target.tvInboxMsg = null;
    target.btnContinue = null;
    target.layoutResetPassword = null;
    target.layoutResetPasswordDone = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click classes.
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    imgEndView.setOnClickListener(null);
    imgEndView = null;
  }
}
