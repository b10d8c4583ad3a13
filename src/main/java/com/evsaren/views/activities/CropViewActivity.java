/*
 * A second crop screen for results from an image picker. getIntentInstance forwards the picker's
 * data URI as the "uri" extra, and onCreate loads it into the crop view. Three callback fields
 * chain the work: a load error shows a snackbar, a crop success saves the bitmap as JPEG to a file
 * created at startup, and a save success switches to a preview. The check button in preview
 * returns the URI both as an extra and as intent data. Crop or save errors return to editing and
 * show a snackbar.
 */
package com.evsaren.views.activities;

import android.content.Context;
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
import com.evsaren.models.CroppingShapePath;
import com.evsaren.models.TemplateResources;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CropViewActivity extends AppCompatActivity {

    @BindView(R.id.cropImageView)
    CropImageView mCropView;

    @BindView(R.id.resultImageView)
    ImageView resultImageView;

    /**
     * selectedUri comes from the extras; resultUri is set by save success and returned by the
     * check button.
     */
    private Uri selectedUri, resultUri;
    /**
     * Created once in initViews, so every save during this activity's lifetime writes to the same
     * file.
     */
    private Uri saveUri;

    @BindView(R.id.tvRotateLeft)
    TextView tvRotateLeft;

    @BindView(R.id.tvRotateRight)
    TextView tvRotateRight;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvCheck)
    TextView tvCheck;

    /**
     * Format passed to each save call.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private TemplateResources.TemplateImage templateImage;
    private EmptyProgressDialog progressDialog;

    /**
     * The picker's data URI becomes the "uri" extra that initViews reads back.
     */
    public static Intent getIntentInstance(Context context, List<CroppingShapePath> croppingShapePath, int code, Intent pickerResult) {
        Intent intent = new Intent(context, CropViewActivity.class);
        intent.putExtra("uri", pickerResult.getData());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews so that selectedUri is already set.
        loadImage();
    }

    /**
     * Method Name : initViews
     *
     * @return void
     * @desc : Method is used to initialize all the ui components.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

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
        tvCancel.setVisibility(View.GONE);
        mCropView.setDebug(false);
        mCropView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        mCropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        // The save target is made up front; on IOException saveUri stays null and only the stack
        // trace is printed.
        try {
            File file = CommonHelper.createImageFile(this);
            saveUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method Name : loadImage
     *
     * @return void
     * @desc: Method is used to load image to crop it
     */
    private void loadImage() {
        // Loads with a thumbnail and reports to mLoadCallback. It is called again by onCancelClick
        // to restart editing.
        mCropView.load(selectedUri)
                .initialFrameRect(mCropView.getActualCropRect())
                .useThumbnail(true)
                .execute(mLoadCallback);
    }

    /**
     * Also called from mCropCallback.onError to return to editing after a failure.
     */
    @OnClick(R.id.tvCancel)
    public void onCancelClick() {
        tvRotateRight.setVisibility(View.VISIBLE);
        tvRotateLeft.setVisibility(View.VISIBLE);
        mCropView.setVisibility(View.VISIBLE);
        resultImageView.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        loadImage();
    }

    @OnClick(R.id.tvCheck)
    public void onDoneClick() {
        // GONE result view means editing, so crop; otherwise return the previewed result.
        if (resultImageView.getVisibility() == View.GONE) {
            tvRotateRight.setVisibility(View.GONE);
            tvRotateLeft.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            progressDialog.showProgressDialog();
            mCropView.crop(selectedUri).execute(mCropCallback);
        } else {
            Intent intent = new Intent();
            intent.putExtra("uri", resultUri);
            // Set both as an extra and as data, so callers reading either one get the cropped URI.
            intent.setData(resultUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @OnClick(R.id.tvRotateRight)
    public void onRotateRightClick() {
        mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
    }

    @OnClick(R.id.tvRotateLeft)
    public void onRotateLeftClick() {
        mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Load success needs no action. Failure only shows a snackbar, and the screen stays open.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Throwable e) {
            CommonHelper.shortSnackbarBuilder(CropViewActivity.this, getResources().getString(R.string.uri_failure_msg));
        }
    };

    private final CropCallback mCropCallback = new CropCallback() {
        // Saves the cropped bitmap as JPEG into saveUri, and the outcome goes to mSaveCallback.
        @Override
        public void onSuccess(final Bitmap cropped) {
            mCropView.save(cropped)
                    .compressFormat(mCompressFormat)
                    .execute(saveUri, mSaveCallback);
        }

        // Dismisses the dialog, reverts to editing through onCancelClick (which reloads the
        // source), then shows an error snackbar.
        @Override
        public void onError(Throwable e) {
            progressDialog.cancelProgressDialog();
            onCancelClick();
            CommonHelper.shortSnackbarBuilder(CropViewActivity.this, getResources().getString(R.string.api_failure_err_msg));
        }
    };

    private final SaveCallback mSaveCallback = new SaveCallback() {
        // Switches to preview and records the URI that the check button will return.
        @Override
        public void onSuccess(Uri outputUri) {
            progressDialog.cancelProgressDialog();
            resultImageView.setImageURI(outputUri);
            resultImageView.setVisibility(View.VISIBLE);
            mCropView.setVisibility(View.GONE);
            resultUri = outputUri;

        }

        @Override
        public void onError(Throwable e) {
            // Save failures reuse the crop-failure handling.
            mCropCallback.onError(e);
        }
    };
}
