/*
 * Main screen with a bottom navigation bar and a single fragment container, switched through
 * string ids: "1" home, "2" my videos, "3" settings, "4" categories, "8" edit profile, "9"
 * templates, "10" share. Taps on the bar, fragment callbacks and back presses all go through
 * addFragment to swap the container and resetNavMenus to highlight the matching tab. Three boolean
 * flags remember which tab is open so a repeat tap does nothing. On creation it signs in to
 * Firebase when no user is present and then compares a version number stored in the Realtime
 * Database with the installed one to offer an update. A one-time info dialog is shown until it is
 * acknowledged.
 */
package com.evsaren.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.MessageAlertDialog;
import com.evsaren.core.Preferences;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.interfaces.ScrollListener;
import com.evsaren.views.fragments.CategoriesFragment;
import com.evsaren.views.fragments.CategoriesFragmentHandlerFragment;
import com.evsaren.views.fragments.EditProfileFragment;
import com.evsaren.views.fragments.HomeFragment;
import com.evsaren.views.fragments.MyVideosFragment;
import com.evsaren.views.fragments.SettingsFragment;
import com.evsaren.views.fragments.ShareFragment;
import com.evsaren.views.fragments.TemplatesFragment;

/**
 * Receives navigation events from its fragments and scroll events that hide or show the message
 * button.
 */
public class MainActivity extends AppCompatActivity implements OnFragmentInteractionListener, ScrollListener {

    @BindView(R.id.fabMessage)
    FloatingActionButton fabMessage;
    @BindView(R.id.fabWhatsApp)
    FloatingActionButton fabWhatsApp;
    @BindView(R.id.fabCrisp)
    FloatingActionButton fabCrisp;
    @BindView(R.id.imgNavHome)
    ImageView imgNavHome;
    @BindView(R.id.imgNavMyVideos)
    ImageView imgNavMyVideos;
    @BindView(R.id.imgNavSettings)
    ImageView imgNavSettings;
    @BindView(R.id.tvNavHome)
    TextView tvNavHome;
    @BindView(R.id.tvNavMyVideos)
    TextView tvNavMyVideos;
    @BindView(R.id.tvNavSettings)
    TextView tvNavSettings;
    /**
     * Fragment tags used by later lookups. The home slot shares FRG_HOME_TAG whether it holds
     * HomeFragment or CategoriesFragment.
     */
    private final String FRG_HOME_TAG = "frgHomeTag";
    private final String FRG_CATEGORY_TAG = "frgCategoryTag";
    private final String FRG_TEMPLATES_TAG = "frgTemplateTag";
    private final String FRG_VIDEOS_TAG = "frgVideosTag";
    private final String FRG_EDIT_PROFILE_TAG = "frgEditTag";
    private final String FRG_SETTINGS_TAG = "frgSettingsTag";
    private final String FRG_SHARE_TAG = "frgShareTag";
    /**
     * Tab flags. At most one is set by the click handlers, and each handler returns early when its
     * own flag is already true.
     */
    private boolean isHomeFragmentClicked = false;
    private boolean isMyvidesFragmentClicked = false;
    private boolean isSettingsFragmentClicked = false;

