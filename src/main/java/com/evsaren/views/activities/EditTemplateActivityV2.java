/*
 * Runs a screen where the user fills in a video template's slides (images, texts, music), then
 * requests a preview render or pays for a final render. onCreate parses the template's JSON
 * definition, builds one row per slide, and starts fetching a payment checksum and a Braintree
 * client token through the presenter. The presenter reports back through the view callbacks, which
 * store the token, checksum and uploaded file locations in fields and in the shared
 * TemplateDefinition. Every launched screen returns through onActivityResultCallback with a
 * request code. Final render needs a preview first: it stays blocked until a preview result sets a
 * non-zero mobileVideoId.
 */
package com.evsaren.views.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.evsaren.R;
import com.evsaren.adapters.TemplateImagesAdapterV2;
import com.evsaren.core.AmplitudeHelper;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.FbAppEventHelper;
import com.evsaren.core.FileUtils;
import com.evsaren.core.FirebaseAnalyticsEventHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.MessageAlertDialog;
import com.evsaren.core.Preferences;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.AddImageListener;
import com.evsaren.interfaces.EditTemplateActivityView;
import com.evsaren.interfaces.OnSelectVideoTypeDialogFragmentListener;
import com.evsaren.models.PaymentEmailRequest;
import com.evsaren.models.ResourceSlide;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.models.TemplateResources;
import com.evsaren.paytm.PaymentActivity;
import com.evsaren.presenters.EditTemplateActivityPresenter;
import com.evsaren.presenters.PreviewProgressFragmentPresenter;
import com.evsaren.views.ActivityLauncher;
import com.evsaren.views.fragments.AddImageDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Acts as the listener for image picking and upload, for presenter results, for the
 * with/without-logo choice dialog and for launched activity results, so most of its state changes
 * arrive through these callbacks.
 */
