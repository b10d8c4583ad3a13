/*
 * Runs a template's preview and render flow in one fragment container, swapping between a progress
 * fragment, a preview-success fragment and a final-render-success fragment as fragments report
 * back through onFragmentInteraction. getIntentInstance packs the template, its definition,
 * payment tokens and flags as extras, and initViews reads them back before the first fragment is
 * added. A render without the logo first needs payment: templates whose country is "IN" go to
 * PaymentActivity, and all others go to a Braintree drop-in. Both results pass through
 * onActivityResultCallback to the presenter, whose onPaymentValidate callback logs purchase
 * analytics and starts the final render. Fragment changes requested while the app is in the
 * background are held in two fields and replayed in onResume.
 */
package com.evsaren.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.evsaren.R;
import com.evsaren.core.AmplitudeHelper;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.FbAppEventHelper;
import com.evsaren.core.FirebaseAnalyticsEventHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.Preferences;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.EditTemplateActivityView;
import com.evsaren.interfaces.OnFragmentInteractionListener;
import com.evsaren.interfaces.OnSelectVideoTypeDialogFragmentListener;
import com.evsaren.models.PaymentEmailRequest;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.paytm.PaymentActivity;
import com.evsaren.presenters.EditTemplateActivityPresenter;
import com.evsaren.views.ActivityLauncher;
import com.evsaren.views.InviterApplication;
import com.evsaren.views.fragments.FinalRenderSuccessFragment;
import com.evsaren.views.fragments.PreviewProgressFragment;
import com.evsaren.views.fragments.PreviewSuccessFragment;

