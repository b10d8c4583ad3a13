/*
 * Lets the user request a password reset for an email address. A tap on the reset button validates
 * the trimmed input, shows a progress dialog and hands the address to the presenter. The presenter
 * answers through onResetPasswordSuccess or onErrorShow, and both dismiss the dialog. Success
 * swaps the form layout for a confirmation layout and sets isPasswordReset. After that, the close
 * icon and the continue button clear all stored preferences and restart at SplashActivity.
 * onCreate must bind the views before initViews touches them.
 */
package com.evsaren.views.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.ResetPasswordActivityView;
import com.evsaren.presenters.ResetPasswordActivityPresenter;

public class ResetPasswordActivity extends AppCompatActivity implements ResetPasswordActivityView {

    private ResetPasswordActivityPresenter presenter;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.btnReset)
    Button btnReset;
    @BindView(R.id.tvDone)
    TextView tvDone;
    @BindView(R.id.tvDoneMsg)
    TextView tvDoneMsg;
    @BindView(R.id.tvInboxMsg)
    TextView tvInboxMsg;
    @BindView(R.id.btnContinue)
    Button btnContinue;
    @BindView(R.id.layoutResetPassword)
    ConstraintLayout layoutResetPassword;
    @BindView(R.id.layoutResetPasswordDone)
    ConstraintLayout layoutResetPasswordDone;
    private EmptyProgressDialog progressDialog;
    /**
     * Becomes true only in onResetPasswordSuccess; onCancelClick uses it to choose between logging
     * out and just closing.
     */
    private boolean isPasswordReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Binding has to come before initViews, which dereferences every bound field.
        ButterKnife.bind(this);
        initViews();
        initPresenter();
    }

    private void initViews() {

        Typeface typeface = CommonHelper.getAppFontMedium();

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        setSupportActionBar(toolbar);

        tvTitle.setText(getResources().getString(R.string.reset_password));
        tvTitle.setTypeface(typeface);
        btnReset.setTypeface(typeface);
        edtEmail.setTypeface(typeface);
        tvDone.setTypeface(typeface);
        tvDoneMsg.setTypeface(typeface);
        tvInboxMsg.setTypeface(typeface);
        btnContinue.setTypeface(typeface);

        // The screen always starts on the form, and the done layout appears only after a
        // successful reset.
        layoutResetPassword.setVisibility(View.VISIBLE);
        layoutResetPasswordDone.setVisibility(View.GONE);

        progressDialog = new EmptyProgressDialog(this);
    }

    private void initPresenter() {
        presenter = new ResetPasswordActivityPresenter(this);
    }

    private void resetPassword(String email) {
        // With no network nothing is shown and no request is sent, so the progress dialog is
        // opened only when the presenter will call back.
        if (CommonHelper.isNetworkAvailable(this)) {
            progressDialog.showProgressDialog();
            presenter.resetPassword(this, email);
        }
    }

    public boolean validate(EditText editText) {

        String validMandatoryEdt = editText.getText().toString().trim();
        boolean isValid = false;

        if (validMandatoryEdt.isEmpty()) {
            editText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_email_err_msg));
        } else if (!CommonHelper.isValidEmail(validMandatoryEdt)) {
            editText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_correct_email_err_msg));
        } else {
            editText.getBackground().setColorFilter(getResources().getColor(R.color.app_text_color), PorterDuff.Mode.SRC_ATOP);
            isValid = true;
        }
        return isValid;
    }

    @OnClick(R.id.imgEnd)
    public void onCancelClick() {
        // Before a reset succeeds the close icon only finishes this screen; after success it logs
        // out.
        if (isPasswordReset) {
            logOut();
        } else {
            finish();
        }
    }

    @OnClick(R.id.btnContinue)
    public void onContinueClick() {
        logOut();
    }

    @OnClick(R.id.btnReset)
    public void onBtnResetClick() {
        if (validate(edtEmail)) {
            resetPassword(edtEmail.getText().toString().trim());
        }
    }

    private void logOut() {
        // Clears every stored preference before restarting, so the app starts again with no saved
        // values.
        Preferences.getInstance().clear();
        dispatchSplashActivity();
    }

    private void dispatchSplashActivity() {
        finish();
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP removes any activities above an existing SplashActivity in the task instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onResetPasswordSuccess() {
        // The dialog is dismissed only while the activity is still live; onDestroy cancels it in
        // any case.
        if (!isFinishing()) {
            progressDialog.cancelProgressDialog();
        }

        isPasswordReset = true;
        layoutResetPassword.setVisibility(View.GONE);
        layoutResetPasswordDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorShow(String message) {
        if (!isFinishing()) {
            progressDialog.cancelProgressDialog();
        }
        // The snackbar is shown for validation errors as well as for presenter errors.
        CommonHelper.shortSnackbarBuilder(this, message);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the dialog from outliving the activity's window.
        progressDialog.cancelProgressDialog();
        super.onDestroy();
    }
}
