/*
 * Runs the registration screen, where a user signs up with name, email and password, with
 * Facebook, or with Google, and each path ends in the presenter's signUp call. The email path is a
 * chain of presenter callbacks: onSignUpClick validates the fields and checks the network,
 * isEmailValid answers in emailValidStatus, that asks isEmailExists, and emailExistsStatus either
 * shows an error or calls signUp. Facebook login yields a token that FbGraphRequestHelper turns
 * into an FbUser; Google sign-in returns through the ActivityLauncher callback into
 * handleGoogleSignInResult. The fields emailId and signUpMethod carry state between these
 * callbacks, and onUserDetails stores credentials, logs the registration, sends the FCM token and
 * opens MainActivity.
 */
package com.evsaren.views.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evsaren.R;
import com.evsaren.core.AmplitudeHelper;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.FbAppEventHelper;
import com.evsaren.core.FbGraphRequestHelper;
import com.evsaren.core.FirebaseAnalyticsEventHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.Preferences;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.FbGraphRequestListener;
import com.evsaren.interfaces.SignUpActivityView;
import com.evsaren.models.FbUser;
import com.evsaren.models.UserDetails;
import com.evsaren.presenters.SignUpActivityPresenter;
import com.evsaren.views.ActivityLauncher;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Implements the view callbacks the presenter answers through, the listener for Facebook Graph
 * results, and the launcher result interface used for Google sign-in.
 */