public class PreviewFragmentHandlerActivity extends AppCompatActivity implements OnFragmentInteractionListener,
        EditTemplateActivityView,
        OnSelectVideoTypeDialogFragmentListener,
        ActivityLauncher.OnActivityResult {

    /**
     * Render type from the "flag" extra, passed only to the first progress fragment; later renders
     * always pass "final".
     */
    private String typeFlag;

    private Template selectedTemplate;

    /**
     * Payment token for "IN" templates, used both to launch PaymentActivity and in the checksum
     * validation after it returns.
     */
    private String checkSum;

    private String orderId;

    /**
     * Client token handed to the drop-in request for templates whose country is not "IN".
     */
    private String brainTreeClientToken;

    private EmptyProgressDialog progressDialog;

    private EditTemplateActivityPresenter presenter;

    private boolean isPaidForFreeTemplate;

    /**
     * Starts from the extra but is overwritten when a fragment reports a Bundle, and it is passed
     * to every later progress fragment.
     */
    private boolean withLogo;

    /**
     * Price as text: for "free" templates it comes from the premium reference, otherwise from the
     * template itself.
     */
    private String  price;

    private int mobileVideoId;

    private TemplateDefinition templateDefinition;

    /**
     * The three tags below pair with addFragment's type codes "5", "6" and "7";
     * onRequestPermissionsResult looks up the final-render fragment by its tag.
     */
    private String previewProgressFrgTag = "previewProgressFrgTag";

    private String previewSuccessFrgTag = "previewSuccessFrgTag";

    private String finalRenderSuccessFrgTag = "finalRenderSuccessFrgTag";

    /**
     * Together with frgTypeWhenAppWasInBg, holds a fragment change that was requested while the
     * app was in the background; both are null when nothing is pending.
     */
    private Fragment fragmentWhenAppWasInBg;

    private String frgTypeWhenAppWasInBg;

    /**
     * These request codes are never sent to the system; each launch lambda passes one back so
     * onActivityResultCallback can tell the two payment results apart.
     */
    private final int PAYTM_PAYMENT_REQUEST = 111;

    private final int BRAIN_TREE_REQUEST_CODE = 4949;

    /**
     * Built while the activity is constructed, so the result registration happens before onCreate
     * runs; each launch supplies its own callback.
     */
    private final ActivityLauncher activityLauncher = ActivityLauncher.registerActivityForResult(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        initViews();
        initPresenter();
        // With no template extras there is nothing to render. On a restore the FragmentManager has
        // already rebuilt the back stack, so adding again would stack a duplicate.
        if(selectedTemplate == null || savedInstanceState != null)
            return;
        if(isPaidForFreeTemplate){
            // Starts the first render with the incoming typeFlag rather than "final".
            addFragment("5", PreviewProgressFragment.newInstance(
                    this.typeFlag,
                    this.mobileVideoId,this.templateDefinition, this.selectedTemplate,this.withLogo));
        }
        else {
            addFragment("5", PreviewProgressFragment.newInstance(
                    this.typeFlag,
                    this.mobileVideoId,this.templateDefinition, this.selectedTemplate,this.withLogo));
        }
    }

    /**
     * The extra keys here must match those read in initViews; the template and definition travel
     * as Serializable, because initViews reads them with getSerializable.
     */
    public static Intent getIntentInstance(Context context, String flag, Template selectedTemplate,
                                           TemplateDefinition templateDefinition, String checkSum,
                                           String orderId, String brainTreeClientToken, boolean isPaidForFreeTemplate, boolean withLogo){
        Intent i = new Intent(context, PreviewFragmentHandlerActivity.class);
        i.putExtra("flag",flag);
        i.putExtra("template",selectedTemplate);
        i.putExtra("templateDefinition",templateDefinition);
        i.putExtra("checkSum",checkSum);
        i.putExtra("orderId",orderId);
        i.putExtra("brainTreeClientToken",brainTreeClientToken);
        i.putExtra("isPaidForFreeTemplate",isPaidForFreeTemplate);
        i.putExtra("withLogo",withLogo);
        return i;
    }

    /**
     * Without extras every field keeps its default (null or false) and the method returns at the
     * template check, leaving price and progressDialog unset.
     */
    private void initViews(){
        if(getIntent().getExtras() != null) {
            this.typeFlag = getIntent().getExtras().getString("flag");
            this.selectedTemplate = (Template) getIntent().getExtras().getSerializable("template");
            this.templateDefinition = (TemplateDefinition) getIntent().getExtras().getSerializable("templateDefinition");
            this.checkSum = getIntent().getExtras().getString("checkSum");
            this.orderId = getIntent().getExtras().getString("orderId");
            this.brainTreeClientToken = getIntent().getExtras().getString("brainTreeClientToken");
            this.isPaidForFreeTemplate = getIntent().getExtras().getBoolean("isPaidForFreeTemplate");
            this.withLogo = getIntent().getExtras().getBoolean("withLogo");
        }
        if(selectedTemplate == null)
            return;
        mobileVideoId = this.selectedTemplate.getMobileVideoId();
        // Case-insensitive check: a "FREE" or "free" template whose premium reference has an app
        // price of 99 gets price "99".
        if(this.selectedTemplate.getType().equalsIgnoreCase("free"))
            this.price = String.valueOf(this.selectedTemplate.getPremiumTemplateReference().getAppPrice());
        else
            this.price = String.valueOf(this.selectedTemplate.getAppPrice());
        this.progressDialog = new EmptyProgressDialog(this);
    }

    private void initPresenter(){
        presenter = new EditTemplateActivityPresenter(this);
    }

    /**
     * Type "5" shows progress, "6" preview success and "7" final-render success. Each commit goes
     * onto the back stack unnamed. If the app is in the background, the request is stored instead
     * and replayed by onResume.
     */
    private void addFragment(String type,Fragment fragment){
        if(!InviterApplication.getInstance().isAppInBackground()) {
            Loggers.error("Adding fragment===" + type);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            try {
                switch (type) {
                    case "5":
                        fragmentTransaction.replace(R.id.layoutFragmentContainer, fragment, this.previewProgressFrgTag);
                        break;
                    case "6":
                        fragmentTransaction.replace(R.id.layoutFragmentContainer, fragment, this.previewSuccessFrgTag);
                        break;
                    case "7":
                        fragmentTransaction.replace(R.id.layoutFragmentContainer, fragment, this.finalRenderSuccessFrgTag);
                        break;
                }
                // Any exception from building or committing the transaction is logged and
                // swallowed, so the caller carries on as if the fragment was shown.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }catch (Exception e){
                Loggers.error(e.getMessage());
            }
            // Clears the pending slot so that onResume does not add the same fragment a second
            // time.
            this.frgTypeWhenAppWasInBg = null;
            this.fragmentWhenAppWasInBg = null;
        }
        else {
            // Defer until the app is back in the foreground (see onResume)
            this.frgTypeWhenAppWasInBg = type;
            this.fragmentWhenAppWasInBg = fragment;
        }
    }

    /**
     * Finishes this screen, then opens MainActivity tagged "preview". With CLEAR_TOP, an existing
     * MainActivity in the task has every activity above it removed.
     */
    private void dispatchMainActivity(){
        finish();
        Intent intent = MainActivity.getIntentInstance(this,"preview");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same as the no-argument form, but uses an Intent that a fragment supplied.
     */
    private void dispatchMainActivity(Intent i){
        finish();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Pops synchronously until the back stack is empty; a failure partway is logged and leaves the
     * remaining entries in place.
     */
    private static void removeAllFragments (FragmentManager fragmentManager){
        try {
            while (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            }
        }catch (Exception e){
            Loggers.error(e.getMessage());
        }
    }

    /**
     * Dispatches on the runtime type of data. Null or an Integer ends this screen with RESULT_OK
     * (an Integer also returns it as "mobileVideoId"). A Bundle carries a render choice, the two
     * fragment types are shown, and an Intent leads back to the main screen. Any other type is
     * ignored.
     */
    @Override
    public void onFragmentInteraction(Object data) {
        if(data == null) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        else if(data instanceof Integer) {
            mobileVideoId = (Integer) data;
            Intent intent = new Intent();
            intent.putExtra("mobileVideoId",mobileVideoId);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
        else if(data instanceof Bundle){
            Bundle bundle = (Bundle) data;
            mobileVideoId = bundle.getInt("mobileVideoId");
            withLogo = bundle.getBoolean("withLogo");
            // Without the logo the user must pay first: "IN" templates use checkSum and other
            // templates use the client token, both charging the price field.
            if(!withLogo){
                //Open payment window
                if ("IN".equals(selectedTemplate.getCountry()))
                    dispatchPaymentActivity(price, checkSum, orderId, selectedTemplate.getCountry());
                else
                    dispatchPaymentActivity(price, brainTreeClientToken, orderId, selectedTemplate.getCountry());
            }
            else {
                // With the logo no payment is needed, so the final render starts right away.
                this.addFragment("5", PreviewProgressFragment.newInstance(
                        "final",
                        this.mobileVideoId,this.templateDefinition, this.selectedTemplate, withLogo));
            }
        }
        else if(data instanceof PreviewSuccessFragment){
            addFragment("6", (Fragment) data);
        }
        else if(data instanceof FinalRenderSuccessFragment){
            addFragment("7", (Fragment) data);
        }
        else if(data instanceof Intent)
            dispatchMainActivity((Intent) data);
    }

    /**
     * The checkSum parameter is whichever token the caller chose, and null shows an init-error
     * alert. The "IN" branch reads the field this.checkSum, which is what both callers pass for
     * "IN".
     */
    private void dispatchPaymentActivity(String amount,String checkSum,String orderId, String country){
        if(checkSum != null) {
            if("IN".equals(country)) {
                Intent i = PaymentActivity.getIntentInstance(this, amount, this.checkSum, orderId);
                activityLauncher.launch(i,result -> onActivityResultCallback(PAYTM_PAYMENT_REQUEST,result.getResultCode(),result.getData()));
            }
            else {
                DropInRequest dropInRequest = new DropInRequest()
                        .clientToken(checkSum);
                // The drop-in is built from the client token, and its result comes back under
                // BRAIN_TREE_REQUEST_CODE.
                activityLauncher.launch(dropInRequest.getIntent(this),result -> onActivityResultCallback(BRAIN_TREE_REQUEST_CODE,result.getResultCode(),result.getData()));
            }
        }
        else
            CommonHelper.showAlertMessage(this,getResources().getString(R.string.payment_init_error_msg));
    }

    /**
     * Only a null argument leads back to the main screen; a non-null fragment is ignored here.
     */
    @Override
    public void onBackPressed(Object frg) {
        if(frg == null) {
            dispatchMainActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a fragment change that addFragment deferred while the app was in the background.
        if(this.frgTypeWhenAppWasInBg != null && this.fragmentWhenAppWasInBg != null)
            addFragment(this.frgTypeWhenAppWasInBg,this.fragmentWhenAppWasInBg);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy so it does not outlive the activity's
        // window.
        progressDialog.cancelProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        // Forwards to the platform's onActivityResult as well, so the framework also sees the
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        if (requestCode == PAYTM_PAYMENT_REQUEST) {
            if(data != null) {
                bundle = data.getExtras();
                // Here success depends only on the returned "STATUS" being "TXN_SUCCESS", ignoring
                // case. The result code is not checked, and null data shows nothing.
                if(bundle != null && bundle.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")){
                    progressDialog.showProgressDialog();
                    // The spinner stays up until onPaymentValidate cancels it. The response bundle
                    // is passed through so its gateway fields can build the confirmation email.
                    presenter.validateCheckSumValue(this, "YOUR_PAYTM_MERCHANT_ID", this.orderId, "Retail", "WAP",
                            Preferences.getInstance().getUserId(), this.price, "APPPROD", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId, this.checkSum, bundle);
                }
                else{
                    CommonHelper.showAlertMessage(this,getResources().getString(R.string.transaction_status_error_msg));
                }
            }
        }
        else if(requestCode == BRAIN_TREE_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) {
                if(data != null){
                    // Reads the drop-in result under its library extra key, and the nonce from its
                    // payment method is what gets sent to the server.
                    DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                    String nonce = result.getPaymentMethodNonce().getNonce();
                    Loggers.error("Testing the app here");
                    progressDialog.showProgressDialog();
                    // Passes an empty Bundle in place of the gateway response extras used on the
                    // other path.
                    presenter.sendPaymentNonceToServer(this,price,nonce,new Bundle());
                }
                else{
                    CommonHelper.showAlertMessage(this,getResources().getString(R.string.transaction_status_error_msg));
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                Loggers.error("User cancelled payment");
                CommonHelper.showAlertMessage(this,getResources().getString(R.string.transaction_status_error_msg));
            }
            else {
                // Any result code other than OK or CANCELED is treated as a drop-in error, read
                // from the error extra and reported to Sentry.
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                Loggers.error(" error exception" + error);
                SentryHelper.getInstance().logException("Error while brain tree payment",error.getMessage());
                CommonHelper.showAlertMessage(this,getResources().getString(R.string.transaction_status_error_msg));
            }
        }
    }

    /**
     * The presenter callbacks below that this screen does not act on are left with empty bodies.
     */
    @Override
    public void onCheckSumValueReceive(String checkSumValue) {

    }

    /**
     * Cancels the spinner unless the activity is finishing. On success it emails a confirmation,
     * logs the purchase to each analytics helper and starts the final render; on failure it shows
     * an alert.
     */
    @Override
    public void onPaymentValidate(boolean success, String type, Bundle bundle) {
        if(!isFinishing())
            progressDialog.cancelProgressDialog();
        if(success){
            PaymentEmailRequest paymentEmailRequest = new PaymentEmailRequest();
            paymentEmailRequest.setVideoID("");
            // For "free" templates the email names the premium reference's code, which matches the
            // template whose price was charged.
            paymentEmailRequest.setVideoTemplateID(this.selectedTemplate.getType().equalsIgnoreCase("free") ?
                    this.selectedTemplate.getPremiumTemplateReference().getCode() :
                    this.selectedTemplate.getCode());
            paymentEmailRequest.setPayment("1");
            paymentEmailRequest.setEmailID(Preferences.getInstance().getUserEmail());
            paymentEmailRequest.setName(Preferences.getInstance().getUserName());
            paymentEmailRequest.setPayment(bundle.getString("TXNAMOUNT"));
            paymentEmailRequest.setAmount(bundle.getString("TXNAMOUNT"));
            paymentEmailRequest.setPaidBy(bundle.getString("PAYMENTMODE"));
            paymentEmailRequest.setPaymentType("VE");
            paymentEmailRequest.setPaymentSchedule("1");
            paymentEmailRequest.setPaymentToken(bundle.getString("ORDERID"));
            // Joins the response code and message, e.g. RESPCODE "01" and RESPMSG "OK" give
            // "01_OK".
            paymentEmailRequest.setPaymentCorrelationID(bundle.getString("RESPCODE") +"_"+bundle.getString("RESPMSG"));
            paymentEmailRequest.setPaymentPayerID(bundle.getString("BANKTXNID"));
            paymentEmailRequest.setPaymentTransactionID(bundle.getString("TXNID"));
            paymentEmailRequest.setPaymentCurrencyCode(bundle.getString("CURRENCY"));
            paymentEmailRequest.setPromotionCode("");
            paymentEmailRequest.setPaymentAddress("");
            // The request is serialized to JSON with the shared Gson instance before it goes to
            // the presenter.
            String paymentEmailRequestString = CommonHelper.getGsonInstance().toJson(paymentEmailRequest);
            presenter.sendPaymentConfirmationEmail(this, Preferences.getInstance().getUserId(), paymentEmailRequestString);

            //Analytics purchase events
            if(this.selectedTemplate.getType().equalsIgnoreCase("free")) {
                FbAppEventHelper.getInstance(this).logTemplatePurchaseEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(), this.selectedTemplate.getPremiumTemplateReference().getCode(), String.valueOf(this.selectedTemplate.getPremiumTemplateReference().getAppPrice()), "", CommonHelper.getCurrency(PreviewFragmentHandlerActivity.this), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity(),type);
                FirebaseAnalyticsEventHelper.getInstance(this).logTemplatePurchaseEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(), this.selectedTemplate.getPremiumTemplateReference().getCode(), String.valueOf(this.selectedTemplate.getPremiumTemplateReference().getAppPrice()), "", CommonHelper.getCurrency(PreviewFragmentHandlerActivity.this), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity(), type);
                AmplitudeHelper.logPaymentEvent(this,this.selectedTemplate.getPremiumTemplateReference().getCode(), String.valueOf(this.selectedTemplate.getPremiumTemplateReference().getAppPrice()), type, CommonHelper.getCurrency(this));
                SentryHelper.getInstance().logInfo("Template purchase", "Template purchase_" + Preferences.getInstance().getUserEmail() + "_" + this.selectedTemplate.getPremiumTemplateReference().getAppPrice() + "_" + this.selectedTemplate.getPremiumTemplateReference().getCode() + "_" + Preferences.getInstance().getCountry() + "_" + Preferences.getInstance().getCity() + "_" + type);
                //Go to final progress fragment
                this.addFragment("5", PreviewProgressFragment.newInstance(
                        "final",
                        this.mobileVideoId,this.templateDefinition, this.selectedTemplate,this.withLogo));
            }
            else {//for normal template
                FbAppEventHelper.getInstance(this).logTemplatePurchaseEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(), this.selectedTemplate.getCode(), String.valueOf(this.selectedTemplate.getAppPrice()), "", CommonHelper.getCurrency(PreviewFragmentHandlerActivity.this), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity(),type);
                FirebaseAnalyticsEventHelper.getInstance(this).logTemplatePurchaseEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(), this.selectedTemplate.getCode(), String.valueOf(this.selectedTemplate.getAppPrice()), "", CommonHelper.getCurrency(PreviewFragmentHandlerActivity.this), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity(), type);
                AmplitudeHelper.logPaymentEvent(this,this.selectedTemplate.getCode(), String.valueOf(this.selectedTemplate.getAppPrice()), type, CommonHelper.getCurrency(this));
                SentryHelper.getInstance().logInfo("Template purchase", "Template purchase_" + Preferences.getInstance().getUserEmail() + "_" + this.selectedTemplate.getAppPrice() + "_" + this.selectedTemplate.getCode() + "_" + Preferences.getInstance().getCountry() + "_" + Preferences.getInstance().getCity() + "_" + type);
                //Go to final progress fragment
                this.addFragment("5", PreviewProgressFragment.newInstance(
                        "final",
                        this.mobileVideoId,this.templateDefinition, this.selectedTemplate, this.withLogo));
            }
        }
        else{
            CommonHelper.showAlertMessage(this,getResources().getString(R.string.transaction_status_error_msg));
        }
    }

    @Override
    public void onErrorShow(String error) {
        // Presenter errors appear as a short snackbar rather than an alert.
        CommonHelper.shortSnackbarBuilder(this,error);
    }

    @Override
    public void onTemplatesReceive(Template children) {

    }

    @Override
    public void onImageUploadSuccess(String url, int requestIdCounter) {

    }

    @Override
    public void onImageUploadSuccess(String url, int requestIdCounter, int position) {

    }

    @Override
    public void onUploadedAudioFilePathReceive(String filePath) {

    }

    @Override
    public void onAudioUploadTaskIdReceive(String taskId) {

    }

    @Override
    public void onAudioUploadApiError(String errorMsg) {

    }

    @Override
    public void onBrainTreeClientTokenReceive(String clientToken) {

    }

    @Override
    public void onMusicUploadSuccess(String musicName) {
        
    }

    /**
     * Does not call super, so the system back press does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the final-render fragment, and only when it is present
        // under its tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(this.finalRenderSuccessFrgTag);
        if(fragment != null) {
            // Keeps only the low 8 bits of the request code, so 261 (0x105) reaches the fragment
            // as 5.
            fragment.onRequestPermissionsResult(requestCode & 0xFF, permissions, grantResults);
        }
    }

    @Override
    public void onBtnWithLogoClick() {
        // Starts the final render with the current withLogo field, without payment.
        this.addFragment("5", PreviewProgressFragment.newInstance(
                "final",
                this.mobileVideoId,this.templateDefinition, this.selectedTemplate,this.withLogo));
    }

    @Override
    public void onBtnWithoutLogoClick() {
        // Picks the token by country as the Bundle path does, but charges the premium reference's
        // price instead of the price field.
        switch (selectedTemplate.getCountry()){
            case "IN":
                dispatchPaymentActivity(String.valueOf(this.selectedTemplate.getPremiumTemplateReference().getAppPrice()),this.checkSum,this.orderId,this.selectedTemplate.getCountry());
                break;
            default:
                dispatchPaymentActivity(String.valueOf(this.selectedTemplate.getPremiumTemplateReference().getAppPrice()),this.brainTreeClientToken,this.orderId,this.selectedTemplate.getCountry());
        }

    }
}
