/*
 * Runs the screen where a user fills in a video template. It parses the template's JSON
 * definition, builds one text field per template text, shows image slots, lets the user pick
 * music, and then either starts a preview or takes payment before a final render. User input is
 * written straight into the shared selectedTemplateDefinition object, and that object is what gets
 * passed on to PreviewFragmentHandlerActivity. Network work goes through
 * EditTemplateActivityPresenter, which answers through the EditTemplateActivityView callbacks.
 * Child screens are started through ActivityLauncher, and each of their results is routed into
 * onActivityResultCallback with a request code that picks the branch.
 */
package com.evsaren.views.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.gson.Gson;
import com.evsaren.R;
import com.evsaren.adapters.TemplateImagesAdapter;
import com.evsaren.core.AmplitudeHelper;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.FbAppEventHelper;
import com.evsaren.core.FirebaseAnalyticsEventHelper;
import com.evsaren.core.Loggers;
import com.evsaren.core.MessageAlertDialog;
import com.evsaren.core.Preferences;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.AddImageListener;
import com.evsaren.interfaces.EditTemplateActivityView;
import com.evsaren.interfaces.OnSelectVideoTypeDialogFragmentListener;
import com.evsaren.models.PaymentEmailRequest;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.models.TemplateResources;
import com.evsaren.paytm.PaymentActivity;
import com.evsaren.presenters.EditTemplateActivityPresenter;
import com.evsaren.presenters.PreviewProgressFragmentPresenter;
import com.evsaren.views.ActivityLauncher;
import com.evsaren.views.fragments.AddImageDialogFragment;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Receives the image-slot, presenter, video-type dialog and launcher callbacks through the four
 * interfaces it implements, so all of them share the fields below.
 */
