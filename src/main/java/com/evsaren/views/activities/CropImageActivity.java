/*
 * Lets the user crop and rotate an image passed in the launching intent, then returns the saved
 * crop's URI as the result. The screen switches between an editing mode (crop view and rotate
 * buttons shown) and a preview mode (result image and cancel shown). In editing mode the check
 * button crops and saves; in preview mode it returns resultUri. The activity is itself the crop
 * library's load and save callback. Load, crop, file-creation and save failures all end the screen
 * through one onError.
 */
package com.evsaren.views.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.Loggers;
import com.evsaren.models.TemplateResources;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

public class CropImageActivity extends AppCompatActivity implements SaveCallback, LoadCallback {
    @BindView(R.id.imgCrop)
    CropImageView imgCrop;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCheck)
    TextView tvCheck;
    @BindView(R.id.imgResult)
    ImageView imgResult;
    @BindView(R.id.tvRotateLeft)
    TextView tvRotateLeft;
    @BindView(R.id.tvRotateRight)
    TextView tvRotateRight;
    @BindView(R.id.tvCancel)
    TextView tvCancel;

    /**
     * selectedUri comes from the "uri" extra; resultUri is set only when a save succeeds.
     */
    private Uri selectedUri, resultUri;
    /**
     * Read from the "templateImage" extra; loadImage does nothing while it is null.
     */
    private TemplateResources.TemplateImage templateImage;
    private EmptyProgressDialog progressDialog;
    /**
     * Target of the current save; a new file is created on each successful crop.
     */
    private Uri saveUri = null;
    private boolean isButtonClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        initView();
        // Runs after initView so that templateImage and selectedUri have already been read from
        // the extras.
        loadImage(templateImage, selectedUri);
    }

    private void initView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Without extras both fields stay null, so no image is loaded.
        if (getIntent().getExtras() != null) {
            templateImage = (TemplateResources.TemplateImage) getIntent().getExtras().getSerializable("templateImage");
            selectedUri = getIntent().getExtras().getParcelable("uri");
        }

        progressDialog = new EmptyProgressDialog(this);
        Typeface typeface = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typeface);
        tvTitle.setText(getResources().getString(R.string.crop_image));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvRotateLeft.setTypeface(CommonHelper.getIconFont());
        tvRotateRight.setTypeface(CommonHelper.getIconFont());
        tvCheck.setTypeface(CommonHelper.getIconFont());
        tvCancel.setTypeface(CommonHelper.getIconFont());
        // Cancel stays hidden until a crop has been started.
        tvCancel.setVisibility(View.GONE);
        imgCrop.setCropMode(CropImageView.CropMode.FREE);
        imgCrop.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        imgCrop.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
    }

    /**
     * Loads the source into the crop view as a thumbnail, using the current crop rect as the
     * initial frame. Load success or failure is delivered to this activity's onSuccess() or
     * onError(Throwable).
     */
    private void loadImage(TemplateResources.TemplateImage templateImage, Uri selectedUri) {
        if (templateImage != null) {
            imgCrop.load(selectedUri).initialFrameRect(imgCrop.getActualCropRect()).useThumbnail(true).execute(this);
        }
    }

    /**
     * Returns from preview to editing: it restores the rotate buttons and crop view, hides the
     * result and cancel, and reloads the source image.
     */
    @OnClick(R.id.tvCancel)
    public void onCancelClick() {
        tvRotateRight.setVisibility(View.VISIBLE);
        tvRotateLeft.setVisibility(View.VISIBLE);
        imgCrop.setVisibility(View.VISIBLE);
        imgResult.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        loadImage(templateImage, selectedUri);
    }

    @OnClick(R.id.tvCheck)
    public void onDoneClick() {
        // The mode is chosen from the result view: GONE means the user is still editing, so crop;
        // otherwise a saved result is being previewed, so return it.
        if (imgResult.getVisibility() == View.GONE) {
            tvRotateRight.setVisibility(View.GONE);
            tvRotateLeft.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            progressDialog.showProgressDialog();
            // Crops, then saves. On crop success a fresh image file is created and the bitmap is
            // saved to it, and the save outcome goes to onSuccess(Uri) or onError.
            imgCrop.crop(selectedUri).execute(new CropCallback() {
                @Override
                public void onSuccess(Bitmap cropped) {
                    try {
                        File file = CommonHelper.createImageFile(CropImageActivity.this);
                        saveUri = Uri.fromFile(file);
                    } catch (Exception e) {
                        CropImageActivity.this.onError(e);
                        return;
                    }
                    imgCrop.save(cropped).execute(saveUri, CropImageActivity.this);
                }

                @Override
                public void onError(Throwable e) {
                    CropImageActivity.this.onError(e);
                }
            });
        } else {
            Intent intent = new Intent();
            intent.putExtra("uri", resultUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @OnClick(R.id.tvRotateRight)
    public void onRotateRightClick() {
        imgCrop.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
    }

    @OnClick(R.id.tvRotateLeft)
    public void onRotateLeftClick() {
        imgCrop.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
    }

    /**
     * Any menu item finishes the screen without setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Save succeeded: records the URI for the check button and switches to preview. The dialog is
     * dismissed only while the activity is not finishing.
     */
    @Override
    public void onSuccess(Uri outputUri) {
        Loggers.error("CROP SUCCESS==" + outputUri);
        resultUri = outputUri;
        imgResult.setVisibility(View.VISIBLE);
        imgCrop.setVisibility(View.GONE);
        imgResult.setImageURI(outputUri);
        if (!isFinishing()) {
            progressDialog.cancelProgressDialog();
        }
    }

    /**
     * Shared by LoadCallback and SaveCallback, and called directly on crop and file errors. The
     * caller still receives RESULT_OK, but with the uncropped selectedUri instead of a cropped
     * one.
     */
    @Override
    public void onError(Throwable e) {
        Loggers.error("CROP SUCCESS==" + e.getMessage());
        if (!isFinishing()) {
            progressDialog.cancelProgressDialog();
        }
        Intent intent = new Intent();
        intent.putExtra("uri", selectedUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away.
        progressDialog.cancelProgressDialog();
        super.onDestroy();
    }

    /**
     * Load success needs no action here.
     */
    @Override
    public void onSuccess() {
    }
}
