/*
 * Binds EditProfileFragment's seven text and image fields and two click handlers to its inflated
 * layout. The reset button is both a field and a click source. imgEnd only forwards clicks to
 * onDoneClick. The clicked views are remembered here so unbind can detach their listeners after
 * nulling the target's fields.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * Held separately so unbind can remove the listener even though it also nulls the target's
   * btnResetPassword.
   */
  private View btnResetPasswordClickView;

  /**
   * imgEnd has no field on the target, so this is the only reference to it.
   */
  private View imgEndClickView;

  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // A single lookup feeds both the field and the click handler, and its error message names
    // both.
    view = Utils.findRequiredView(source, R.id.btnResetPassword, "field 'btnResetPassword' and method 'onBtnResetPasswordClick'");
    target.btnResetPassword = Utils.castView(view, R.id.btnResetPassword, "field 'btnResetPassword'", Button.class);
    btnResetPasswordClickView = view;
    // The debouncing listener swallows a second click arriving before the first is reset, so one
    // tap starts ResetPasswordActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnResetPasswordClick();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserEmail = Utils.findRequiredViewAsType(source, R.id.tvUserEmail, "field 'tvUserEmail'", TextView.class);
    target.tvLoginMethod = Utils.findRequiredViewAsType(source, R.id.tvLoginMethod, "field 'tvLoginMethod'", TextView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgEnd, "method 'onDoneClick'");
    imgEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // A second unbind call throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnResetPassword = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvUserName = null;
    target.tvUserEmail = null;
    target.tvLoginMethod = null;
    target.imgProfile = null;

    // Listeners are detached after the fields are cleared, through the views saved in the
    // constructor.
    btnResetPasswordClickView.setOnClickListener(null);
    btnResetPasswordClickView = null;
    imgEndClickView.setOnClickListener(null);
    imgEndClickView = null;
  }
}