public class EditTemplateActivity extends AppCompatActivity implements AddImageListener,
    EditTemplateActivityView,OnSelectVideoTypeDialogFragmentListener, ActivityLauncher.OnActivityResult {

  /**
   * Created in initPresenter after initViews; the checksum and token requests in onCreate go
   * through it, so it must exist before they run.
   */
  private EditTemplateActivityPresenter presenter;
  /**
   * Built only when the template definition lists images, and refreshImageAdapter relies on it
   * being set.
   */
  private TemplateImagesAdapter adapter;
  @BindView(R.id.tvTitle) TextView tvTitle;
  @BindView(R.id.layoutContent) LinearLayout layoutContent;
  @BindView(R.id.rvImages) RecyclerView rvImages;
  @BindView(R.id.layoutAddImageParent) CardView layoutAddImageParent;
  @BindView(R.id.tvAddImage) TextView tvAddImage;
  @BindView(R.id.tvAddImageDesc) TextView tvAddImageDesc;
  @BindView(R.id.tvImageCount) TextView tvImageCount;
  @BindView(R.id.tvMusic) TextView tvMusic;
  @BindView(R.id.edtMusic) EditText edtMusic;
  @BindView(R.id.tvContent) TextView tvContent;
  @BindView(R.id.tvTitles) TextView tvTitles;
  @BindView(R.id.btnGeneratePreview) Button btnGeneratePreview;
  @BindView(R.id.btnFinalRender) Button btnFinalRender;
  @BindView(R.id.edtVideoTitle) EditText edtVideoTitle;
  @BindView(R.id.edtSubTitle) EditText edtSubTitle;
  @BindView(R.id.cbDefaultMusic) CheckBox cbDefaultMusic;
  /**
   * Read from the "template" extra; when that is absent, initViews and onCreate stop early and
   * only the static views are shown.
   */
  private Template selectedTemplate;
  /**
   * Parsed from selectedTemplate's JSON definition in initViews. The text watchers, image uploads
   * and music picks all write into this one object, so whatever it holds when a preview or final
   * render starts is what is passed on.
   */
  private transient TemplateDefinition selectedTemplateDefinition;
  /**
   * Storage path of the chosen custom music; the full URL is derived from it with
   * CommonHelper.getS3FileUrl.
   */
  private String selectedMusicUrl = "";
  /**
   * True when reopening an existing video: text fields are prefilled, all image slots count as
   * filled, and back navigation goes to MainActivity instead of the previous screen.
   */
  private boolean isEdit;
  /**
   * templateImageCount is the number of image slots in the definition. selectedImageCount rises on
   * each upload success and falls on each cancel, and preview and final render are both refused
   * while it is below templateImageCount.
   */
  private int templateImageCount = 0, selectedImageCount = 0;
  /**
   * Used only by the ActivityCompat permission path in isPermitted and onRequestPermissionsResult.
   */
  private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 22;
  /**
   * Request codes 1 and 2 are literals in onActivityResultCallback, so these named codes must stay
   * distinct from them and from each other, or results would land in the wrong branch.
   */
  private static final int SELECT_MUSIC = 11;
  /**
   * Generated once in onCreate and reused for the checksum request, the payment screen and
   * validation, so all three refer to the same order.
   */
  private String orderId;
  /**
   * Price as text; for a "free" template with a premium reference it holds the premium reference's
   * price instead.
   */
  private String amount;
  /**
   * Filled later by onBrainTreeClientTokenReceive and null until then.
   */
  private String brainTreeClientToken;
  private String selectedMusicFileName;
  /**
   * One entry per image slot, in the definition's order, holding the full URL of the uploaded
   * image or "" for an empty slot.
   */
  private List<String> selectedImages;
  /**
   * Filled later by onCheckSumValueReceive; it stays null if the server has not answered or if the
   * device was offline at start.
   */
  private String checkSum;
  private final int PAYTM_PAYMENT_REQUEST = 111;
  private final int BRAIN_TREE_REQUEST_CODE = 4949;
  /**
   * Shown before each upload or validation call and cancelled by the matching success or error
   * callback.
   */
  private EmptyProgressDialog progressDialog;
  /**
   * Registered in a field initializer so it is set up during construction, before the activity
   * starts, as the AndroidX result API requires.
   */
  private final ActivityLauncher activityLauncher = ActivityLauncher
          .registerActivityForResult(this);


  /**
   * Sets up the views, then the presenter, then starts the background requests. initViews reads
   * the extras and parses the definition that the later steps read, and initPresenter must run
   * before the checksum and token requests.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_template);
    ButterKnife.bind(this);
    initViews();
    initPresenter();
    // Without a template there is nothing to price or upload, so the rest of the setup is skipped.
    if (selectedTemplate == null) return;
    // Resets the preview-submission state that canSubmitForPreview checks later in
    // onBtnGeneratePreviewClick.
    PreviewProgressFragmentPresenter.resetSubmitForPreview();
    orderId = getOrderId(selectedTemplate);
    amount = String.valueOf(selectedTemplate.getAppPrice());
    // A "free" template that carries a premium reference is charged at the reference's appPrice;
    // any other template keeps its own appPrice.
    if (selectedTemplate.getPremiumTemplateReference() != null && selectedTemplate.getType()
        .equalsIgnoreCase("free")) {
      amount = String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice());
    }
    // The checksum request goes out only when the network is available, and its result lands in
    // onCheckSumValueReceive. If no result arrives, checkSum stays null and an "IN" payment shows
    // the payment init error.
    getCheckSumValue("YOUR_PAYTM_MID", orderId, "Retail", "WAP",
        Preferences.getInstance().getUserId(), amount, "APPPROD",
        "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);
    // This call does not check the network first. The token is what payments outside "IN" use.
    getBrainTreeClientToken();
    // Image slots are built only when the definition lists images.
    if (selectedTemplateDefinition.getResources() != null &&
        selectedTemplateDefinition.getResources().getImages() != null) {
      initImageAdapter(selectedTemplateDefinition.getResources().getImages().size(), isEdit);
    }
    AmplitudeHelper.logEditTemplateEvent(this, selectedTemplate.getCode());
  }

  /**
   * Packs the template's fields one by one as extras under keys such as "templateId", "type" and
   * "price"; the definition and the premium reference go in as objects.
   */
  public static Intent getIntentInstance(Context context, int templateId,
                                         TemplateDefinition templateDefinition, String templateType,
                                         String categoryName, String price,
                                         String discount,String code,int duration,
                                         Template.PremiumTemplateReference premiumTemplateReference) {
    Intent intent = new Intent(context, EditTemplateActivity.class);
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
   * Same as the variant above, plus "isEdit" and "mobileVideoId" for reopening an existing video.
   */
  public static Intent getIntentInstance(Context context, int templateId,
                                         TemplateDefinition templateDefinition, String templateType,
                                         String categoryName,int mobileVideoId, boolean isEdit,
                                         String price, String discount,String code,
                                         int duration, Template.PremiumTemplateReference premiumTemplateReference) {
    Intent intent = new Intent(context, EditTemplateActivity.class);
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
   * Passes the whole Template under "template", the key initViews reads. Without an "isEdit"
   * extra, getBoolean returns false, so the screen opens as a new edit.
   */
  public static Intent getIntentInstance(Context context, Template selectedTemplate) {
    Intent intent = new Intent(context, EditTemplateActivity.class);
    intent.putExtra("template", selectedTemplate);
    return intent;
  }

  /**
   * Same as above, with the edit flag set explicitly.
   */
  public static Intent getIntentInstance(Context context, Template selectedTemplate, boolean isEdit) {
    Intent intent = new Intent(context, EditTemplateActivity.class);
    intent.putExtra("template", selectedTemplate);
    intent.putExtra("isEdit", isEdit);
    return intent;
  }

  /**
   * Builds an Intent with no target component that only carries the given extras; a null bundle
   * gives an empty intent.
   */
  public static Intent getIntentInstance(Bundle extra) {
    Intent intent = new Intent();
    if (extra != null) {
      intent.putExtras(extra);
    }
    return intent;
  }

  /**
   * Reads the extras, styles the views, parses the definition and builds one input row per
   * template text. It returns early when the template or its resources are absent, leaving both
   * image counts at 0.
   */
  @SuppressLint("ResourceType") private void initViews() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
    setSupportActionBar(toolbar);
    progressDialog = new EmptyProgressDialog(this);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
    }
    if (getIntent().getExtras() != null) {
      selectedTemplate = (Template) getIntent().getExtras().getSerializable("template");
      isEdit = getIntent().getExtras().getBoolean("isEdit");
    }
    // The same medium app font is applied to every bound view so the screen looks uniform.
    Typeface typeface = CommonHelper.getAppFontMedium();
    tvTitle.setTypeface(typeface);
    tvAddImage.setTypeface(typeface);
    tvAddImageDesc.setTypeface(typeface);
    tvImageCount.setTypeface(typeface);
    tvMusic.setTypeface(typeface);
    edtMusic.setTypeface(typeface);
    tvContent.setTypeface(typeface);
    tvTitles.setTypeface(typeface);
    btnGeneratePreview.setTypeface(typeface);
    btnFinalRender.setTypeface(typeface);
    edtVideoTitle.setTypeface(typeface);
    edtSubTitle.setTypeface(typeface);
    cbDefaultMusic.setTypeface(typeface);
    tvTitle.setText(getResources().getString(R.string.edit_template));
    tvTitle.setTextColor(getResources().getColor(R.color.white));
    LayoutInflater inflater = LayoutInflater.from(this);
    // Cleared first so rows are not doubled if the content is rebuilt.
    layoutContent.removeAllViews();
    // Each inflated field and counter gets its own id, starting at 0 for fields and 100 for
    // counters; for example, the third text row gets ids 2 and 102.
    int editTextId = 0;
    int tvCharLengthId = 100;
    if (selectedTemplate == null) return;
    Gson gson = CommonHelper.getGsonInstance();
    // The definition is a JSON string inside the template, converted with the shared Gson
    // instance.
    selectedTemplateDefinition =
        gson.fromJson(selectedTemplate.getDefinition(), TemplateDefinition.class);
    if (selectedTemplateDefinition.getResources() == null) return;
    // Without images the count stays 0, so the checks in the preview and render handlers pass at
    // once (0 < 0 is false).
    if (selectedTemplateDefinition.getResources().getImages() != null) {
      templateImageCount = selectedTemplateDefinition.getResources().getImages().size();
    }
    tvImageCount.setText(
        getResources().getString(R.string.image_count, String.valueOf(templateImageCount)));
    // Uses the same price choice as amount in onCreate, formatted for the template's country.
    btnFinalRender.setText(getResources().getString(R.string.pay_and_create_hd_video,
        CommonHelper.getFormattedPrice(selectedTemplate.getCountry(),
            "" + (selectedTemplate.getPremiumTemplateReference() != null && selectedTemplate.getType().equalsIgnoreCase("free") ? selectedTemplate.getPremiumTemplateReference().getAppPrice() : selectedTemplate.getAppPrice()))));
    // For each template text, the stored value becomes the hint, and in edit mode also the field's
    // text; the watcher writes every change back into templateTextData.
    for (TemplateResources.TemplateText templateTextData : selectedTemplateDefinition.getResources()
        .getTexts()) {
      LinearLayout textViewLayout =  (LinearLayout) inflater.inflate(R.layout.textview_layout_view, null);
      EditText editText = (EditText) textViewLayout.findViewById(R.id.edtView);
      TextView tvCharLength = (TextView) textViewLayout.findViewById(R.id.tvCharLength);
      editText.setId(editTextId);
      tvCharLength.setId(tvCharLengthId);
      editText.setTypeface(typeface);
      editText.setHint(templateTextData.getValue());
      if (isEdit) {
        editText.setText(templateTextData.getValue());
      }
      // The counter is shown only when a max length is set; 0 means no length filter and no
      // counter.
      tvCharLength.setVisibility(View.GONE);
      if(templateTextData.getMaxLength() != 0) {
        tvCharLength.setVisibility(View.VISIBLE);
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(templateTextData.getMaxLength())});
        tvCharLength.setText("0/"+templateTextData.getMaxLength());
        // Limits above 35 characters get a two-line field: a limit of 40 shows two lines, while a
        // limit of 35 stays single-line.
        if(templateTextData.getMaxLength() > 35) {
          editText.setSingleLine(false);
          editText.setLines(2);
          editText.setMaxLines(2);
        }
      }
      editText.addTextChangedListener(new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Writing the text back into the definition means it reaches the preview without a
        // separate save step. The counter turns red exactly at the limit, for example "20/20", and
        // green below it.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          templateTextData.setValue(s.toString());
          tvCharLength.setText(s.length() + "/"+ templateTextData.getMaxLength());
          if(templateTextData.getMaxLength() == s.length()){
            tvCharLength.setTextColor(getResources().getColor(R.color.red));
          } else {
            tvCharLength.setTextColor(getResources().getColor(R.color.green));
          }
        }
      });
      tvCharLength.setTypeface(typeface);
      // addView throws IllegalStateException for a view that already has a parent, so any existing
      // parent is detached first.
      if (textViewLayout.getParent() != null) {
        ((ViewGroup) textViewLayout.getParent()).removeView(textViewLayout);
      }
      layoutContent.addView(textViewLayout);
      editTextId++;
      tvCharLengthId++;
    }
    // In edit mode every slot already holds an image, so the counts match and the image grid is
    // shown right away.
    if (isEdit) {
      selectedImageCount = templateImageCount;
      showImagesAdapter();
      // No stored music path means default music. Otherwise the last path segment becomes the
      // shown name, so "audio/user/song.mp3" shows "song.mp3".
      if (selectedTemplateDefinition.getResources().getAudios().getS3object() == null || selectedTemplateDefinition.getResources().getAudios().getS3object().isEmpty()) {
        cbDefaultMusic.setChecked(true);
      } else {
        String[] musicUrlArray = selectedTemplateDefinition.getResources().getAudios().getS3object().split("/");
        String musicName = musicUrlArray[musicUrlArray.length - 1];
        edtMusic.setText(musicName);
        cbDefaultMusic.setChecked(false);
      }
    } else {
      // New edits start on default music.
      cbDefaultMusic.setChecked(true);
    }
  }

  /**
   * In edit mode, back goes through dispatchMainActivity rather than returning to the previous
   * screen.
   */
  @Override public void onBackPressed() {
    if (isEdit) {
      dispatchMainActivity();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Pops all back-stack fragments, finishes, and opens MainActivity with "preview".
   * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity in the task.
   */
  private void dispatchMainActivity() {
    removeAllFragments(getSupportFragmentManager());
    finish();
    Intent intent = MainActivity.getIntentInstance(this, "preview");
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Pops one entry at a time until the back stack is empty. Any exception, such as popping after
   * state was saved, is logged and ends the loop.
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

  private void initPresenter() {
    presenter = new EditTemplateActivityPresenter(this);
  }

  /**
   * Forwards every payment field to the presenter only when online; offline, nothing is sent.
   */
  private void getCheckSumValue(String MID, String ORDER_ID, String IndustryType,
                                String CHANNEL_ID, String userId, String totalPrice, String CallBack,
                                String callBackUrl) {
    if (CommonHelper.isNetworkAvailable(this)) {
      presenter.getCheckSumValue(this, MID, ORDER_ID, IndustryType, CHANNEL_ID, userId, totalPrice,
          CallBack, callBackUrl);
    }
  }

  /**
   * Builds the order id by string concatenation, not addition, because the left side is a String:
   * code, "_", then 10000 or 20000, then a number from 0 to 9999. For example, code "T1" with
   * draws 1 and 42 gives "T1_2000042".
   */
  private String getOrderId(Template selectedTemplate) {
    Random r = new SecureRandom();
    return selectedTemplate.getCode() + "_" + ((1 + r.nextInt(2)))
        * 10000
        + r.nextInt(10000);
  }

  private void getBrainTreeClientToken() {
    presenter.getClientTokenFromServer(this);
  }

  /**
   * Shows progress and uploads one image as base64 for the slot at position; the result comes back
   * in onImageUploadSuccess with the same position. Offline, nothing happens and no progress is
   * shown.
   */
  private void uploadAsset(String base64, int position) {
    if (CommonHelper.isNetworkAvailable(this)) {
      progressDialog.showProgressDialog();
      presenter.uploadImageBase64(this, Preferences.getInstance().getUserId(), base64, position);
    }
  }

  private void uploadMusic(String filePath) {
    if (CommonHelper.isNetworkAvailable(this)) {
      progressDialog.showProgressDialog();
      presenter.uploadMusic(this, filePath);
    }
  }

  /**
   * Makes one slot entry per definition image: the stored file URL in edit mode, otherwise "". A
   * horizontal GridLayoutManager uses its span count as rows, so the grid has two rows and scrolls
   * sideways.
   */
  private void initImageAdapter( int size, boolean isEdit) {
    selectedImages = new ArrayList<String>();
    for (int i = 0; i < size; i++) {
      if (isEdit) {
        selectedImages.add(CommonHelper.getS3FileUrl(
            selectedTemplateDefinition.getResources().getImages().get(i).getS3object()));
      } else {
        selectedImages.add("");
      }
    }
    adapter = new TemplateImagesAdapter(this, this);
    adapter.setTemplateImages(selectedTemplateDefinition.getResources().getImages());
    adapter.setData(selectedImages);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
    rvImages.setLayoutManager(layoutManager);
    rvImages.setAdapter(adapter);
    refreshImageAdapter();
  }

  /**
   * Redraws every slot; call it after any change to selectedImages.
   */
  private void refreshImageAdapter() {
    adapter.notifyDataSetChanged();
  }

  /**
   * Swaps the "add images" card for the image grid.
   */
  private void showImagesAdapter() {
    layoutAddImageParent.setVisibility(View.GONE);
    rvImages.setVisibility(View.VISIBLE);
  }

  @OnClick(R.id.layoutAddImageParent) public void onAddImageLayoutClick() {
    showImagesAdapter();
  }

  /**
   * Opens the audio picker when storage read permission is already held; otherwise asks for it,
   * first showing an explanation dialog when the system says a rationale is due. The answer is
   * handled by permissionLauncher.
   */
  @OnClick(R.id.edtMusic) public void onEdtMusicClick() {
    if (ContextCompat.checkSelfPermission(EditTemplateActivity.this,
        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // Below API 23 nothing is requested here.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
          MessageAlertDialog messageAlert = new MessageAlertDialog(this);
          messageAlert.showAlertMessage("", getResources().getString(R.string.camera_permission_msg));
          messageAlert.setCancelButtonVisibility(View.VISIBLE);
          messageAlert.setOkButtonListener(getResources().getString(R.string.okay),
                  new MessageAlertDialog.PositiveButtonListener() {
                    @Override public void onOkClicked(View view) {
                      messageAlert.dismissAlert();
                      // This path also asks for CAMERA, but permissionLauncher acts only on the
                      // READ_EXTERNAL_STORAGE result.
                      permissionLauncher.launch(new String[]{Manifest.permission.CAMERA,
                              Manifest.permission.READ_EXTERNAL_STORAGE});
                    }
                  });
          messageAlert.setCancelButtonListener(getResources().getString(R.string.cancel),
                  new MessageAlertDialog.NegativeButtonListener() {
                    @Override public void onCancelClicked(View view) {
                      messageAlert.dismissAlert();
                    }
                  });
      } else {
              permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
      }
      }
    } else {
      dispatchToGalleryIntent();
    }
  }

  /**
   * Requires every slot to be filled. The first time, it shows a one-off notice whose OK button
   * stores the flag and calls this method again, which then takes the else branch.
   */
  @OnClick(R.id.btnGeneratePreview) public void onBtnGeneratePreviewClick() {
    if (selectedImageCount < templateImageCount) {
      onErrorShow(getResources().getString(R.string.select_images_error_msg));
      return;
    }
    if (!Preferences.getInstance().isPreviewMsgShown()) {
      MessageAlertDialog messageAlert = new MessageAlertDialog(this);
      messageAlert.showAlertMessage("", getResources().getString(R.string.preview_msg));
      messageAlert.setCancelButtonVisibility(View.GONE);
      messageAlert.setOkButtonListener(getResources().getString(R.string.okay),
          new MessageAlertDialog.PositiveButtonListener() {
            @Override public void onOkClicked(View view) {
              messageAlert.dismissAlert();
              Preferences.getInstance().setPreviewMsgShown(true);
              onBtnGeneratePreviewClick();
            }
          });
    } else {
      // Refuses a second submit when canSubmitForPreview rejects this mobile video id.
      if (!PreviewProgressFragmentPresenter.canSubmitForPreview(
          selectedTemplate.getMobileVideoId())) {
        CommonHelper.showAlertMessage(this,
            getResources().getString(R.string.error_multiple_video_preview_submit));
        return;
      }
      // Disabled to stop double launches; re-enabled when the preview screen returns with request
      // code 2.
      btnGeneratePreview.setEnabled(false);
      dispatchPreviewActivity("preview", selectedTemplate, selectedTemplateDefinition, checkSum,
          orderId, brainTreeClientToken, false);
    }
  }

  /**
   * Requires every slot to be filled, then disables the button until the payment result returns,
   * and pays amount with the token that fits the country.
   */
  @OnClick(R.id.btnFinalRender) public void onBtnFinalRenderClick() {
    if (selectedImageCount < templateImageCount) {
      onErrorShow(getResources().getString(R.string.select_images_error_msg));
      return;
    }
    btnFinalRender.setEnabled(false);
    // The "IN" flow needs the checksum; other countries pass the Braintree client token through
    // the same checkSum parameter.
    if ("IN".equals(selectedTemplate.getCountry())) {
      dispatchPaymentActivity(amount, checkSum, orderId,
              selectedTemplate.getCountry());
    } else {
      dispatchPaymentActivity(amount,
              brainTreeClientToken, orderId,
              selectedTemplate.getCountry());
    }
  }

  /**
   * Clears both audio fields so the definition no longer names custom music; this runs on every
   * click, whether the box is being checked or unchecked.
   */
  @OnClick(R.id.cbDefaultMusic) public void onCbDefaultMusicClick() {
    selectedTemplateDefinition.getResources().getAudios().setFileLocation("");
    selectedTemplateDefinition.getResources().getAudios().setS3object("");
  }

  /**
   * Launches the preview screen and feeds its result to onActivityResultCallback with request code
   * 2.
   */
  private void dispatchPreviewActivity(String previewType, Template selectedTemplate,
                                       TemplateDefinition selectedTemplateDefinition,
                                       String checkSum, String orderId,
                                       String brainTreeClientToken, boolean isPurchasedTemplate) {
    activityLauncher.launch(
            PreviewFragmentHandlerActivity.getIntentInstance(this, previewType, selectedTemplate,
                    selectedTemplateDefinition, checkSum, orderId, brainTreeClientToken,
                    isPurchasedTemplate, false),
            result -> {
              onActivityResultCallback(2, result.getResultCode(), result.getData());
            }
    );
  }

  /**
   * A null token here means the server reply has not been received, so an error is shown instead
   * of launching payment.
   */
  private void dispatchPaymentActivity(String amount, String checkSum, String orderId, String country) {
    if (checkSum != null) {
      if("IN".equals(country)) {
        Intent paymentIntent = PaymentActivity.getIntentInstance(this, amount, checkSum, orderId);
        activityLauncher.launch(paymentIntent, result -> {
          onActivityResultCallback(this.PAYTM_PAYMENT_REQUEST, result.getResultCode(), result.getData());
        });
      } else {
        // The Drop-in request takes the client token, which arrives here as checkSum.
        DropInRequest dropInRequest = new DropInRequest().clientToken(checkSum);
        activityLauncher.launch(dropInRequest.getIntent(EditTemplateActivity.this), result -> {
          onActivityResultCallback(this.BRAIN_TREE_REQUEST_CODE, result.getResultCode(), result.getData());
        });
      }
    } else {
      CommonHelper.showAlertMessage(this,
              getResources().getString(R.string.payment_init_error_msg));
    }
  }

  /**
   * Treats every menu item as Up: edit mode goes through onBackPressed, otherwise the activity
   * finishes.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (isEdit) {
      onBackPressed();
      return true;
    } else {
      finish();
    }
    super.onOptionsItemSelected(item);
    return true;
  }

  /**
   * Single entry point for launcher results, with requestCode selecting the branch. Code 1 is a
   * music choice returning "musicUrl" and "musicTitle", 2 is the preview closing, SELECT_MUSIC is
   * a picked audio file, and the two payment codes carry payment outcomes.
   */
  @Override
  public void onActivityResultCallback(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        selectedMusicUrl = data.getStringExtra("musicUrl");
        String musicName = data.getStringExtra("musicTitle");
        edtMusic.setText(musicName);
        // Both fields of the audio entry are set so the definition carries the storage path and
        // its full URL.
        selectedTemplateDefinition.getResources().getAudios().setFileLocation(CommonHelper.getS3FileUrl(selectedMusicUrl));
        selectedTemplateDefinition.getResources().getAudios().setS3object(selectedMusicUrl);
      }
    } else if (requestCode == 2) {
      // The buttons were disabled before launch. The returned mobileVideoId, or 0 if absent,
      // replaces the template's so later submits refer to the saved video.
      btnGeneratePreview.setEnabled(true);
      btnFinalRender.setEnabled(true);
      if (data != null) {
        selectedTemplate.setMobileVideoId(data.getIntExtra("mobileVideoId", 0));
      }
    } else if (requestCode == SELECT_MUSIC) {
      if (data == null) {
        return;
      }
      Uri uri = data.getData();
      if (uri != null) {
        try {
          String filePath = uri.getPath();
          progressDialog.showProgressDialog();
          // The upload starts from the content Uri. The display name is then taken from the last
          // segment of uri.getPath(), so ".../audio/track.mp3" gives "track.mp3"; a null path
          // leaves the name unchanged.
          presenter.uploadAudio(this, selectedTemplate.getTemplateId(), uri);
          if (filePath == null) return;
          String[] pathArray = filePath.split("/");
          selectedMusicFileName = pathArray[pathArray.length - 1];
        } catch (Exception e) {
          Loggers.error(e.getMessage());
          SentryHelper.getInstance()
                  .logException("Error while selecting music file",
                          e);
        }
      }
    } else if (requestCode == PAYTM_PAYMENT_REQUEST) {
      // Only a STATUS of "TXN_SUCCESS", in any case, goes on to server validation with the same
      // orderId, amount and checksum; the answer comes back in onPaymentValidate.
      btnGeneratePreview.setEnabled(true);
      btnFinalRender.setEnabled(true);
      if (data != null) {
        Bundle extras = data.getExtras();
        if (extras != null && Objects.requireNonNull(extras.getString("STATUS"))
            .equalsIgnoreCase("TXN_SUCCESS")) {
          progressDialog.showProgressDialog();
          presenter.validateCheckSumValue(this, "YOUR_PAYTM_MID", orderId, "Retail", "WAP",
              Preferences.getInstance().getUserId(), amount, "APPPROD",
              "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId, checkSum,
              extras);
        } else {
          CommonHelper.showAlertMessage(this,
              getResources().getString(R.string.transaction_status_error_msg));
        }
      }
    } else if(requestCode == BRAIN_TREE_REQUEST_CODE) {
      // An OK result takes the nonce from the Drop-in result and sends it with the amount to the
      // server; a cancel shows the transaction error.
      btnGeneratePreview.setEnabled(true);
      btnFinalRender.setEnabled(true);
      if (resultCode == Activity.RESULT_OK) {
        if(data != null) {
          DropInResult result =
                  data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
          final String nonce = result.getPaymentMethodNonce().getNonce();
          Loggers.error("Testing the app here==");
          progressDialog.showProgressDialog();
          presenter.sendPaymentNonceToServer(this, amount, nonce, new Bundle());
        } else{
          CommonHelper.showAlertMessage(this,
                  getResources().getString(R.string.transaction_status_error_msg));
        }
      } else if (resultCode == Activity.RESULT_CANCELED) {
        Loggers.error("User cancelled payment");
        CommonHelper.showAlertMessage(this,
                getResources().getString(R.string.transaction_status_error_msg));
      } else {
        // On failure the Drop-in result carries the exception under its error extra, which is
        // logged and reported before the error message is shown.
        Exception exception = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
        Loggers.error(" error exception"+ exception);
        SentryHelper.getInstance().logException("Error while brain tree payment", exception.getMessage());
        CommonHelper.showAlertMessage(this,
                getResources().getString(R.string.transaction_status_error_msg));
      }
    }
  }

  /**
   * Opens the image dialog for one slot under "dialog_tag", the tag onRequestPermissionsResult
   * uses to forward permission results to it.
   */
  @Override public void onAddImageClick(int position, TemplateResources.TemplateImage templateImageModel) {
    AddImageDialogFragment.newInstance(
        position, templateImageModel)
        .show(getSupportFragmentManager(), "dialog_tag");
  }

  /**
   * Starts the upload and scrolls the grid one slot ahead; with 4 slots, picking slot 1 scrolls to
   * slot 2.
   */
  @Override public void onImageSelected(String base64, int position) {
    uploadAsset(base64, position);
    try {
      if(templateImageCount > position) {
        rvImages.getLayoutManager().scrollToPosition(position+1);
      }
    } catch (Exception e) {
      Loggers.error(e.getMessage());
      SentryHelper.getInstance()
            .logException("Error while selecting image",
                    e);
    }
  }

  /**
   * Empties the slot both in the adapter list and in the definition, and lowers the filled count
   * so preview and render are blocked again.
   */
  @Override public void onCancelClick(int position) {
    selectedImageCount--;
    selectedImages.set(position, "");
    selectedTemplateDefinition.getResources().getImages().get(position).setS3object("");
    refreshImageAdapter();
  }

  /**
   * The progress dialog is touched only while the activity is not finishing.
   */
  @Override public void onImageUploadSuccess(String imagePath, int position) {
    if(!isFinishing()) {
      progressDialog.cancelProgressDialog();
    }
    try {
      // Stores the uploaded path and its full URL on the image at position, then marks the slot
      // filled and redraws. A failure, such as a position outside the list, is logged instead of
      // crashing.
      selectedTemplateDefinition.getResources()
              .getImages()
              .get(position)
              .setS3object(imagePath);
      selectedTemplateDefinition.getResources()
              .getImages()
              .get(position)
              .setFileLocation(CommonHelper.getS3FileUrl(imagePath));
      // This counter, not selectedImages, is what the preview and render checks compare.
      selectedImageCount++;
      selectedImages.set(position, CommonHelper.getS3FileUrl(imagePath));
      refreshImageAdapter();
      if(templateImageCount > position) {
        rvImages.getLayoutManager().scrollToPosition(position+1);
      }
    } catch (Exception e) {
      Loggers.error(e.getMessage());
      SentryHelper.getInstance()
            .logException("Error while selecting image",
                    e);
    }
  }

  /**
   * Stores the uploaded path, turns off default music, and copies the path and URL into the
   * definition's audio entry; the name shown is the one saved when the file was picked.
   */
  @Override public void onMusicUploadSuccess(String musicFilePath) {
    if(!isFinishing()) {
      progressDialog.cancelProgressDialog();
    }
    selectedMusicUrl = musicFilePath;
    cbDefaultMusic.setChecked(false);
    edtMusic.setText(selectedMusicFileName);
    if (selectedTemplateDefinition != null) {
      selectedTemplateDefinition.getResources().getAudios().setFileLocation(CommonHelper.getS3FileUrl(selectedMusicUrl));
      selectedTemplateDefinition.getResources().getAudios().setS3object(selectedMusicUrl);
    }
  }

  /**
   * Kept for the payment launch and for the later validation call.
   */
  @Override public void onCheckSumValueReceive(String checkSum) {
    this.checkSum = checkSum;
  }

  @Override public void onBrainTreeClientTokenReceive(String clientToken) {
    this.brainTreeClientToken = clientToken;
  }

  /**
   * Hands the task id from the audio upload straight back to the presenter; the final path arrives
   * in onUploadedAudioFilePathReceive.
   */
  @Override public void onAudioUploadTaskIdReceive(String taskId) {
    presenter.getAudioUploadJobStatus(getApplicationContext(), taskId);
  }

  @Override public void onAudioUploadApiError(String message) {
    onErrorShow(message);
  }

  /**
   * Same handling as onMusicUploadSuccess, for the task-based audio upload.
   */
  @Override public void onUploadedAudioFilePathReceive(String musicFilePath) {
    if(!isFinishing()) {
      progressDialog.cancelProgressDialog();
    }
    selectedMusicUrl = musicFilePath;
    cbDefaultMusic.setChecked(false);
    edtMusic.setText(selectedMusicFileName);
    if (selectedTemplateDefinition != null) {
      selectedTemplateDefinition.getResources().getAudios().setFileLocation(CommonHelper.getS3FileUrl(selectedMusicUrl));
      selectedTemplateDefinition.getResources().getAudios().setS3object(selectedMusicUrl);
    }
  }

  @Override public void onTemplatesReceive(Template item) {

  }


  /**
   * After server validation succeeds, builds a payment record from the response extras, sends it
   * as JSON, logs the purchase to analytics, and launches the final render. A "free" template is
   * recorded under its premium reference's code and price and launched with isPurchasedTemplate
   * true.
   */
  @Override public void onPaymentValidate(boolean status, String transactionId, Bundle extras) {
    if(!isFinishing()) {
      progressDialog.cancelProgressDialog();
    }
    if (status) {
      PaymentEmailRequest paymentEmailRequest = new PaymentEmailRequest();
      paymentEmailRequest.setVideoID("");
      paymentEmailRequest.setVideoTemplateID(
          selectedTemplate.getType().equalsIgnoreCase("free") ? selectedTemplate.getPremiumTemplateReference()
              .getCode() : selectedTemplate.getCode());
      paymentEmailRequest.setPayment("1");
      paymentEmailRequest.setEmailID(Preferences.getInstance().getUserEmail());
      paymentEmailRequest.setName(Preferences.getInstance().getUserName());
      // Replaces the "1" set above with the transaction amount from the response.
      paymentEmailRequest.setPayment(extras.getString("TXNAMOUNT"));
      paymentEmailRequest.setAmount(extras.getString("TXNAMOUNT"));
      paymentEmailRequest.setPaidBy(extras.getString("PAYMENTMODE"));
      paymentEmailRequest.setPaymentType("VE");
      paymentEmailRequest.setPaymentSchedule("1");
      paymentEmailRequest.setPaymentToken(extras.getString("ORDERID"));
      // Joins the response code and message with an underscore, so "A" and "B" give "A_B".
      paymentEmailRequest.setPaymentCorrelationID(
          extras.getString("RESPCODE") + "_" + extras.getString("RESPMSG"));
      paymentEmailRequest.setPaymentPayerID(extras.getString("BANKTXNID"));
      paymentEmailRequest.setPaymentTransactionID(extras.getString("TXNID"));
      paymentEmailRequest.setPaymentCurrencyCode(extras.getString("CURRENCY"));
      paymentEmailRequest.setPromotionCode("");
      paymentEmailRequest.setPaymentAddress("");
      //Converting the email model to json object
      Gson gson = CommonHelper.getGsonInstance();
      String paymentInput = gson.toJson(paymentEmailRequest);
      //Sending the payment confirmation details to server
      presenter.sendPaymentConfirmationEmail(this, Preferences.getInstance().getUserId(),
          paymentInput);
      if (selectedTemplate.getType().equalsIgnoreCase("free")) {
        FbAppEventHelper.getInstance(this)
            .logTemplatePurchaseEvent(Preferences.getInstance().getUserId(),
                Preferences.getInstance().getUserEmail(),
                selectedTemplate.getPremiumTemplateReference().getCode(),
                String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()), "",
                CommonHelper.getCurrency(this), Preferences.getInstance().getCountry(),
                Preferences.getInstance().getCity(), transactionId);

        FirebaseAnalyticsEventHelper.getInstance(this)
            .logTemplatePurchaseEvent(Preferences.getInstance().getUserId(),
                Preferences.getInstance().getUserEmail(),
                selectedTemplate.getPremiumTemplateReference().getCode(),
                String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()), "",
                CommonHelper.getCurrency(this), Preferences.getInstance().getCountry(),
                Preferences.getInstance().getCity(), transactionId);

        AmplitudeHelper.logPaymentEvent(this,
            selectedTemplate.getPremiumTemplateReference().getCode(),
            String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()),
            transactionId, CommonHelper.getCurrency(this));
        SentryHelper.getInstance()
                .logInfo("Template purchase",
                        "Template purchase_" + Preferences.getInstance().getUserEmail() +
                                "_" + selectedTemplate.getPremiumTemplateReference().getAppPrice() + "_" +
                                selectedTemplate.getPremiumTemplateReference().getCode() + "_" +
                                Preferences.getInstance().getCountry() + "_" + Preferences.getInstance().getCity() +
                                "_" + transactionId);

        dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition, checkSum,
            orderId, brainTreeClientToken, true);
      } else {
        FbAppEventHelper.getInstance(this)
            .logTemplatePurchaseEvent(Preferences.getInstance().getUserId(),
                Preferences.getInstance().getUserEmail(), selectedTemplate.getCode(),
                String.valueOf(selectedTemplate.getAppPrice()), "",
                CommonHelper.getCurrency(this), Preferences.getInstance().getCountry(),
                Preferences.getInstance().getCity(), transactionId);

        FirebaseAnalyticsEventHelper.getInstance(this)
            .logTemplatePurchaseEvent(Preferences.getInstance().getUserId(),
                Preferences.getInstance().getUserEmail(), selectedTemplate.getCode(),
                String.valueOf(selectedTemplate.getAppPrice()), "",
                CommonHelper.getCurrency(this), Preferences.getInstance().getCountry(),
                Preferences.getInstance().getCity(), transactionId);

        AmplitudeHelper.logPaymentEvent(this, selectedTemplate.getCode(),
            String.valueOf(selectedTemplate.getAppPrice()), transactionId,
            CommonHelper.getCurrency(this));
        SentryHelper.getInstance()
                .logInfo("Template purchase",
                        "Template purchase_" + Preferences.getInstance().getUserEmail() +
                                "_" + selectedTemplate.getAppPrice() + "_" +
                                selectedTemplate.getCode() + "_" +
                                Preferences.getInstance().getCountry() + "_" + Preferences.getInstance().getCity() +
                                "_" + transactionId);

        dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition, checkSum,
            orderId, brainTreeClientToken, false);
      }
    } else {
      CommonHelper.showAlertMessage(this,
          getResources().getString(R.string.transaction_status_error_msg));
    }
  }

  /**
   * Used for every error: closes any open progress dialog and shows a short snackbar.
   */
  @Override public void onErrorShow(String errorMsg) {
    if(!isFinishing()) {
      progressDialog.cancelProgressDialog();
    }
    CommonHelper.shortSnackbarBuilder(this, errorMsg);
  }

  /**
   * Asks for an audio file through a chooser. setAction replaces ACTION_PICK with
   * ACTION_GET_CONTENT, while the media-store Uri stays as the intent data. The result is handled
   * as SELECT_MUSIC.
   */
  private void dispatchToGalleryIntent() {
    Intent i =
            new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    i.setType("audio/*");
    i.setAction(Intent.ACTION_GET_CONTENT);
    Intent chooser = Intent.createChooser(i, "Select Music File ");
    activityLauncher.launch(chooser,
            result -> onActivityResultCallback(SELECT_MUSIC, result.getResultCode(), result.getData())
    );
  }

  private boolean isPermitted() {
    if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
              MY_PERMISSIONS_REQUEST_READ_STORAGE);
      return false;
    } else {
      return true;
    }
  }

  /**
   * Handles the ActivityCompat permission path and forwards every result to the add-image dialog
   * if it is showing.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == MY_PERMISSIONS_REQUEST_READ_STORAGE) {
      if (grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        dispatchToGalleryIntent();
      }
    }
    Fragment prev = getSupportFragmentManager()
            .findFragmentByTag("dialog_tag");
    if (prev != null) {
      // The mask keeps the low 8 bits of the code, so 65558 becomes 22 and 22 stays 22.
      prev.onRequestPermissionsResult(requestCode & 0xFF, permissions, grantResults);
    }
  }

  /**
   * Handles permission requests launched from onEdtMusicClick. A granted storage permission opens
   * the picker, a denied one shows a snackbar, and a result without the storage key is ignored. It
   * is registered as a field for the same lifecycle reason as activityLauncher.
   */
  private final ActivityResultLauncher<String[]> permissionLauncher =
          registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                  new ActivityResultCallback<Map<String, Boolean>>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onActivityResult(Map<String, Boolean> map) {
                      if (map.get(Manifest.permission.READ_EXTERNAL_STORAGE) != null) {
                        if (Objects.requireNonNull(map.get(Manifest.permission.READ_EXTERNAL_STORAGE))
                                .equals(true)) {
                          dispatchToGalleryIntent();
                        } else
                          CommonHelper.shortSnackbarBuilder(
                                  EditTemplateActivity.this,
                                  getResources().getString(R.string.storage_permission_msg));
                      }
                    }
                  });

  /**
   * Cancels the progress dialog so it is not left attached to a destroyed window.
   */
  @Override protected void onDestroy() {
    progressDialog.cancelProgressDialog();
    super.onDestroy();
  }

  /**
   * Choosing "with logo" in the video-type dialog launches the final render directly, without
   * payment.
   */
  @Override
  public void onBtnWithLogoClick() {
    dispatchPreviewActivity("final", selectedTemplate, selectedTemplateDefinition, checkSum,
            orderId, brainTreeClientToken, false);
  }

  /**
   * Choosing "without logo" pays the premium reference's price with the token that fits the
   * country; the result is handled like any final-render payment.
   */
  @Override
  public void onBtnWithoutLogoClick() {
    if ("IN".equals(selectedTemplate.getCountry())) {
      dispatchPaymentActivity(String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()), checkSum, orderId, selectedTemplate.getCountry());
    } else {
      dispatchPaymentActivity(String.valueOf(selectedTemplate.getPremiumTemplateReference().getAppPrice()), brainTreeClientToken, orderId,
              selectedTemplate.getCountry());
    }
  }

  /**
   * The row-and-adapter-position variants of the listener are left empty; this screen uses the
   * single-position ones.
   */
  @Override
  public void onAddImageClick(int rowPosition, int adapterPosition, TemplateResources.TemplateImage templateImageModel) {

  }

  @Override
  public void onImageSelected(String base64, int rowPosition, int adapterPosition) {

  }

  @Override
  public void onCancelClick(int rowPosition, int adapterPosition) {

  }

  @Override
  public void onImageUploadSuccess(String imagePath, int rowPosition, int adapterPosition) {

  }
}
