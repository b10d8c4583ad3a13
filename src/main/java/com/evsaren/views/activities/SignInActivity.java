/*
 * Runs the sign-in screen, which offers email and password login plus Facebook and Google sign-in,
 * and sends each result to the server through the presenter. Every path first records a login
 * method in Preferences and shows the progress dialog. The presenter answers through the
 * SignInActivityView callbacks. A credential login arrives at onLoginSuccess and a social login at
 * onSocialSignUpSuccess, and both then request user details. onUserDetails stores the API keys and
 * profile, registers the FCM token fetched at startup, and replaces this screen with MainActivity.
 * The emailId and userName fields carry the social account data between the provider callbacks and
 * the server callbacks.
 */
package com.evsaren.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.evsaren.core.FbGraphRequestHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.FbGraphRequestListener;
import com.evsaren.interfaces.SignInActivityView;
import com.evsaren.models.FbUser;
import com.evsaren.models.UserDetails;
import com.evsaren.presenters.SignInActivityPresenter;
import com.evsaren.views.ActivityLauncher;

import java.util.Arrays;

import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity implements SignInActivityView, FbGraphRequestListener, ActivityLauncher.OnActivityResult {

    /**
     * Request code that the Google launch lambda always passes, so onActivityResultCallback takes
     * the Google branch for that result.
     */
    private final int RC_SIGN_IN = 0;
    private CallbackManager callbackManager;
    /**
     * True while the password is shown as plain text. Each tap on the eye icon flips it, so the
     * icon and input type stay in step with it.
     */
    private boolean isShowPasswordClicked;
    private EmptyProgressDialog emptyProgressDialog;
    private GoogleSignInClient googleSignInClient;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvResetPassword)
    TextView tvResetPassword;
    @BindView(R.id.tvNewUser)
    TextView tvNewUser;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.btnFbLogin)
    Button btnFbLogin;
    @BindView(R.id.btnGoggleLogin)
    Button btnGoggleLogin;
    private SignInActivityPresenter signInActivityPresenter;
    /**
     * Filled by the Google and Facebook flows. emailId is read again in onSocialSignUpSuccess once
     * the server answers.
     */
    private String emailId, userName;
    /**
     * Created as a field initializer, so the launcher exists before onCreate runs and before any
     * click can reach it.
     */
    private final ActivityLauncher activityLauncher = ActivityLauncher.registerActivityForResult(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Binding has to happen before initViews, because initViews reads the bound fields and
        // they are null until bind runs.
        ButterKnife.bind(this);
        // Starts an asynchronous token fetch. Its result is only saved to Preferences, and
        // onUserDetails reads it from there later.
        refreshFcmToken();
        initViews();
        initFbLoginManager();
        initGoogleLogin();
        initPresenter();
    }

    /**
     * Initialize view,bind views and assign listeners.
     */
    private void initViews() {
        emptyProgressDialog = new EmptyProgressDialog(this);
        final Typeface font = CommonHelper.getAppFontMedium();
        /*Action bar*/
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.tvTitle);
        toolbarTitle.setText(getResources().getString(R.string.sing_in));
        toolbarTitle.setTypeface(font);
        setSupportActionBar(toolbar);

        btnLogin.setTypeface(font);
        // Removing the state list animator drops the default press elevation animation and shadow
        // from the login button.
        btnLogin.setStateListAnimator(null);
        edtEmail.setTypeface(font);
        edtPassword.setTypeface(font);
        tvResetPassword.setTypeface(font);
        btnFbLogin.setTypeface(font);
        btnGoggleLogin.setTypeface(font);
        tvNewUser.setTypeface(font);

        // Switches the password between hidden and visible when a tap is released over the end
        // drawable. Any other touch falls through to normal EditText handling.
        edtPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables returns left, top, right, bottom, so index 2 is the eye
                    // icon at the end of the field.
                    if (edtPassword.getCompoundDrawables()[2] != null) {
                        if (edtPassword.getCompoundDrawables()[2].getBounds() != null) {
                            // The hit test counts a tap as on the icon when the raw X is at or
                            // past the right edge minus the icon width. For example, with right
                            // 1000 and an icon width of 60, taps at 940 or more toggle the field.
                            if (event.getRawX() >= (edtPassword.getRight() - edtPassword.getCompoundDrawables()[2].getBounds().width())) {
                                if (!isShowPasswordClicked) {
                                    isShowPasswordClicked = true;
                                    edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                    edtPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_eye_hide, 0);
                                } else {
                                    isShowPasswordClicked = false;
                                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                    edtPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_eye, 0);
                                }
                                // The typeface is set again because changing the input type can
                                // swap the field's typeface. Without this the field would stop
                                // matching the app font.
                                edtPassword.setTypeface(font);
                                // Puts the cursor back at the end of the text after the input type
                                // change.
                                edtPassword.setSelection(edtPassword.length());

                                // Consuming the event stops the tap on the icon from also being
                                // handled as an ordinary tap in the text.
                                return true;
                            }
                        }
                    }
                }
                // Returning false leaves focus and cursor placement to the EditText.
                return false;
            }
        });

        // Reacts to every editor action whatever its actionId. It hides the keyboard and submits,
        // just as the login button does.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                onBtnLoginClick();
                return true;
            }
        });
    }

    /**
     * Initialize class object
     */
    private void initPresenter() {
        signInActivityPresenter = new SignInActivityPresenter(this);
    }

    /* initialize facebook login manager*/
    private void initFbLoginManager() {
        // The same callbackManager gets the Facebook login results forwarded to it from
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            private ProfileTracker profileTracker;

            @Override
            public void onSuccess(LoginResult loginResult) {
                // When no profile is loaded yet, a tracker is started and stops itself at the
                // first profile change. It only waits for the profile and does not read it.
                if (Profile.getCurrentProfile() == null) {
                    profileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            profileTracker.stopTracking();
                        }
                    };
                    profileTracker.startTracking();
                }
                FbGraphRequestHelper fbGraphRequestHelper = new FbGraphRequestHelper();
                // Passes this activity, which implements FbGraphRequestListener, together with the
                // access token string. The user data comes back through onFbGraphRequestCompleted
                // or onFbGraphRequestFailed.
                fbGraphRequestHelper.makeRequest(SignInActivity.this, loginResult.getAccessToken().getToken());
            }

            // A cancelled Facebook login shows nothing and leaves the screen as it was.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                CommonHelper.longSnackbarBuilder(SignInActivity.this, error.getMessage());
            }
        });
    }

    /**
     * GraphRequest group data from user account.
     */
    private void setFacebookData(final AccessToken accessToken) {
        emptyProgressDialog.showProgressDialog();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    //Getting Facebook data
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

    /**
     * Initialize google login manager
     */
    private void initGoogleLogin() {
        // Asking for the email scope is what lets account.getEmail() return a value in
        // handleGoogleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Called by the binding's TextWatcher on every change. It replaces the red tint that validate
     * sets on a failed field with the normal text color.
     */
    public void onEdtEmailTextChange() {
        edtEmail.getBackground().setColorFilter(getResources().getColor(R.color.app_text_color), PorterDuff.Mode.SRC_ATOP);
    }

    public void onEdtPasswordTextChange() {
        edtPassword.getBackground().setColorFilter(getResources().getColor(R.color.app_text_color), PorterDuff.Mode.SRC_ATOP);
    }

    @OnClick(R.id.btnFbLogin)
    public void onFbLoginClick() {
        // The method name is saved before the flow starts, because onUserDetails reads it to
        // decide on the profile photo and to tag the analytics event.
        Preferences.getInstance().setLoginMethod("Facebook");
        LoginManager.getInstance().
                logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @OnClick(R.id.btnGoggleLogin)
    public void onBtnGoogleLoginClick() {
        Preferences.getInstance().setLoginMethod("Google");
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The lambda turns the launcher result into the onActivityResultCallback signature and
        // always uses RC_SIGN_IN as the request code.
        activityLauncher.launch(signInIntent, result -> onActivityResultCallback(RC_SIGN_IN, result.getResultCode(), result.getData()));
    }

    @OnClick(R.id.tvNewUser)
    public void onTvNewUserClick() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // With CLEAR_TOP, an existing SignUpActivity in the task is brought forward and every
        // activity above it is finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.tvResetPassword)
    public void onResetPasswordClick() {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

    @OnClick(R.id.btnLogin)
    public void onBtnLoginClick() {
        if (validate(edtEmail, edtPassword)) {
            // The value "Inviter" is the one onUserDetails checks before it stores the server's
            // photo URL.
            Preferences.getInstance().setLoginMethod("Inviter");
            // When isNetworkAvailable returns false, this method makes no request and shows no
            // dialog itself.
            if (CommonHelper.isNetworkAvailable(this)) {
                emptyProgressDialog.showProgressDialog();
                // Both values are trimmed, the same way validate trims them. The dialog shown just
                // before this is cancelled later in onUserDetails or onErrorShow.
                signInActivityPresenter.getLogin(this, edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager is what lets LoginManager deliver the Facebook result to
        // the callback registered in initFbLoginManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            //GOOGLE
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            //FACEBOOK
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The progress
            // dialog is shown only after it returns an account.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            emptyProgressDialog.showProgressDialog();
            emailId = account.getEmail();
            if (account.getPhotoUrl() != null) {
                Preferences.getInstance().setProfilePath(account.getPhotoUrl().toString());
            }
            // The Google path passes "2" where the Facebook path passes "1", along with an empty
            // third argument.
            signInActivityPresenter.signUp(this, account.getDisplayName(), emailId, "", "2");

        } catch (ApiException e) {
            onErrorShow(getResources().getString(R.string.social_login_error_msg));
        }
    }

    private void refreshFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // If the fetch fails, nothing is written, so any token already in
                        // Preferences stays as it is.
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
     * Checks run in a fixed order and stop at the first failure: empty email, then email format,
     * then empty password. The failing field is tinted red and an error is shown. The password is
     * trimmed, so a password made only of spaces counts as empty.
     */
    public boolean validate(EditText edtEmail, EditText edtPassword) {
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        if (email.isEmpty()) {
            edtEmail.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_email_err_msg));
            return false;
        } else if (!CommonHelper.isValidEmail(email)) {
            edtEmail.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_correct_email_err_msg));
            return false;
        } else if (password.isEmpty()) {
            edtPassword.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            onErrorShow(getResources().getString(R.string.enter_pwd_err_msg));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onLoginSuccess(String email, String userId) {
        Preferences.getInstance().setUserId(userId);
        Preferences.getInstance().setUserEmail(email);
        signInActivityPresenter.getUserDetails(this, userId);
    }

    @Override
    public void onSocialSignUpSuccess(String userId, boolean isSocialLogin) {
        Preferences.getInstance().setIsSocialLogin(isSocialLogin);
        Preferences.getInstance().setUserEmail(emailId);
        Preferences.getInstance().setUserId(userId);
        signInActivityPresenter.getUserDetails(this, userId);
    }

    @Override
    public void onUserDetails(UserDetails userDetails) {
        // The cancel is skipped when the activity is already finishing.
        if (!isFinishing()) {
            emptyProgressDialog.cancelProgressDialog();
        }
        Preferences.getInstance().setAccessToken(userDetails.getData().getUserAPIKeys().getAccessToken());
        Preferences.getInstance().setAppId(userDetails.getData().getUserAPIKeys().getAppID());
        Preferences.getInstance().setAppSecret(userDetails.getData().getUserAPIKeys().getAppSecret());
        Preferences.getInstance().setUserName(userDetails.getData().getUserProfile().getFirstName() + " " + userDetails.getData().getUserProfile().getLastName());
        // The server photo is stored only after an email and password login. Google and Facebook
        // logins keep the photo URL saved from the provider earlier in their flow.
        if (userDetails.getData().getUserProfile().getPhotoURL() != null && !userDetails.getData().getUserProfile().getPhotoURL().isEmpty() && Preferences.getInstance().getLoginMethod().equalsIgnoreCase("Inviter")) {
            Preferences.getInstance().setProfilePath(userDetails.getData().getUserProfile().getPhotoURL());
        }
        // Sends the FCM token that refreshFcmToken saved, together with the user id just stored.
        signInActivityPresenter.sendDeviceToken(this, Preferences.getInstance().getUserId(), Preferences.getInstance().getFcmDeviceToken());
        AmplitudeHelper.logSingInEvent(this, Preferences.getInstance().getLoginMethod());
        logUserToCrashlytics();
        // finish runs before the new activity starts, so this screen leaves the back stack and
        // Back from MainActivity does not return here.
        finish();
        startActivity(MainActivity.getIntentInstance(this, "signIn"));
    }

    /**
     * Must run after onUserDetails has filled Preferences, because each key here is read from it.
     */
    private void logUserToCrashlytics() {
        FirebaseCrashlytics.getInstance().setUserId(Preferences.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("UserId", Preferences.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("UserEmail", Preferences.getInstance().getUserEmail());
        FirebaseCrashlytics.getInstance().setCustomKey("UserName", Preferences.getInstance().getUserName());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    public void onErrorShow(String errorMsg) {
        if (!isFinishing()) {
            emptyProgressDialog.cancelProgressDialog();
        }
        CommonHelper.shortSnackbarBuilder(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any visible dialog so it does not outlive the activity's window.
        emptyProgressDialog.cancelProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onFbGraphRequestCompleted(FbUser fbUser) {
        // A null user, or a user missing its name or email, ends in the generic API failure
        // message. Otherwise sign-up goes ahead with type "1".
        if (fbUser != null) {
            userName = fbUser.getName();
            emailId = fbUser.getEmail();
            Preferences.getInstance().setProfilePath(fbUser.getPicture().getData().getUrl());
            if (userName != null && emailId != null) {
                emptyProgressDialog.showProgressDialog();
                signInActivityPresenter.signUp(this, userName, emailId, "", "1");
            } else {
                onErrorShow(getResources().getString(R.string.api_failure_err_msg));
            }

        } else {
            onErrorShow(getResources().getString(R.string.api_failure_err_msg));
        }
    }

    @Override
    public void onFbGraphRequestFailed(String error) {
        // Graph request failures reuse onErrorShow, which also cancels the progress dialog.
        onErrorShow(error);
    }
}
