/*
 * Binds the views of SignUpActivity's layout into its fields and routes UI events to its handler
 * methods, in ButterKnife's generated pattern. The constructor looks up each view by resource id
 * and assigns it to the activity field. It keeps its own reference to the view and attaches either
 * a debounced click listener or a TextWatcher that calls the matching activity method. unbind
 * reverses this: it clears the activity fields, then detaches every listener through the saved
 * view and watcher references. It may run only once per instance.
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

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private SignUpActivity target;

  private View btnSignUpView;

  private View tvAlreadyAccountView;

  /**
   * Kept so unbind can pass this exact watcher instance to removeTextChangedListener; a different
   * instance would not match and this one would stay attached.
   */
  private TextWatcher emailTextWatcher;

  private View edtEmailView;

  private TextWatcher passwordTextWatcher;

  private View edtPasswordView;

  private TextWatcher nameTextWatcher;

  private View edtNameView;

  private View btnFbLoginView;

  private View btnGoogleLoginView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a missing view
    // fails at bind time instead of leaving a null field; castView likewise throws if the view is
    // not a Button.
    view = Utils.findRequiredView(source, R.id.btnSignUp, "field 'btnSignup' and method 'onSignUpClick'");
    target.btnSignup = Utils.castView(view, R.id.btnSignUp, "field 'btnSignup'", Button.class);
    btnSignUpView = view;
    // The debouncing listener ignores further clicks until the main thread has run again after the
    // first, so a fast double tap calls onSignUpClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAlreadyAccount, "field 'tvAlreadyAccount' and method 'onTvAlreadyAccount'");
    target.tvAlreadyAccount = Utils.castView(view, R.id.tvAlreadyAccount, "field 'tvAlreadyAccount'", TextView.class);
    tvAlreadyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvAlreadyAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtEmail, "field 'edtEmail' and method 'onEdtEmailTextChange'");
    target.edtEmail = Utils.castView(view, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    edtEmailView = view;
    // Only onTextChanged forwards to the activity, so the handler runs once per edit, e.g. once
    // per typed character, and receives none of the change details.
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEdtEmailTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.edtPassword, "field 'edtPassword' and method 'onEdtPasswordTextChange'");
    target.edtPassword = Utils.castView(view, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    edtPasswordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEdtPasswordTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.edtName, "field 'edtName' and method 'onEdtNameChange'");
    target.edtName = Utils.castView(view, R.id.edtName, "field 'edtName'", EditText.class);
    edtNameView = view;
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEdtNameChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.btnFbLogin, "field 'btnFbLogin' and method 'onFbLoginClick'");
    target.btnFbLogin = Utils.castView(view, R.id.btnFbLogin, "field 'btnFbLogin'", Button.class);
    btnFbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoggleLogin, "field 'btnGoggleLogin' and method 'onBtnGoogleLoginClick'");
    target.btnGoggleLogin = Utils.castView(view, R.id.btnGoggleLogin, "field 'btnGoggleLogin'", Button.class);
    btnGoogleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGoogleLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first; the listeners are then removed through this binder's own
    // view references, which these assignments do not affect.
    target.btnSignup = null;
    target.tvAlreadyAccount = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtName = null;
    target.btnFbLogin = null;
    target.btnGoggleLogin = null;

    // Each view loses its listener before the binder drops its reference. The three text fields
    // are handled the same way with removeTextChangedListener, which needs the stored watcher
    // instance.
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
    tvAlreadyAccountView.setOnClickListener(null);
    tvAlreadyAccountView = null;
    ((TextView) edtEmailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    edtEmailView = null;
    ((TextView) edtPasswordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    edtPasswordView = null;
    ((TextView) edtNameView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    edtNameView = null;
    btnFbLoginView.setOnClickListener(null);
    btnFbLoginView = null;
    btnGoogleLoginView.setOnClickListener(null);
    btnGoogleLoginView = null;
  }
}