public class EditTemplateActivityV2 extends AppCompatActivity implements AddImageListener, EditTemplateActivityView, OnSelectVideoTypeDialogFragmentListener, ActivityLauncher.OnActivityResult {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMusic)
    TextView tvMusic;
    @BindView(R.id.edtMusic)
    EditText edtMusic;
    @BindView(R.id.btnGeneratePreview)
    Button btnGeneratePreview;
    @BindView(R.id.btnFinalRender)
    Button btnFinalRender;
    @BindView(R.id.cbDefaultMusic)
    CheckBox cbDefaultMusic;
    @BindView(R.id.rvSlides)
    RecyclerView rvSlides;
    @BindView(R.id.tvSlidesDesc)
    TextView tvSlidesDesc;
    @BindView(R.id.layoutSlideContent)
    LinearLayout layoutSlideContent;
    @BindView(R.id.btnFinalRenderWithLogo)
    Button btnFinalRenderWithLogo;

    /**
     * Parsed from the template's JSON definition in initViews; slide edits, uploaded image and
     * audio locations are written into this object before it is passed to the preview screen.
     */
    private transient TemplateDefinition selectedTemplateDefinition;
    private Template selectedTemplate;
    private boolean isEdit;
    private String selectedMusicUrl = "";
    private String selectedMusicFileName;
    /**
     * Total number of image slots across all slides, added up in initSlideAdapter; the preview and
     * render buttons refuse to proceed while selectedImageCount is below it.
     */
    private int templateImageCount = 0;
    /**
     * Raised by one on each successful image upload and lowered by one on each cancel; in edit
     * mode it starts equal to templateImageCount because every slot is prefilled.
     */
    private int selectedImageCount = 0;

    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 22;
    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 33;
    private final int SELECT_MUSIC = 11;
    private final int PAYTM_PAYMENT_REQUEST = 111;
    private final int BRAIN_TREE_REQUEST_CODE = 4949;
    private EmptyProgressDialog progressDialog;
    /**
     * Filled asynchronously by onCheckSumValueReceive; while still null, dispatchPaymentActivity
     * shows an error instead of opening the India payment screen.
     */
    private String checkSum;
    private EditTemplateActivityPresenter presenter;
    /**
     * Price string sent for payment and validation; for a free template with a premium reference
     * it holds the premium price (see onCreate).
     */
    private String amount;
    /**
     * Built once per screen by getOrderId and reused for the checksum request, payment launch and
     * checksum validation, so all three refer to the same order.
     */
    private String orderId;
    /**
     * Filled asynchronously by onBrainTreeClientTokenReceive; payment outside India uses it to
     * build the Drop-in request.
     */
    private String brainTreeClientToken;
    private final ActivityLauncher activityLauncher;

    private final ActivityResultLauncher<String[]> permissionLauncher;

    public EditTemplateActivityV2() {
        // Both launchers are registered in the constructor because the AndroidX result API
        // requires registration before the activity reaches STARTED.
        activityLauncher = ActivityLauncher.registerActivityForResult(this);
        // The permission result only acts when the read-storage key is present: granted opens the
        // audio picker, denied shows a short snackbar; the write-storage result is ignored.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            if (result.get(Manifest.permission.READ_EXTERNAL_STORAGE) != null) {
                if (Objects.requireNonNull(result.get(Manifest.permission.READ_EXTERNAL_STORAGE)).equals(true)) {
                    dispatchToGalleryIntent();
                }else{
                    CommonHelper.shortSnackbarBuilder(this, getResources().getString(R.string.storage_permission_msg));
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and read before the presenter exists; the presenter must exist before
        // the network requests below are made.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_template_v2);
        ButterKnife.bind(this);
        initViews();
        initPresenter();
        // Without a serialized Template in the intent extras, the screen stays empty: no slides,
        // prices or payment setup.
        if (selectedTemplate == null) return;
        // Clears the preview-submission state kept by PreviewProgressFragmentPresenter so that
        // canSubmitForPreview starts fresh for this screen.
        PreviewProgressFragmentPresenter.resetSubmitForPreview();
        orderId = getOrderId(selectedTemplate);
        amount = String.valueOf(selectedTemplate.getAppPrice());
        // A free template with a premium reference is charged at the premium template's price,
        // because paying unlocks that premium version.
        if (selectedTemplate.getPremiumTemplateReference() != null && selectedTemplate.getType().equalsIgnoreCase("free")) {
            amount = String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice());
        }
        // Requests the payment checksum for this order id and amount; onPaymentValidate later
        // checks the payment against the same order id, amount and checksum.
        getCheckSumValue("YOUR_PAYTM_MERCHANT_ID", orderId, "Retail", "WAP", Preferences.getInstance().getUserId(), amount, "APPPROD",
                "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);
        getBrainTreeClientToken();
        // Slides are built only when the parsed definition has a slide list; otherwise the content
        // area stays empty and templateImageCount stays 0.
        if (selectedTemplateDefinition.getResources() != null && selectedTemplateDefinition.getResources().getSlides() != null) {
            tvSlidesDesc.setText(getResources().getString(R.string.slides_desc, selectedTemplate.getCode(), String.valueOf(selectedTemplateDefinition.getResources().getSlides().size())));
            initSlideAdapter(selectedTemplateDefinition.getResources().getSlides(), isEdit);
        }

        // Templates in a language other than English get a snackbar asking the user to switch
        // keyboard, since the slide texts are typed in that language.
        if (selectedTemplate.getTemplateLanguage() != null && !selectedTemplate.getTemplateLanguage().equalsIgnoreCase("en")) {
            onErrorShow(getResources().getString(R.string.switch_keyboard));
        }
        AmplitudeHelper.logEditTemplateEvent(this, selectedTemplate.getCode());
    }

    /**
     * Builds an intent from separate template fields. onCreate returns early here because
     * initViews only reads the "template" and "isEdit" extras.
     */
    public static Intent getIntentInstance(Context context, int templateId, TemplateDefinition templateDefinition, String templateType, String categoryName, String price, String discount, String code, int duration, Template.PremiumTemplateReference premiumTemplateReference) {
        Intent intent = new Intent(context, EditTemplateActivityV2.class);
        intent.putExtra("templateId", templateId);
        intent.putExtra("templateDefinition", templateDefinition);
        intent.putExtra("type", templateType);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("price", price);
        intent.putExtra("discount", discount);
        intent.putExtra("code", code);
        intent.putExtra("duration", duration);
        intent.putExtra("premiumTemplateReference", premiumTemplateReference);
        return intent;
    }

    /**
     * Same as the overload above, plus the mobile video id and edit flag; initViews reads only
     * "isEdit" from these extras.
     */
    public static Intent getIntentInstance(Context context, int templateId, TemplateDefinition templateDefinition, String templateType,
                                           String categoryName, int mobileVideoId, boolean isEdit, String price, String discount, String code, int duration, Template.PremiumTemplateReference premiumTemplateReference) {
        Intent intent = new Intent(context, EditTemplateActivityV2.class);
        intent.putExtra("templateId", templateId);
        intent.putExtra("templateDefinition", templateDefinition);
        intent.putExtra("type", templateType);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("mobileVideoId", mobileVideoId);
        intent.putExtra("price", price);
        intent.putExtra("discount", discount);
        intent.putExtra("code", code);
        intent.putExtra("duration", duration);
        intent.putExtra("premiumTemplateReference", premiumTemplateReference);
        return intent;
    }

    /**
     * Builds the intent for a new edit session; isEdit reads as false because the extra is absent.
     */
    public static Intent getIntentInstance(Context context, Template template) {
        Intent intent = new Intent(context, EditTemplateActivityV2.class);
        intent.putExtra("template", template);
        return intent;
    }

    /**
     * Builds the intent for reopening an existing video; with isEdit true the slides are prefilled
     * from the stored image locations and texts.
     */
    public static Intent getIntentInstance(Context context, Template template, boolean isEdit) {
        Intent intent = new Intent(context, EditTemplateActivityV2.class);
        intent.putExtra("template", template);
        intent.putExtra("isEdit", isEdit);
        return intent;
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        progressDialog = new EmptyProgressDialog(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (getIntent().getExtras() != null) {
            // Reads the template before the early return below, so onCreate can test for a missing
            // template.
            selectedTemplate = (Template) getIntent().getExtras().getSerializable("template");
            isEdit = getIntent().getExtras().getBoolean("isEdit");
        }
        Typeface typeface = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typeface);
        tvMusic.setTypeface(typeface);
        edtMusic.setTypeface(typeface);
        btnGeneratePreview.setTypeface(typeface);
        btnFinalRender.setTypeface(typeface);
        btnFinalRenderWithLogo.setTypeface(typeface);
        cbDefaultMusic.setTypeface(typeface);
        tvSlidesDesc.setTypeface(typeface);
        tvTitle.setText(getResources().getString(R.string.edit_template));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        if (selectedTemplate == null) {
            return;
        }
        // The definition arrives as a JSON string inside Template and is parsed with the shared
        // Gson instance; a null result skips the music and button setup below.
        selectedTemplateDefinition = CommonHelper.getGsonInstance().fromJson(selectedTemplate.getDefinition(), TemplateDefinition.class);
        if (selectedTemplateDefinition != null && selectedTemplateDefinition.getResources() != null) {
            if (isEdit) {
                // templateImageCount is still 0 at this point because initSlideAdapter runs later;
                // initSlideAdapter sets selectedImageCount again when in edit mode.
                selectedImageCount = templateImageCount;
                if (selectedTemplateDefinition.getResources().getAudios().getS3object() != null && !selectedTemplateDefinition.getResources().getAudios().getS3object().isEmpty()) {
                    // Shows only the last path segment of the stored audio key, e.g.
                    // "audio/user/song.mp3" shows "song.mp3", and unticks default music because
                    // custom audio is set.
                    String[] fileName = selectedTemplateDefinition.getResources().getAudios().getS3object().split("/");
                    edtMusic.setText(fileName[fileName.length - 1]);
                    cbDefaultMusic.setChecked(false);
                } else cbDefaultMusic.setChecked(true);
            } else cbDefaultMusic.setChecked(true);
            // The "with logo" button is hidden for paid templates and for render types "ae" or
            // "mlt"; only free templates of other render types offer it, and then the final render
            // button is relabelled with the price to pay.
            if (!selectedTemplate.getType().equalsIgnoreCase("free") || selectedTemplate.getRenderType().equalsIgnoreCase("ae") ||
                    selectedTemplate.getRenderType().equalsIgnoreCase("mlt")) {
                btnFinalRenderWithLogo.setVisibility(View.GONE);
            } else {
                btnFinalRenderWithLogo.setVisibility(View.VISIBLE);
                btnFinalRender.setText(getResources().getString(R.string.pay_and_create_hd_video, CommonHelper.getFormattedPrice(selectedTemplate.getCountry(), "" + (selectedTemplate.getPremiumTemplateReference() != null ? selectedTemplate.getPremiumTemplateReference().getAppPrice() : selectedTemplate.getAppPrice()))));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back returns to the main screen's preview tab instead of the previous
        // activity.
        if (isEdit) {
            dispatchMainActivity();
        } else super.onBackPressed();
    }

    /**
     * Pops every back-stack fragment, finishes this screen and opens MainActivity with CLEAR_TOP,
     * so activities above an existing MainActivity are removed.
     */
    private void dispatchMainActivity() {
        removeAllFragments(getSupportFragmentManager());
        finish();
        Intent intent = MainActivity.getIntentInstance(this, "preview");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Pops entries one at a time until the back stack is empty; an exception, such as popping
     * after state was saved, is logged and stops the loop.
     */
    private static void removeAllFragments(FragmentManager fragmentManager) {
        try {
            while (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            }
        } catch (Exception ex) {
            Loggers.error(ex.getMessage());
        }
    }

    private void initPresenter() {
        presenter = new EditTemplateActivityPresenter(this);
    }

    private void getCheckSumValue(String mId, String orderId, String industryTypeId, String channelId,
                                  String customerId, String txnAmount, String website, String callbackUrl) {
        // Without a network connection no request is made, so checkSum stays null and payment in
        // India later shows the init error.
        if (CommonHelper.isNetworkAvailable(this))
            presenter.getCheckSumValue(this, mId, orderId, industryTypeId, channelId, customerId, txnAmount, website, callbackUrl);
    }

    /**
     * Builds an order id from the template code, "_" and two random parts appended as text, not
     * added: nextInt(2)+1 times 10000 gives 10000 or 20000, then nextInt(10000) is appended. For
     * code "T12" with 20000 and 537 the id is "T12_20000537". The Random is seeded with the
     * current time.
     */
    private String getOrderId(Template selectedTemplate) {
        String id;
        Random randomObj = new Random(System.currentTimeMillis());
        id = selectedTemplate.getCode() + "_" + (randomObj.nextInt(2) + 1) * 10000 + randomObj.nextInt(10000);
        return id;
    }

    private void getBrainTreeClientToken() {
        // The token arrives later in onBrainTreeClientTokenReceive; until then
        // brainTreeClientToken is null.
        presenter.getClientTokenFromServer(this);
    }

    /**
     * Shows the progress dialog and uploads the image as base64 for the user; position is the
     * slide index and selectedImagePosition the slot within that slide, both passed back unchanged
     * to onImageUploadSuccess.
     */
    private void uploadAsset(String imageBase64Data, int position, int selectedImagePosition) {
        if (CommonHelper.isNetworkAvailable(this)) {
            progressDialog.showProgressDialog();
            presenter.uploadImageBase64(this, Preferences.getInstance().getUserId(), imageBase64Data, position, selectedImagePosition);
        }
    }

    /**
     * View ids of the generated slide rows, indexed by slide position; refreshImageAdapter uses it
     * to find a slide's image list again.
     */
    private List<Integer> slideViewIds;

    /**
     * Rebuilds the slide area from scratch: one inflated row per slide holding an image grid and
     * one text field per text, wired so that edits write straight back into the slide model
     * objects.
     */
    private void initSlideAdapter(List<ResourceSlide> slides, boolean isEdit) {
        layoutSlideContent.removeAllViews();
        slideViewIds = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(EditTemplateActivityV2.this);
        Typeface typeface = CommonHelper.getAppFontMedium();
        // Ids assigned to the generated slide rows and their text fields
        int counter = 0;
        // Ids are given out in separate ranges: text fields count up from 0, their length counters
        // from 100, and slide rows from 1000, so the third slide row gets 1002. Text ids keep
        // counting across slides rather than restarting per slide.
        int editTextId = 0;
        int charLengthId = 100;
        int parentLayoutId = 1000;

        for (ResourceSlide slide : slides) {
            // Clears any earlier selection so the slot list below is rebuilt and matches this
            // slide's image count.
            slide.setSelectedImages(null);
            ConstraintLayout parentLayout = (ConstraintLayout) inflater.inflate(R.layout.layout_resource_slide_item, null);
            parentLayout.setId(parentLayoutId);
            slideViewIds.add(parentLayoutId);
            parentLayoutId++;

            RecyclerView rvImages = parentLayout.findViewById(R.id.rvImages);
            LinearLayout layoutContent = parentLayout.findViewById(R.id.layoutContent);
            TextView tvSlideTitle = parentLayout.findViewById(R.id.tvSlideTitle);
            tvSlideTitle.setTypeface(typeface);
            String slideTitle = "";
            // Title is the one-based slide number plus " : name" when a name is set, e.g. the
            // second slide named "Intro" gives "2 : Intro" inside the title string.
            if (slide.getSlideName() != null && !slide.getSlideName().isEmpty()) slideTitle = " : " + slide.getSlideName();
            tvSlideTitle.setText(getResources().getString(R.string.slide_title, counter + 1 + slideTitle));
            counter++;
            if (slide.getImages() != null && slide.getImages().size() > 0) {
                // Each image of each slide adds one required slot; the preview and render buttons
                // compare selectedImageCount against this total.
                templateImageCount = templateImageCount + slide.getImages().size();
                if (slide.getSelectedImages() == null) {
                    slide.setSelectedImages(new ArrayList<>());
                }
                // One selection entry per image slot: in edit mode the stored file's full URL,
                // otherwise "" to mark an empty slot.
                for (int index = 0; index < slide.getImages().size(); index++) {
                    if (isEdit) {
                        slide.getSelectedImages().add(CommonHelper.getS3FileUrl(slide.getImages().get(index).getS3object()));
                    } else {
                        slide.getSelectedImages().add("");
                    }
                }
                // The adapter gets the slide index (counter was already incremented, hence counter
                // - 1) so its add-image callbacks can name the slide; it shares the slide's
                // selection list, so later in-place changes only need a notify.
                TemplateImagesAdapterV2 adapter = new TemplateImagesAdapterV2(EditTemplateActivityV2.this, this, counter - 1);
                adapter.setTemplateImages(slide.getImages());
                adapter.setData(slide.getSelectedImages());
                adapter.notifyDataSetChanged();
                // One column when the slide has a single image, two columns for two or more.
                int imageCount = 1;
                if (slide.getImages().size() > 1) {
                    imageCount = 2;
                }
                GridLayoutManager gridLayoutManager = new GridLayoutManager(EditTemplateActivityV2.this, imageCount);
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                // Nested scrolling is off so the grid scrolls with the outer page instead of
                // scrolling on its own.
                rvImages.setNestedScrollingEnabled(false);
                rvImages.setLayoutManager(gridLayoutManager);
                rvImages.setAdapter(adapter);
            }
            if (slide.getTexts() != null && slide.getTexts().size() > 0) {
                for (final TemplateResources.TemplateText text : slide.getTexts()) {
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.textview_layout_view, null);
                    EditText edtText = layout.findViewById(R.id.edtView);
                    TextView tvCharLength = layout.findViewById(R.id.tvCharLength);
                    edtText.setId(editTextId);
                    tvCharLength.setId(charLengthId);
                    edtText.setTypeface(typeface);
                    // The template's current text is the hint; in edit mode it is also entered as
                    // the starting text.
                    edtText.setHint(text.getValue());
                    if (isEdit) edtText.setText(text.getValue());
                    tvCharLength.setVisibility(View.GONE);
                    // A max length of 0 means no limit: no length filter and a hidden counter.
                    // Otherwise input is capped and the counter starts at "0/max".
                    if (text.getMaxLength() != 0) {
                        tvCharLength.setVisibility(View.VISIBLE);
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(text.getMaxLength());
                        edtText.setFilters(FilterArray);
                        tvCharLength.setText("0/" + text.getMaxLength());
                        // Limits above 35 characters get a two-line field, so a 40-character limit
                        // shows two lines and a 30-character one shows one line.
                        if (text.getMaxLength() > 35) {
                            edtText.setSingleLine(false);
                            edtText.setLines(2);
                            edtText.setMaxLines(2);
                        }
                    }
                    edtText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Every keystroke writes into the model's text object, so the
                            // definition sent to the preview always holds the typed text without a
                            // separate save step.
                            text.setValue(s.toString());
                            tvCharLength.setText(s.length() + "/" + text.getMaxLength());
                            // The counter turns red when the limit is reached, e.g. "20/20" with
                            // limit 20, and green below it.
                            if (text.getMaxLength() == s.length()) tvCharLength.setTextColor(getResources().getColor(R.color.red));
                            else tvCharLength.setTextColor(getResources().getColor(R.color.green));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    tvCharLength.setTypeface(typeface);
                    // Detaches the inflated view from any parent before adding it, since a view
                    // can have only one parent.
                    if (layout.getParent() != null) ((ViewGroup) layout.getParent()).removeView(layout);
                    layoutContent.addView(layout);
                    editTextId++;
                    charLengthId++;
                }
            }
            if (parentLayout.getParent() != null) ((ViewGroup) parentLayout.getParent()).removeView(parentLayout);
            layoutSlideContent.addView(parentLayout);
        }
        // In edit mode every slot is prefilled, so the selected count is set to the full slot
        // total and the buttons are usable at once.
        if (isEdit) selectedImageCount = templateImageCount;
    }

    @OnClick(R.id.edtMusic)
    public void onEdtMusicClick() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dispatchToGalleryIntent();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    MessageAlertDialog messageAlertDialog = new MessageAlertDialog(this);
                    messageAlertDialog.showAlertMessage("", getResources().getString(R.string.storage_permission_msg));
                    messageAlertDialog.setCancelButtonVisibility(View.VISIBLE);
                    messageAlertDialog.setOkButtonListener(getResources().getString(R.string.okay), new MessageAlertDialog.PositiveButtonListener() {
                        @Override
                        public void onOkClicked(View view) {
                            messageAlertDialog.dismissAlert();
                            permissionLauncher.launch(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }
                    });
                    messageAlertDialog.setCancelButtonListener(getResources().getString(R.string.cancel), new MessageAlertDialog.NegativeButtonListener() {
                        @Override
                        public void onCancelClicked(View view) {
                            messageAlertDialog.dismissAlert();
                        }
                    });
                } else {
                    permissionLauncher.launch(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        }
    }

    @OnClick(R.id.btnGeneratePreview)
    public void onBtnGeneratePreviewClick() {
        if (selectedImageCount < templateImageCount) {
            onErrorShow(getResources().getString(R.string.select_images_error_msg));
            return;
        }
        // On first use the notice is shown and this method returns; pressing OK stores the shown
        // flag and calls this method again, so the second pass gets past this check.
        if (!Preferences.getInstance().isPreviewMsgShown()) {
            MessageAlertDialog messageAlertDialog = new MessageAlertDialog(this);
            messageAlertDialog.showAlertMessage("", getResources().getString(R.string.preview_msg));
            messageAlertDialog.setCancelButtonVisibility(View.GONE);
            messageAlertDialog.setOkButtonListener(getResources().getString(R.string.okay), new MessageAlertDialog.PositiveButtonListener() {
                @Override
                public void onOkClicked(View view) {
                    messageAlertDialog.dismissAlert();
                    Preferences.getInstance().setPreviewMsgShown(true);
                    onBtnGeneratePreviewClick();
                }
            });
            return;
        }
        if (!PreviewProgressFragmentPresenter.canSubmitForPreview(selectedTemplate.getMobileVideoId())) {
            CommonHelper.showAlertMessage(this, getResources().getString(R.string.error_multiple_video_preview_submit));
            return;
        }
        // The button stays disabled until the preview screen returns (request code 2), which
        // blocks double submission.
        btnGeneratePreview.setEnabled(false);
        dispatchPreviewActivity("preview", selectedTemplate, selectedTemplateDefinition, checkSum, orderId, brainTreeClientToken, false, false);
    }

    @OnClick(R.id.btnFinalRender)
    public void onBtnFinalRenderClick() {
        if (selectedImageCount < templateImageCount) {
            onErrorShow(getResources().getString(R.string.select_images_error_msg));
            return;
        }
        if (selectedTemplate.getMobileVideoId() == 0) {
            onErrorShow(getResources().getString(R.string.generate_preview_video_msg));
            return;
        }
        btnFinalRender.setEnabled(false);
        if ("IN".equals(selectedTemplate.getCountry())) {
            dispatchPaymentActivity(amount, checkSum, orderId, selectedTemplate.getCountry());
        } else dispatchPaymentActivity(amount, brainTreeClientToken, orderId, selectedTemplate.getCountry());
    }

    @OnClick(R.id.btnFinalRenderWithLogo)
    public void onBtnFinalRenderWithLogoClick() {
        if (selectedImageCount < templateImageCount) {
            onErrorShow(getResources().getString(R.string.select_images_error_msg));
            return;
        }
        if (selectedTemplate.getMobileVideoId() == 0) {
            onErrorShow(getResources().getString(R.string.generate_preview_video_msg));
            return;
        }
        btnFinalRenderWithLogo.setEnabled(false);
        dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition, checkSum, orderId, brainTreeClientToken, false, true);
    }

    @OnClick(R.id.cbDefaultMusic)
    public void onCbDefaultMusicClick() {
        if (selectedTemplateDefinition == null) {
            return;
        }
        selectedTemplateDefinition.getResources().getAudios().setFileLocation("");
        selectedTemplateDefinition.getResources().getAudios().setS3object("");
    }

    /**
     * Before launching, it rebuilds the resource-level text and image lists from all slides in
     * slide order. Fresh lists are made each time, so calling it again does not duplicate entries.
     * The result returns with request code 2.
     */
    private void dispatchPreviewActivity(String type, Template template, TemplateDefinition templateDefinition,
                                         String checkSum, String orderId, String clientToken, boolean isPurchased, boolean isWatermarkTransaction) {
        templateDefinition.getResources().setImages(new ArrayList<>());
        templateDefinition.getResources().setTexts(new ArrayList<>());
        for (ResourceSlide resourceSlide : templateDefinition.getResources().getSlides()) {
            if (resourceSlide.getTexts() != null && resourceSlide.getTexts().size() > 0) {
                templateDefinition.getResources().getTexts().addAll(resourceSlide.getTexts());
            }

            if (resourceSlide.getImages() != null && resourceSlide.getImages().size() > 0) {
                templateDefinition.getResources().getImages().addAll(resourceSlide.getImages());
            }
        }
        Intent intent = PreviewFragmentHandlerActivity.getIntentInstance(this, type, template, templateDefinition,
                checkSum, orderId, clientToken, isPurchased, isWatermarkTransaction);
        activityLauncher.launch(intent, result -> onActivityResultCallback(2, result.getResultCode(), result.getData()));
    }

    /**
     * A null checksum or token means setup did not finish, so an error alert is shown instead.
     * India opens PaymentActivity and all other countries open Braintree Drop-in; both results go
     * to onActivityResultCallback with their own request codes.
     */
    private void dispatchPaymentActivity(String amount, String paytmCheckSumOrClientToken, String orderId, String country) {
        if (paytmCheckSumOrClientToken != null) {
            if ("IN".equals(country)) {
                Intent intent = PaymentActivity.getIntentInstance(this, amount, paytmCheckSumOrClientToken, orderId);
                activityLauncher.launch(intent, result -> onActivityResultCallback(PAYTM_PAYMENT_REQUEST, result.getResultCode(), result.getData()));
            } else {
                DropInRequest dropInRequest = new DropInRequest().clientToken(paytmCheckSumOrClientToken);
                activityLauncher.launch(dropInRequest.getIntent(this), result -> onActivityResultCallback(BRAIN_TREE_REQUEST_CODE, result.getResultCode(), result.getData()));
            }
        } else {
            CommonHelper.showAlertMessage(this, getResources().getString(R.string.payment_init_error_msg));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In edit mode any menu item, including home/up, takes the same path as back; otherwise
        // the screen just finishes.
        if (isEdit) {
            onBackPressed();
            return true;
        }
        finish();
        super.onOptionsItemSelected(item);
        return true;
    }


    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Library music returns both a key and a title; the key goes into the definition both as
        // the S3 object and as its full file URL.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                selectedMusicUrl = data.getStringExtra("musicUrl");
                String selectedMusicName = data.getStringExtra("musicTitle");
                edtMusic.setText(selectedMusicName);
                selectedTemplateDefinition.getResources().getAudios().setFileLocation(CommonHelper.getS3FileUrl(selectedMusicUrl));
                selectedTemplateDefinition.getResources().getAudios().setS3object(selectedMusicUrl);
            }
        } else if (requestCode == 2) {
            // Returning from preview re-enables all three buttons, and the video id it reports
            // lets final render proceed past its mobileVideoId check.
            btnGeneratePreview.setEnabled(true);
            btnFinalRender.setEnabled(true);
            btnFinalRenderWithLogo.setEnabled(true);
            if (data != null) {
                selectedTemplate.setMobileVideoId(data.getIntExtra("mobileVideoId", 0));
            }
        } else if (requestCode == SELECT_MUSIC) {
            // Starts uploading the picked audio; the file name from the path's last segment is
            // stored for the upload callbacks to show. A path that cannot be resolved leaves the
            // previous name in place.
            if (data == null) return;
            Uri selectedMusicUri = data.getData();
            if (null != selectedMusicUri) {
                try {
                    progressDialog.showProgressDialog();
                    presenter.uploadAudio(this, selectedTemplate.getTemplateId(), selectedMusicUri);
                    String selectedPath = FileUtils.getRealPathFromURI_API19(this, selectedMusicUri);
                    if (selectedPath == null) return;
                    String[] selectedFileName = selectedPath.split("/");
                    selectedMusicFileName = selectedFileName[selectedFileName.length - 1];
                } catch (Exception ex) {
                    Loggers.error(ex.getMessage());
                    SentryHelper.getInstance().logException("Error while selecting music file", ex);
                }
            }
        } else if (requestCode == PAYTM_PAYMENT_REQUEST) {
            // After the India payment screen, only a STATUS of "TXN_SUCCESS" starts server-side
            // checksum validation with the same order id and amount; any other status shows the
            // transaction error.
            btnGeneratePreview.setEnabled(true);
            btnFinalRender.setEnabled(true);
            btnFinalRenderWithLogo.setEnabled(true);
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && Objects.requireNonNull(bundle.getString("STATUS")).equalsIgnoreCase("TXN_SUCCESS")) {
                    progressDialog.showProgressDialog();
                    presenter.validateCheckSumValue(this, "YOUR_PAYTM_MERCHANT_ID", orderId, "Retail",
                            "WAP", Preferences.getInstance().getUserId(), amount, "APPPROD", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" +
                                    orderId, checkSum, bundle);
                } else
                    CommonHelper.showAlertMessage(this, getResources().getString(R.string.transaction_status_error_msg));
            }
        } else if (requestCode == BRAIN_TREE_REQUEST_CODE) {
            // For Braintree, a successful result sends the payment method nonce and amount to the
            // server; cancellation and other result codes show the transaction error, and the
            // latter also logs the returned error.
            btnGeneratePreview.setEnabled(true);
            btnFinalRender.setEnabled(true);
            btnFinalRenderWithLogo.setEnabled(true);
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
                    String nonceToSend = result.getPaymentMethodNonce().getNonce();
                    Loggers.error("Payment method nonce received");
                    progressDialog.showProgressDialog();
                    presenter.sendPaymentNonceToServer(this, amount, nonceToSend, new Bundle());
                } else {
                    CommonHelper.showAlertMessage(this, getResources().getString(R.string.transaction_status_error_msg));
                }
            } else if (resultCode == RESULT_CANCELED) {
                Loggers.error("User cancelled payment");
                CommonHelper.showAlertMessage(this, getResources().getString(R.string.transaction_status_error_msg));
            } else {
                Exception ex = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                Loggers.error(" error exception" + ex);
                SentryHelper.getInstance().logException("Error while brain tree payment", ex.getMessage());
                CommonHelper.showAlertMessage(this, getResources().getString(R.string.transaction_status_error_msg));
            }
        }
    }

    @Override
    public void onAddImageClick(int position, int imageSublistPosition, TemplateResources.TemplateImage templateImage) {
        AddImageDialogFragment addImageDialogFragment = AddImageDialogFragment.newInstance(position, imageSublistPosition, templateImage);
        addImageDialogFragment.show(getSupportFragmentManager(), "dialog_tag");
    }

    @Override
    public void onImageSelected(String base64Image, int position, int selectedImagePosition) {
        uploadAsset(base64Image, position, selectedImagePosition);
    }

    @Override
    public void onCancelClick(int position, int selectedImagePosition) {
        selectedImageCount = selectedImageCount - 1;
        selectedTemplateDefinition.getResources().getSlides().get(position).getSelectedImages().set(selectedImagePosition, "");
        selectedTemplateDefinition.getResources().getSlides().get(position).getImages().get(selectedImagePosition).setS3object("");
        refreshImageAdapter(position);
    }

    @Override
    public void onImageUploadSuccess(String fileLocation, int position, int selectedImagePosition) {
        if (!isFinishing()) {
            progressDialog.cancelProgressDialog();
        }
        try {
            selectedTemplateDefinition.getResources().getSlides().get(position).getImages().get(selectedImagePosition).setS3object(fileLocation);
            selectedTemplateDefinition.getResources().getSlides().get(position).getImages().get(selectedImagePosition).setFileLocation(getString(R.string.media_cdn_base_url) + fileLocation);
            selectedImageCount = selectedImageCount + 1;
            selectedTemplateDefinition.getResources().getSlides().get(position).getSelectedImages().set(selectedImagePosition, getString(R.string.media_cdn_base_url) + fileLocation);
            refreshImageAdapter(position);
        } catch (Exception ex) {
            Loggers.error(ex.getMessage());
            SentryHelper.getInstance().logException("Error while selecting image", ex);
        }
    }

    /**
     * Single-index variants of the image listener are left empty; this screen uses the
     * slide-and-slot variants.
     */
    @Override
    public void onAddImageClick(int position, TemplateResources.TemplateImage templateImage) {

    }

    @Override
    public void onImageSelected(String base64Image, int position) {

    }

    @Override
    public void onCancelClick(int position) {

    }

    @Override
    public void onImageUploadSuccess(String fileLocation, int position) {

    }

    @Override
    public void onMusicUploadSuccess(String fileLocation) {
        if (!isFinishing()) {
            progressDialog.cancelProgressDialog();
        }
        selectedMusicUrl = fileLocation;
        cbDefaultMusic.setChecked(false);
        edtMusic.setText(selectedMusicFileName);
        if (selectedTemplateDefinition != null) {
            selectedTemplateDefinition.getResources().getAudios().setFileLocation(CommonHelper.getS3FileUrl(selectedMusicUrl));
            selectedTemplateDefinition.getResources().getAudios().setS3object(selectedMusicUrl);
        }
    }

    @Override
    public void onTemplatesReceive(Template template) {

    }

    @Override
    public void onCheckSumValueReceive(String checkSum) {
        this.checkSum = checkSum;
    }

    @Override
    public void onPaymentValidate(boolean isSuccess, String paymentMode, Bundle bundle) {
        if (!isFinishing()) progressDialog.cancelProgressDialog();
        if (isSuccess) {
            PaymentEmailRequest request = new PaymentEmailRequest();
            request.setVideoID("");
            request.setVideoTemplateID(selectedTemplate.getType().equalsIgnoreCase("free") ? selectedTemplate.getPremiumTemplateReference().getCode() :
                    selectedTemplate.getCode());
            // The payment field is set to "1" here and then replaced by the transaction amount a
            // few lines below.
            request.setPayment("1");
            request.setEmailID(Preferences.getInstance().getUserEmail());
            request.setName(Preferences.getInstance().getUserName());
            request.setPayment(bundle.getString("TXNAMOUNT"));
            request.setAmount(bundle.getString("TXNAMOUNT"));
            request.setPaidBy(bundle.getString("PAYMENTMODE"));
            request.setPaymentType("VE");
            request.setPaymentSchedule("1");
            request.setPaymentToken(bundle.getString("ORDERID"));
            // Correlation id joins response code and message with "_", e.g. code "01" and message
            // "OK" give "01_OK".
            String correlationId = bundle.getString("RESPCODE") + "_" + bundle.getString("RESPMSG");
            request.setPaymentCorrelationID(correlationId);
            request.setPaymentPayerID(bundle.getString("BANKTXNID"));
            request.setPaymentTransactionID(bundle.getString("TXNID"));
            request.setPaymentCurrencyCode(bundle.getString("CURRENCY"));
            request.setPromotionCode("");
            request.setPaymentAddress("");

            String jsonRequest = CommonHelper.getGsonInstance().toJson(request);
            presenter.sendPaymentConfirmationEmail(this, Preferences.getInstance().getUserId(), jsonRequest);

            if (selectedTemplate.getType().equalsIgnoreCase("free")) {
                FbAppEventHelper.getInstance(this).logTemplatePurchaseEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(),
                        selectedTemplate.getPremiumTemplateReference().getCode(), String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()),
                        "", CommonHelper.getCurrency(this), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity(), paymentMode);
                FirebaseAnalyticsEventHelper.getInstance(this).logTemplatePurchaseEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(),
                        selectedTemplate.getPremiumTemplateReference().getCode(), String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()),
                        "", CommonHelper.getCurrency(this), Preferences.getInstance().getCountry(), Preferences.getInstance().getCity(), paymentMode);
                AmplitudeHelper.logPaymentEvent(this, selectedTemplate.getPremiumTemplateReference().getCode(), String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()),
                        paymentMode, CommonHelper.getCurrency(this));
                SentryHelper.getInstance().logInfo("Template purchase", "Template purchase_" + Preferences.getInstance().getUserEmail() + "_" + selectedTemplate.getPremiumTemplateReference().getAppPrice() +
                        "_" + selectedTemplate.getPremiumTemplateReference().getCode() + "_" + Preferences.getInstance().getCountry() + "_" + Preferences.getInstance().getCity() + "_" + paymentMode);
                dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition, checkSum, orderId, brainTreeClientToken,
                        true, false);

            } else {
                FbAppEventHelper.getInstance(this).logTemplatePurchaseEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(),
                        selectedTemplate.getCode(), String.valueOf(selectedTemplate.getAppPrice()), "", CommonHelper.getCurrency(this),
                        Preferences.getInstance().getCountry(), Preferences.getInstance().getCity(), paymentMode);
                FirebaseAnalyticsEventHelper.getInstance(this).logTemplatePurchaseEvent(Preferences.getInstance().getUserId(), Preferences.getInstance().getUserEmail(),
                        selectedTemplate.getCode(), String.valueOf(selectedTemplate.getAppPrice()), "", CommonHelper.getCurrency(this),
                        Preferences.getInstance().getCountry(), Preferences.getInstance().getCity(), paymentMode);
                AmplitudeHelper.logPaymentEvent(this, selectedTemplate.getCode(), String.valueOf(selectedTemplate.getAppPrice()),
                        paymentMode, CommonHelper.getCurrency(this));
                SentryHelper.getInstance().logInfo("Template purchase", "Template purchase_" + Preferences.getInstance().getUserEmail() + "_" + selectedTemplate.getAppPrice() +
                        "_" + selectedTemplate.getCode() + "_" + Preferences.getInstance().getCountry() + "_" + Preferences.getInstance().getCity() + "_" + paymentMode);
                dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition, checkSum, orderId, brainTreeClientToken,
                        false, false);
            }
        } else
            CommonHelper.showAlertMessage(this, getResources().getString(R.string.transaction_status_error_msg));
    }

    @Override
    public void onBrainTreeClientTokenReceive(String clientToken) {
        this.brainTreeClientToken = clientToken;
    }

    @Override
    public void onAudioUploadTaskIdReceive(String taskId) {
        presenter.getAudioUploadJobStatus(getApplicationContext(), taskId);
    }

    @Override
    public void onAudioUploadApiError(String message) {
        onErrorShow(message);
    }

    @Override
    public void onUploadedAudioFilePathReceive(String audioServerPath) {
        if (!isFinishing()) {
            progressDialog.cancelProgressDialog();
        }
        selectedMusicUrl = audioServerPath;
        cbDefaultMusic.setChecked(false);
        edtMusic.setText(selectedMusicFileName);
        if (selectedTemplateDefinition != null) {
            selectedTemplateDefinition.getResources().getAudios().setFileLocation(CommonHelper.getS3FileUrl(selectedMusicUrl));
            selectedTemplateDefinition.getResources().getAudios().setS3object(selectedMusicUrl);
        }
    }

    @Override
    public void onErrorShow(String errorMessage) {
        if (!isFinishing()) progressDialog.cancelProgressDialog();
        CommonHelper.shortSnackbarBuilder(this, errorMessage);
    }

    private void refreshImageAdapter(int position) {

        int id = slideViewIds.get(position);
        View itemRowLayout = layoutSlideContent.findViewById(id);
        View layoutAddImageParent = itemRowLayout.findViewById(R.id.layoutAddImageParent);
        View imageParentLayout = layoutAddImageParent.findViewById(R.id.layoutAddImage);
        RecyclerView rvImages = imageParentLayout.findViewById(R.id.rvImages);
        if (rvImages != null) {
            rvImages.getAdapter().notifyDataSetChanged();
        }
    }


    private void dispatchToGalleryIntent() {
        // The ACTION_PICK action set in the constructor is replaced by GET_CONTENT; the intent
        // keeps the audio MIME type and is shown in a chooser, and the result returns as
        // SELECT_MUSIC.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activityLauncher.launch(Intent.createChooser(intent, "Select Music File "), result -> onActivityResultCallback(SELECT_MUSIC, result.getResultCode(), result.getData()));
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog before destruction so it is not left attached to a destroyed
        // window.
        progressDialog.cancelProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBtnWithLogoClick() {
        dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition, checkSum, orderId, brainTreeClientToken,
                false, false);
    }

    @Override
    public void onBtnWithoutLogoClick() {
        switch (selectedTemplate.getCountry()) {
            case "IN":
                dispatchPaymentActivity(String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()), checkSum, orderId, selectedTemplate.getCountry());
                break;
            default:
                dispatchPaymentActivity(String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()), brainTreeClientToken, orderId, selectedTemplate.getCountry());
        }
    }
}
