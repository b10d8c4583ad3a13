/*
 * Lets the user rotate a picture from a given Uri under a mask image fetched by URL, then hands
 * the rendered result back to the caller. initView reads both extras, loads the mask through
 * Picasso, and once the mask arrives posts load() to run after the image view is laid out. Each
 * rotate button changes the shared degree and matrix and reruns load(), which redraws the picture
 * from the Uri at the new angle. On Done the view's drawing cache becomes bytes stored in the
 * ImageDecodeBytes singleton, and the activity finishes with RESULT_OK and an empty intent.
 */
package com.evsaren.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.EmptyProgressDialog;
import com.evsaren.core.NormalZoomImageView;
import com.evsaren.models.ImageDecodeBytes;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageCropperActivity extends AppCompatActivity {


    @BindView(R.id.btnRotateRight)
    Button btnRotateRight;

    @BindView(R.id.btnRotateLeft)
    Button btnRotateLeft;

    @BindView(R.id.btnDone)
    Button btnDone;

    @BindView(R.id.bgImageView)
    NormalZoomImageView bgImageView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvCheck)
    TextView tvCheck;

    /**
     * Running rotation angle in degrees, changed in steps of 15 by the rotate buttons and never
     * wrapped, so it can go past 360 or below zero; setRotate accepts any value.
     */
    private float degree;
    private Bitmap maskBitmap;
    /**
     * Rotation used when the picture is drawn in load(); created in initView before the mask load
     * starts, so it exists before any load() or rotate click can use it.
     */
    private Matrix matrix;
    private Uri imageUri;
    private EmptyProgressDialog progressDialog;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; without this strong
     * reference the callback could be collected before the mask arrives.
     */
    private Target maskTarget;

    /**
     * Keys "maskImageUrl" and "uri" must match the ones initView reads back from the extras.
     */
    public static Intent getIntentInstance(Context context, Uri uri, String maskImageUrl) {
        Intent intent = new Intent(context, ImageCropperActivity.class);
        intent.putExtra("maskImageUrl", maskImageUrl);
        intent.putExtra("uri", uri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mask);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        progressDialog = new EmptyProgressDialog(this);

        Typeface fontName = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(fontName);
        tvTitle.setText(getResources().getString(R.string.crop_image));
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        new PhotoViewAttacher(bgImageView).update();
        btnDone.setTypeface(fontName);
        btnRotateLeft.setTypeface(CommonHelper.getIconFont());
        btnRotateRight.setTypeface(CommonHelper.getIconFont());
        tvCheck.setVisibility(View.GONE);

        String imageUrl = "";

        if (getIntent().getExtras() != null) {
            imageUrl = getIntent().getExtras().getString("maskImageUrl");
            imageUri = getIntent().getExtras().getParcelable("uri");
        }

        matrix = new Matrix();
        // The dialog stays up until the mask callback either succeeds or fails; both callbacks
        // cancel it only while the activity is not finishing.
        progressDialog.showProgressDialog();
        Picasso.get().load(imageUrl).into(maskTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (!isFinishing())
                    progressDialog.cancelProgressDialog();
                maskBitmap = bitmap;
                // Posting to the view's queue defers load() until after layout, because load
                // scales both bitmaps to the view's width and height, which are zero before
                // layout.
                bgImageView.post(() -> load(imageUri, maskBitmap));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Log.e("Zoom==", String.valueOf(e.getMessage()));
                if (!isFinishing())
                    progressDialog.cancelProgressDialog();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

    }

    /**
     * Rebuilds the shown image from scratch on each call: decodes the picture from the Uri,
     * stretches it and the mask to the view's current size without keeping aspect, draws the
     * picture through the rotation matrix onto a new ARGB_8888 bitmap, shows it and passes the
     * scaled mask to the view. The parameter shadows the field, so the field keeps the unscaled
     * mask and each call rescales from it. Returns at once while no mask has loaded, so rotate
     * clicks before then only change the angle.
     */
    private void load(Uri imageUri, Bitmap maskBitmap) {
        if (maskBitmap == null) return;
        Bitmap bmap = CommonHelper.getBitmapFromUri(this, imageUri);
        bmap = Bitmap.createScaledBitmap(bmap, bgImageView.getWidth(), bgImageView.getHeight(), false);
        maskBitmap = Bitmap.createScaledBitmap(maskBitmap, bgImageView.getWidth(), bgImageView.getHeight(), false);
        Bitmap bmOverlay = Bitmap.createBitmap(bgImageView.getWidth(), bgImageView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bmap, matrix, null);
        paint.setXfermode(null);

        bgImageView.setImageBitmap(bmOverlay);
        bgImageView.invalidate();
        bgImageView.setMask(maskBitmap);
    }

    @OnClick(R.id.btnRotateRight)
    public void onBtnRotateRight() {
        degree += 15;
        // Pivot is the view centre by integer division, e.g. a 1080x1350 view turns about (540,
        // 675). setRotate replaces the whole matrix, so the absolute degree, not a delta, sets the
        // angle: two right clicks give 30.
        matrix.setRotate(degree, bgImageView.getWidth() / 2, bgImageView.getHeight() / 2);
        load(imageUri, maskBitmap);
    }

    @OnClick(R.id.btnRotateLeft)
    public void onBtnRotateLeft() {
        degree -= 15;
        matrix.setRotate(degree, bgImageView.getWidth() / 2, bgImageView.getHeight() / 2);
        load(imageUri, maskBitmap);
    }

    /**
     * Converts the view's drawing cache to Base64 and decodes it straight back to bytes, which
     * travel through the ImageDecodeBytes singleton rather than the result intent; the caller
     * reads them there after RESULT_OK.
     */
    @OnClick(R.id.btnDone)
    public void onBtnDoneClick() {
        Bundle bundle = new Bundle();
        String base64String = CommonHelper.bitmapToBase64(bgImageView.getDrawingCache());
        byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);

        Intent returnIntent = new Intent();
        ImageDecodeBytes.getInstance().setDecodedBytes(decodedString);
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    /**
     * Any menu item, including the home arrow enabled in initView, closes the screen without
     * setting a result; returning true marks the selection handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        super.onOptionsItemSelected(item);
        return true;
    }

}
