/*
 * Connects SignInActivity's annotated fields and handler methods to the inflated views. Each
 * required view is looked up by id, cast to its field type and stored on the activity. Click
 * handlers are attached through debounced listeners and the two text fields get watchers that call
 * the activity's text-change methods. Every view and watcher is kept in a field so that unbind can
 * detach them and clear the activity's references, and unbind may run only once.
 */
package com.evsaren.views.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SignInActivity target;

  /**
   * Each view is kept here so unbind can remove the listener attached to it.
   */
  private View loginButtonView;
  private View resetPasswordView;
  private View newUserView;
  private View emailView;
  private TextWatcher emailWatcher;
  private View passwordView;
  private TextWatcher passwordWatcher;
  private View fbLoginView;
  private View googleLoginView;

  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the window's decor view as the root that all ids are looked up from.
    this(target, target.getWindow().getDecorView());
  }

  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so the failure can say which binding is
    // missing when the id is not found.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onBtnLoginClick'");
    // castView checks that the view is the declared type before it is stored on the activity.
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // The debouncing listener ignores rapid repeated clicks, so a double tap starts one login
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvResetPassword, "field 'tvResetPassword' and method 'onResetPasswordClick'");
    target.tvResetPassword = Utils.castView(view, R.id.tvResetPassword, "field 'tvResetPassword'", TextView.class);
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNewUser, "field 'tvNewUser' and method 'onTvNewUserClick'");
    target.tvNewUser = Utils.castView(view, R.id.tvNewUser, "field 'tvNewUser'", TextView.class);
    newUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvNewUserClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtEmail, "field 'edtEmail' and method 'onEdtEmailTextChange'");
    target.edtEmail = Utils.castView(view, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    emailView = view;
    // Only onTextChanged does anything. The other two callbacks are empty because the activity
    // only needs to know that the text changed.
    emailWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEdtEmailTextChange();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    view = Utils.findRequiredView(source, R.id.edtPassword, "field 'edtPassword' and method 'onEdtPasswordTextChange'");
    target.edtPassword = Utils.castView(view, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    passwordView = view;
    // Works like the email watcher and resets the password field's tint on each change.
    passwordWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEdtPasswordTextChange();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = Utils.findRequiredView(source, R.id.btnFbLogin, "field 'btnFbLogin' and method 'onFbLoginClick'");
    target.btnFbLogin = Utils.castView(view, R.id.btnFbLogin, "field 'btnFbLogin'", Button.class);
    fbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoggleLogin, "field 'btnGoggleLogin' and method 'onBtnGoogleLoginClick'");
    target.btnGoggleLogin = Utils.castView(view, R.id.btnGoggleLogin, "field 'btnGoggleLogin'", Button.class);
    googleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGoogleLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's bound fields are cleared so they no longer point at views after unbinding.
    target.btnLogin = null;
    target.tvResetPassword = null;
    target.tvNewUser = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.btnFbLogin = null;
    target.btnGoggleLogin = null;

    // Removing the listeners breaks the references from the views back to the activity held by the
    // anonymous classes.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    newUserView.setOnClickListener(null);
    newUserView = null;
    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    // The watcher was removed from the view just above, so dropping the reference here leaves
    // nothing attached.
    emailWatcher = null;
    emailView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    fbLoginView.setOnClickListener(null);
    fbLoginView = null;
    googleLoginView.setOnClickListener(null);
    googleLoginView = null;
  }
}