public class SignUpActivity extends AppCompatActivity implements SignUpActivityView, FbGraphRequestListener, ActivityLauncher.OnActivityResult {
    private final ActivityLauncher activityLauncher;
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.btnSignUp)
    Button btnSignup;
    @BindView(R.id.btnFbLogin)
    Button btnFbLogin;
    @BindView(R.id.btnGoggleLogin)
    Button btnGoggleLogin;
    @BindView(R.id.tvAlreadyAccount)
    TextView tvAlreadyAccount;

    /**
     * Request code that the Google launcher lambda hands to onActivityResultCallback so the result
     * is routed to handleGoogleSignInResult.
     */
    private final int RC_SIGN_IN = 0;
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;
    private EmptyProgressDialog emptyProgressDialog;
    private SignUpActivityPresenter signUpActivityPresenter;
    /**
     * True while the password is shown as plain text; each tap on the eye icon flips it.
     */
    private boolean isShowPasswordClicked;
    private String userName;
    /**
     * Email of the account being registered, set by emailExistsStatus, handleGoogleSignInResult or
     * onFbGraphRequestCompleted before signUp, and saved later by the success callbacks.
     */
    private String emailId;
    /**
     * Holds "Inviter", "Facebook" or "Google" from the clicked button and is reported in the
     * registration events in onUserDetails.
     */
    private String signUpMethod;

    /**
     * Registering at construction makes the launcher ready before onCreate, so
     * onBtnGoogleLoginClick can launch with it at any later click.
     */
    public SignUpActivity() {
        // Register the activity result
        activityLauncher = ActivityLauncher.registerActivityForResult(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Binding must come after setContentView and before initViews, because initViews styles
        // the bound fields and they are null until bound.
        ButterKnife.bind(this);
        // The token fetch starts early and completes asynchronously; onUserDetails later reads the
        // stored token from Preferences to send it.
        refreshFcmToken();

        initViews();

        initFbLoginManager();

        initGoogleLogin();

        initPresenter();
    }

    private void initViews() {
        // One dialog is shared by every sign-up path; onErrorShow, onUserDetails and onDestroy
        // cancel it.
        emptyProgressDialog = new EmptyProgressDialog(this);

        final Typeface font = CommonHelper.getAppFontMedium();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.sing_up));
        tvTitle.setTypeface(font);
        setSupportActionBar(toolbar);

        btnSignup.setTypeface(font);
        // Clearing the state list animator removes the button's default press and elevation
        // animation.
        btnSignup.setStateListAnimator(null);
        edtEmail.setTypeface(font);
        edtPassword.setTypeface(font);
        edtName.setTypeface(font);
        tvAlreadyAccount.setTypeface(font);
        btnGoggleLogin.setTypeface(font);
        btnFbLogin.setTypeface(font);

        // Treats a finger lift over the end drawable as a tap on the eye icon: index 2 of
        // getCompoundDrawables is the right-hand drawable, and a touch counts when x reaches the
        // field width minus the icon width, e.g. width 600 and icon 48 means x of 552 or more.
        // Other touches return false so normal editing still happens.
        edtPassword.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (edtPassword.getCompoundDrawables()[2] != null) {
                    if (edtPassword.getCompoundDrawables()[2].getBounds() != null) {
                        if (event.getX() >= (edtPassword.getWidth() - edtPassword.getCompoundDrawables()[2].getBounds().width())) {
                            if (!isShowPasswordClicked) {
                                isShowPasswordClicked = true;
                                // Shows the characters and swaps in the hide icon, so the next tap
                                // takes the else branch and masks them again.
                                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                edtPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_eye_hide, 0);
                            } else {
                                isShowPasswordClicked = false;
                                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                edtPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_eye, 0);
                            }
                            // Changing the input type can reset the typeface for password
                            // variations, so the app font is reapplied, and the cursor is put back
                            // at the end of the text.
                            edtPassword.setTypeface(font);
                            edtPassword.setSelection(edtPassword.length());
                            // Consuming the event keeps the icon tap from also being handled as an
                            // ordinary touch on the text.
                            return true;
                        }
                    }
                }
            }
            return false;
        });

        // Any editor action on this last field, whatever its actionId, hides the keyboard and
        // submits the form as if Sign Up were pressed.
        edtPassword.setOnEditorActionListener((v, actionId, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            onSignUpClick();
            return true;
        });
    }

    private void initPresenter() {
        signUpActivityPresenter = new SignUpActivityPresenter(this);
    }

    private void initFbLoginManager() {
        callbackManager = CallbackManager.Factory.create();
        // The callback is registered on the shared LoginManager; results reach it only because
        // onActivityResult forwards them to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    private ProfileTracker profileTracker;

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // With no current profile a tracker is started that stops itself on the
                        // first profile change; the Graph request below is made at once and does
                        // not wait for it.
                        if (Profile.getCurrentProfile() == null) {
                            profileTracker = new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(
                                        Profile oldProfile,
                                        Profile currentProfile) {
                                    profileTracker.stopTracking();
                                }
                            };
                            profileTracker.startTracking();
                        }

                        // FbGraphRequestHelper answers through onFbGraphRequestCompleted or
                        // onFbGraphRequestFailed on this activity.
                        new FbGraphRequestHelper().makeRequest(SignUpActivity.this, loginResult.getAccessToken().getToken());
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        CommonHelper.longSnackbarBuilder(SignUpActivity.this, exception.getMessage());
                    }

                    // Cancelling needs no cleanup here, since no dialog has been shown and the
                    // Sign Up button was not disabled on this path.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void setFacebookData() {
        emptyProgressDialog.showProgressDialog();

        final GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        try {
                            emailId = response.getJSONObject().getString("email");
                            String firstName = response.getJSONObject().getString("first_name");
                            String lastName = response.getJSONObject().getString("last_name");
                            userName = firstName + " " + lastName;

                            if (Profile.getCurrentProfile() != null) {
                                Preferences.getInstance().setProfilePath(Profile.getCurrentProfile().getProfilePictureUri(500, 500).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,first_name,last_name,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void initGoogleLogin() {
        // Default sign-in plus the email scope, so account.getEmail() in handleGoogleSignInResult
        // can supply the address passed to signUp.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Restores the normal underline tint after validate painted the field red; the next two
     * methods do the same for the password and name fields.
     */
    @SuppressLint("ResourceAsColor")
    public void onEdtEmailTextChange() {
        edtEmail.getBackground().setColorFilter(getResources().getColor(R.color.app_text_color),
                PorterDuff.Mode.SRC_ATOP);
    }

    @SuppressLint("ResourceAsColor")
    public void onEdtPasswordTextChange() {
        edtPassword.getBackground().setColorFilter(getResources().getColor(R.color.app_text_color),
                PorterDuff.Mode.SRC_ATOP);
    }

    @SuppressLint("ResourceAsColor")
    public void onEdtNameChange() {
        edtName.getBackground().setColorFilter(getResources().getColor(R.color.app_text_color),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The login method is stored as soon as the fields pass validation; only when a network is
     * available is the button disabled against double submission, the dialog shown, and
     * isEmailValid called to start the chain that continues in emailValidStatus.
     */
    @OnClick(R.id.btnSignUp)
    public void onSignUpClick() {
        if (validate(edtName, edtEmail, edtPassword)) {
            Preferences.getInstance().setLoginMethod("Inviter");
            if (CommonHelper.isNetworkAvailable(this)) {
                signUpMethod = "Inviter";
                btnSignup.setEnabled(false);
                // The dialog is shown only while the activity is not finishing, since a closing
                // activity cannot host a new window.
                if (!isFinishing()) {
                    emptyProgressDialog.showProgressDialog();
                }
                signUpActivityPresenter.isEmailValid(this, edtEmail.getText().toString().trim());
            }
        }
    }

    @OnClick(R.id.tvAlreadyAccount)
    public void onTvAlreadyAccount() {
        final Intent intent = new Intent(this, SignInActivity.class);
        // CLEAR_TOP means that if SignInActivity is already in the task, the activities above it
        // are removed and it is brought forward instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.btnFbLogin)
    public void onFbLoginClick() {
        Preferences.getInstance().setLoginMethod("Facebook");
        signUpMethod = "Facebook";
        // Asks only for public_profile and email; the outcome arrives in the callback registered
        // in initFbLoginManager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @OnClick(R.id.btnGoggleLogin)
    public void onBtnGoogleLoginClick() {
        Preferences.getInstance().setLoginMethod("Google");
        signUpMethod = "Google";
        final Intent signInIntent = googleSignInClient.getSignInIntent();
        // The lambda fixes the request code to RC_SIGN_IN, so this result always takes the Google
        // branch of onActivityResultCallback.
        activityLauncher.launch(signInIntent, result ->
                onActivityResultCallback(RC_SIGN_IN, result.getResultCode(), result.getData()));
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty name, empty email, email
     * format, then empty password. Values are trimmed first, so a name of three spaces becomes
     * empty and fails. Each failure tints only that field red and reports through onErrorShow,
     * which also cancels the dialog and re-enables the button.
     */
    public boolean validate(final EditText edtName, final EditText edtEmail, final EditText edtPassword) {
        String name = edtName.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();


        if (name.isEmpty()) {
            edtName.getBackground().setColorFilter(getResources().getColor(R.color.red),
                    PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_name_err_msg));
            return false;

        } else if (email.isEmpty()) {
            edtEmail.getBackground().setColorFilter(getResources().getColor(R.color.red),
                    PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_email_err_msg));
            return false;
        } else if (!CommonHelper.isValidEmail(email)) {
            edtEmail.getBackground().setColorFilter(getResources().getColor(R.color.red),
                    PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_correct_email_err_msg));
            return false;
        } else if (password.isEmpty()) {
            edtPassword.getBackground().setColorFilter(getResources().getColor(R.color.red),
                    PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_pwd_err_msg));
            return false;
        }


        return true;
    }

    /**
     * A failed token task returns without touching Preferences, so any token stored earlier stays;
     * a successful one overwrites it.
     */
    private void refreshFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult();

                        Loggers.error("FCM TOKEN==" + token);
                        Preferences.getInstance().setFcmDeviceToken(token);
                    }
                });
    }

    /**
     * Saves the social flag, id and the emailId set earlier on the path that ran, then fetches
     * details so onUserDetails can finish the flow.
     */
    @Override
    public void onSignUpSuccess(String userId, boolean isSocialLogin) {
        Preferences.getInstance().setIsSocialLogin(isSocialLogin);
        Preferences.getInstance().setUserId(userId);
        Preferences.getInstance().setUserEmail(emailId);

        signUpActivityPresenter.getUserDetails(this, userId);
    }

    /**
     * Social paths land here; apart from the order of the setters it does the same as
     * onSignUpSuccess.
     */
    @Override
    public void onSocialSignUpSuccess(String userId, boolean isSocialLogin) {
        Preferences.getInstance().setIsSocialLogin(isSocialLogin);
        Preferences.getInstance().setUserEmail(emailId);
        Preferences.getInstance().setUserId(userId);

        signUpActivityPresenter.getUserDetails(this, userId);
    }

    @Override
    public void onUserDetails(UserDetails userDetails) {
        if (!isFinishing()) {
            emptyProgressDialog.cancelProgressDialog();
        }

        // Keys and display name are stored first because the event loggers and Crashlytics calls
        // below read them back from Preferences.
        Preferences.getInstance().setAccessToken(userDetails.getData().getUserAPIKeys().getAccessToken());
        Preferences.getInstance().setAppId(userDetails.getData().getUserAPIKeys().getAppID());
        Preferences.getInstance().setAppSecret(userDetails.getData().getUserAPIKeys().getAppSecret());
        Preferences.getInstance().setUserName(userDetails.getData().getUserProfile().getFirstName() + " " +
                userDetails.getData().getUserProfile().getLastName());

        // The server photo is taken only for the email path; social paths already stored the
        // Google or Facebook picture, so a Google sign-up with a server photo keeps the Google
        // URL.
        if (userDetails.getData().getUserProfile().getPhotoURL() != null &&
                !userDetails.getData().getUserProfile().getPhotoURL().isEmpty() &&
                Preferences.getInstance().getLoginMethod().equalsIgnoreCase("Inviter")) {
            Preferences.getInstance().setProfilePath(userDetails.getData().getUserProfile().getPhotoURL());
        }


        // The event helpers get signUpMethod, while AmplitudeHelper gets the stored login method;
        // both were set by the same button click.
        FbAppEventHelper.getInstance(this).logRegistrationEvent(Preferences.getInstance().getUserId(),
                Preferences.getInstance().getUserEmail(),
                signUpMethod,
                Preferences.getInstance().getCountry(),
                Preferences.getInstance().getCity()
        );

        FirebaseAnalyticsEventHelper.getInstance(this).logRegistrationEvent(Preferences.getInstance().getUserId(),
                Preferences.getInstance().getUserEmail(),
                signUpMethod,
                Preferences.getInstance().getCountry(),
                Preferences.getInstance().getCity());

        AmplitudeHelper.logRegisterEvent(this, Preferences.getInstance().getLoginMethod());

        SentryHelper.getInstance().logInfo("User Registration", "User Registration_"
                + Preferences.getInstance().getUserEmail() + "_"
                + Preferences.getInstance().getCountry() + "_"
                + Preferences.getInstance().getCity() + "_"
                + signUpMethod);

        //send device token after signup success
        signUpActivityPresenter.sendDeviceToken(this, Preferences.getInstance().getUserId(),
                Preferences.getInstance().getFcmDeviceToken());

        // Crashlytics identity is set only after the id, email and name are in Preferences.
        logUserToCrashlytics();

        // Finishing before starting MainActivity takes this screen off the back stack; the string
        // "signUp" goes through getIntentInstance.
        finish();
        Intent intent = MainActivity.getIntentInstance(this, "signUp");
        startActivity(intent);
    }

    private void logUserToCrashlytics() {
        FirebaseCrashlytics.getInstance().setUserId(Preferences.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("UserId", Preferences.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("UserEmail", Preferences.getInstance().getUserEmail());
        FirebaseCrashlytics.getInstance().setCustomKey("UserName", Preferences.getInstance().getUserName());

        // Collection is switched on explicitly once the user is identified.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * An existing email ends the flow with an error; otherwise emailId is saved for
     * onSignUpSuccess and the trimmed fields go to signUp with "0", where Facebook sends "1" and
     * Google "2".
     */
    @Override
    public void emailExistsStatus(boolean isEmailExists) {
        if (isEmailExists) {
            btnSignup.setEnabled(true);
            onErrorShow(getResources().getString(R.string.user_already_exists));
        } else {
            emailId = edtEmail.getText().toString().trim();
            signUpActivityPresenter.signUp(this, edtName.getText().toString().trim(),
                    edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim(), "0");
        }
    }

    /**
     * A false result takes no action in this method; only a valid email moves on to the existence
     * check.
     */
    @Override
    public void emailValidStatus(boolean isEmailValid) {
        if (isEmailValid) {
            signUpActivityPresenter.isEmailExists(this, edtEmail.getText().toString().trim());
        }
    }

    /**
     * Shared failure exit for validation, presenter and social errors: it closes the dialog and
     * re-enables Sign Up so the user can retry.
     */
    @Override
    public void onErrorShow(String errorMessage) {
        if (!isFinishing()) {
            emptyProgressDialog.cancelProgressDialog();
        }

        btnSignup.setEnabled(true);
        CommonHelper.shortSnackbarBuilder(this, errorMessage);
    }


    /**
     * Classic result path used by the Facebook login flow; forwarding to callbackManager is what
     * triggers the FacebookCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry point from ActivityLauncher: the Google request code goes to
     * getSignedInAccountFromIntent, and any other code goes to the Facebook callback manager.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);

        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, and the catch shows the
     * generic social error. On success the photo URL, if any, is stored and signUp gets the
     * display name, an empty password and "2".
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // The dialog appears only once an account was obtained, so a failed sign-in shows no
            // progress.
            emptyProgressDialog.showProgressDialog();

            // Signed in successfully, sign up with the Google account.
            emailId = account.getEmail();

            if (account.getPhotoUrl() != null) {
                Preferences.getInstance().setProfilePath(account.getPhotoUrl().toString());
            }

            signUpActivityPresenter.signUp(this, account.getDisplayName(), emailId, "", "2");

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            onErrorShow(getResources().getString(R.string.social_login_error_msg));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the dialog does not outlive the activity's window.
        emptyProgressDialog.cancelProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onFbGraphRequestCompleted(FbUser fbUser) {
        // Sign-up goes ahead only if both name and email are present; a null user, or either field
        // null, gives the generic API failure message instead.
        if (fbUser != null) {
            userName = fbUser.getName();
            emailId = fbUser.getEmail();

            // The picture URL is stored before the name and email check, so it is saved even when
            // sign-up does not proceed.
            Preferences.getInstance().setProfilePath(fbUser.getPicture().getData().getUrl());

            if (userName != null && emailId != null) {
                emptyProgressDialog.showProgressDialog();
                signUpActivityPresenter.signUp(this, userName, emailId, "", "1");
            } else {
                onErrorShow(getResources().getString(R.string.api_failure_err_msg));
            }
        } else {
            onErrorShow(getResources().getString(R.string.api_failure_err_msg));
        }

    }

    @Override
    public void onFbGraphRequestFailed(String message) {
        // The helper's failure text goes to the user unchanged through onErrorShow.
        onErrorShow(message);
    }
}