    /**
     * The "from" extra picks the first tab: "preview" or "notification" opens my videos, and
     * anything else opens home.
     */
    public static Intent getIntentInstance(Context from, String fromActivity) {
        Intent intent = new Intent(from, MainActivity.class);
        intent.putExtra("from", fromActivity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // When the intent has no extras at all, no fragment is added here and no tab flag is set.
        if (getIntent().getExtras() != null) {
            String source = getIntent().getExtras().getString("from");
            if(source != null) {
                if (source.equalsIgnoreCase("preview") || source.equalsIgnoreCase("notification")) {
                    isMyvidesFragmentClicked = true;
                    addFragment("2");
                    resetNavMenus("2");
                } else {
                    isHomeFragmentClicked = true;
                    addFragment("1");
                    resetNavMenus("1");
                }
            } else {
                isHomeFragmentClicked = true;
                addFragment("1");
                resetNavMenus("1");
            }
        }
        // Both calls run on every creation. The update check happens later, asynchronously, after
        // sign-in.
        getFirebaseLogin(this);
        showFreeMsg();
    }

    /**
     * Sets all three tabs to the inactive icon, the secondary colour and size 12, then activates
     * one. Ids "4" and "9" count as home and "8" counts as settings. An id with no case, such as
     * "10", leaves every tab inactive.
     */
    private void resetNavMenus(String id) {
        imgNavHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_nav_inactive));
        imgNavMyVideos.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_video_inactive));
        imgNavSettings.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings_inactive));

        tvNavHome.setTextColor(getResources().getColor(R.color.txt_clr_second));
        tvNavMyVideos.setTextColor(getResources().getColor(R.color.txt_clr_second));
        tvNavSettings.setTextColor(getResources().getColor(R.color.txt_clr_second));

        tvNavHome.setTextSize(12);
        tvNavMyVideos.setTextSize(12);
        tvNavSettings.setTextSize(12);

        switch (id) {
            case "1":
            case "4":
            case "9":
                imgNavHome.setImageDrawable(getResources().getDrawable(R.drawable.ic_home_nav_active));
                tvNavHome.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tvNavHome.setTextSize(16);
                break;
            case "2":
                imgNavMyVideos.setImageDrawable(getResources().getDrawable(R.drawable.ic_my_video_active));
                tvNavMyVideos.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tvNavMyVideos.setTextSize(16);
                break;
            case "3":
            case "8":
                imgNavSettings.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings_active));
                tvNavSettings.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tvNavSettings.setTextSize(16);
                break;
        }
    }

    /**
     * Shows the message button again for every id except "10", which hides it for the share
     * screen. Every call adds a back-stack entry, even for an id that matches no case. Exceptions
     * during commit are only logged.
     */
    private void addFragment(String id) {
        fabMessage.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            switch (id) {
                case "1":
                    // The home slot depends on the app build: HomeFragment for the birthday
                    // variant, otherwise a generic CategoriesFragment.
                    if(CommonHelper.isBirthdayApp()) {
                        transaction.replace(R.id.activity_main_container, HomeFragment.newInstance(), FRG_HOME_TAG);
                    } else {
                        transaction.replace(R.id.activity_main_container, CategoriesFragment.newInstance("generic"), FRG_HOME_TAG);
                    }
                    break;
                case "2":
                    transaction.replace(R.id.activity_main_container, MyVideosFragment.newInstance("addTemplatesFragment"), FRG_VIDEOS_TAG);
                    break;
                case "3":
                    transaction.replace(R.id.activity_main_container, SettingsFragment.newInstance(1), FRG_SETTINGS_TAG);
                    break;
                case "4":
                    transaction.replace(R.id.activity_main_container, CategoriesFragmentHandlerFragment.newInstance(), FRG_CATEGORY_TAG);
                    break;
                case "8":
                    transaction.replace(R.id.activity_main_container, EditProfileFragment.newInstance(), FRG_EDIT_PROFILE_TAG);
                    break;
                case "9":
                    transaction.replace(R.id.activity_main_container, TemplatesFragment.newInstance(), FRG_TEMPLATES_TAG);
                    break;
                case "10":
                    fabMessage.setVisibility(View.GONE);
                    transaction.replace(R.id.activity_main_container, ShareFragment.newInstance(), FRG_SHARE_TAG);
                    break;
            }
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            Loggers.error(e.getMessage());
        }
    }

    private void replaceFragment(Fragment fragment, String tag) {
        String backStateName = fragment.getClass().getName();

        FragmentManager manager = getSupportFragmentManager();
        boolean aFragmentAlreadyExists = manager.popBackStackImmediate(backStateName, 0);
        if (!aFragmentAlreadyExists) {//fragment not in back stack, create it.
            manager.beginTransaction().replace(R.id.activity_main_container, fragment, tag).addToBackStack(backStateName).commit();
        }
    }

    /**
     * Marks home as the open tab and clears the other two flags so that their taps work again.
     */
    @OnClick(R.id.imgNavHome)
    public void OnHomeClick() {
        if(isHomeFragmentClicked) {
            return;
        }
        isHomeFragmentClicked = true;
        isMyvidesFragmentClicked = false;
        isSettingsFragmentClicked = false;
        resetNavMenus("1");
        addFragment("1");
    }

    @OnClick(R.id.imgNavMyVideos)
    public void OnMyVideosClick() {
        if(isMyvidesFragmentClicked) {
            return;
        }
        isMyvidesFragmentClicked = true;
        isHomeFragmentClicked = false;
        isSettingsFragmentClicked = false;
        resetNavMenus("2");
        addFragment("2");
    }

    @OnClick(R.id.imgNavSettings)
    public void OnSettingsClick() {
        if(isSettingsFragmentClicked) {
            return;
        }
        isSettingsFragmentClicked = true;
        isMyvidesFragmentClicked = false;
        isHomeFragmentClicked = false;
        resetNavMenus("3");
        addFragment("3");
    }
    /**
     * Toggles each chat option independently, so the two buttons stay in step only while they
     * start in the same state.
     */
    @OnClick(R.id.fabMessage)
    public void onFabMessageClick() {
        fabWhatsApp.setVisibility(fabWhatsApp.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        fabCrisp.setVisibility(fabCrisp.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * The chat option buttons flip their visibility again before dispatching, which hides them
     * after a choice.
     */
    @OnClick(R.id.fabWhatsApp)
    public void onFabWhatsAppClick() {
        fabWhatsApp.setVisibility(fabWhatsApp.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        fabCrisp.setVisibility(fabCrisp.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        CommonHelper.dispatchToWhatsApp(this);
    }

    @OnClick(R.id.fabCrisp)
    public void onFabCrispClick() {
        fabWhatsApp.setVisibility(fabWhatsApp.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        fabCrisp.setVisibility(fabCrisp.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        dispatchToChatScreen();
    }

    /**
     * Fragments call back with themselves, and their type plus arguments decide the next screen.
     * Home leaves to categories and clears its flag so that tapping Home returns. Settings with
     * argument type 1 opens edit profile, and any other type logs out.
     */
    @Override
    public void onFragmentInteraction(Object anyObject) {
        if (anyObject instanceof HomeFragment) {
            isHomeFragmentClicked = false;
            addFragment("4");
            resetNavMenus("4");
        } else if (anyObject instanceof CategoriesFragmentHandlerFragment) {
            addFragment("1");
        } else if (anyObject instanceof SettingsFragment) {
            if (((SettingsFragment) anyObject).getArguments().getInt("type") == 1) {
                addFragment("8");

            } else {
                logout();
            }
        } else if (anyObject instanceof EditProfileFragment) {
            addFragment("3");
        } else if (anyObject instanceof TemplatesFragment) {
            addFragment("9");
        } else if (anyObject instanceof MyVideosFragment) {
            // My videos passes a "type" string: "addCategoriesFragment" goes to categories,
            // "addTemplatesFragment" goes back home with the home tab marked, and any other value
            // opens share.
            String position = ((MyVideosFragment) anyObject).getArguments().getString("type");
            if (position.equalsIgnoreCase("addCategoriesFragment")) {
                isMyvidesFragmentClicked = false;
                addFragment("4");
                resetNavMenus("4");
            } else if (position.equalsIgnoreCase("addTemplatesFragment")) {
                isMyvidesFragmentClicked = false;
                isHomeFragmentClicked = true;
                addFragment("1");
                resetNavMenus("1");
            } else {
                addFragment("10");
            }
        }
    }

    /**
     * Only a back request from TemplatesFragment is acted on, and it returns to home.
     */
    @Override
    public void onBackPressed(Object anyObject) {
        if (anyObject instanceof TemplatesFragment) {
            addFragment("1");
        }
    }

    /**
     * On home, back sends the task to the background instead of unwinding fragments. From any
     * other screen except share it resets to home. From share it goes to my videos, which is
     * checked separately after the first branch falls through.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentByTag(FRG_HOME_TAG) != null) {
            moveTaskToBack(true);
            return;
        } else if (getSupportFragmentManager().findFragmentByTag(FRG_SHARE_TAG) == null) {
            isHomeFragmentClicked = true;
            isMyvidesFragmentClicked = false;
            isSettingsFragmentClicked = false;
            resetNavMenus("1");
            addFragment("1");
        }
        if(getSupportFragmentManager().findFragmentByTag(FRG_SHARE_TAG) != null) {
            addFragment("2");
        }
    }

    /**
     * Wipes every stored preference, then restarts at the splash screen.
     */
    private void logout() {
        Preferences.getInstance().clear();
        dispatchSplashActivity();
    }

    /**
     * Pops the whole back stack and finishes before starting the splash screen with CLEAR_TOP.
     */
    private void dispatchSplashActivity() {
        removeAllFragments(getSupportFragmentManager());
        finish();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Loops until the stack is empty. Each pop runs immediately, so the count drops every pass; an
     * exception stops the loop and is logged.
     */
    private static void removeAllFragments(FragmentManager fragmentManager) {
        try {
            while (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            }
        } catch (Exception e) {
            Loggers.error(e.getMessage());
        }
    }

    /**
     * Skips sign-in when a user and uid already exist. Otherwise it signs in with credentials from
     * string resources and runs the update check only after a successful sign-in. Failure and
     * cancellation are only logged.
     */
    private void getFirebaseLogin(Context context) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() != null && firebaseAuth.getUid() != null) {
            checkUpdateInPlayStore(context);
        } else {
            firebaseAuth.signInWithEmailAndPassword(context.getResources().getString(R.string.firebase_auth_email), context.getResources().getString(R.string.firebase_auth_secret))
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        if (firebaseAuth.getCurrentUser() != null) {
                            checkUpdateInPlayStore(context);
                        }
                    } else {
                        Loggers.error("signInWithEmail:failure" + task.getException());
                    }
                }
            }).addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    Loggers.error("");
                }
            });
        }
    }

    /**
     * Reads the configured database node once, not as a live listener.
     */
    private void checkUpdateInPlayStore(final Context context) {
        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.firebase_db_reference)).child(getResources().getString(R.string.firebase_db_build_var_name));
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Loggers.error("value from database===" + dataSnapshot.getValue());
                // A missing value becomes null, which skips the update prompt.
                String newVersionCode = dataSnapshot.getValue() != null ? dataSnapshot.getValue().toString() : null;
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    int versionCode = pInfo.versionCode;
                    // Compares the stored number with the installed versionCode. Stored "42"
                    // against installed 40 shows the prompt, while an equal or lower value shows
                    // nothing. A non-numeric value throws inside the try and is only printed.
                    if ((newVersionCode != null && !newVersionCode.isEmpty()) && Integer.valueOf(newVersionCode) > versionCode) {
                        final MessageAlertDialog updateAlertDialog = new MessageAlertDialog(context);
                        updateAlertDialog.showAlertMessage("", context.getResources().getString(R.string.update_available_msg));
                        // Only an OK button is offered, which opens the store link restricted to
                        // the Play Store package.
                        updateAlertDialog.setCancelButtonVisibility(View.GONE);
                        updateAlertDialog.setOkButtonListener(context.getResources().getString(R.string.update), new MessageAlertDialog.PositiveButtonListener() {
                            @Override
                            public void onOkClicked(View okButton) {
                                updateAlertDialog.dismissAlert();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(context.getResources().getString(R.string.play_store_url)));
                                intent.setPackage("com.android.vending");
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Loggers.error("database error==" + databaseError.toString());
            }
        });
    }

    /**
     * Shown on each creation until OK is pressed, because only that press stores the shown flag.
     */
    private void showFreeMsg() {
        if (!Preferences.getInstance().isMsgShown()) {
            final MessageAlertDialog alertDialog = new MessageAlertDialog(this);
            alertDialog.showAlertMessage("", getResources().getString(R.string.free_template_info_msg));
            alertDialog.setCancelButtonVisibility(View.GONE);
            alertDialog.setOkButtonListener(getResources().getString(R.string.okay), new MessageAlertDialog.PositiveButtonListener() {
                @Override
                public void onOkClicked(View okButton) {
                    alertDialog.dismissAlert();
                    Preferences.getInstance().setMsgShown(true);
                }
            });
        }
    }

    private void dispatchToChatScreen() {
       startActivity(CrispFragmentHandlerActivity.getIntentInstance(this));
    }
    /**
     * Forwards the permission result to the videos fragment or, if that tag is absent, to the
     * home-slot fragment. The request code is cut to its low 8 bits, so 0x10003 becomes 3.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment videosFragment = getSupportFragmentManager().findFragmentByTag(FRG_VIDEOS_TAG);
        if (videosFragment == null) {
            videosFragment = getSupportFragmentManager().findFragmentByTag(FRG_HOME_TAG);
        }
        if (videosFragment != null) {
            videosFragment.onRequestPermissionsResult(requestCode & 0xff, permissions, grantResults);
        }
    }

    /**
     * Hides the message button while a listed fragment scrolls. onScrollEnd shows it again.
     */
    @Override
    public void onScrollStart() {
        fabMessage.setVisibility(View.GONE);
    }

    @Override
    public void onScrollEnd() {
        fabMessage.setVisibility(View.VISIBLE);
    }
}
