/*
 * Shows a bottom sheet where the user supplies an image for one template slot, from either the
 * camera or the gallery. The image goes through a crop screen and comes back as a Base64 string.
 * Clicking the camera or gallery row checks runtime permissions, asks for them through
 * permissionLauncher when needed, and then launches a capture or picker intent through
 * activityLauncher. Each launched activity reports back into onActivityResultCallback under its
 * own request code, and that method picks the next step from templateImage: a mask file path leads
 * to ImageCropperActivity, a shape path to CropViewActivity. The cropped Bitmap is encoded and
 * handed to the host's AddImageListener, and then the sheet dismisses itself.
 */
package com.evsaren.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.BuildConfig;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.MessageAlertDialog;
import com.evsaren.interfaces.AddImageListener;
import com.evsaren.models.CroppingShapePath;
import com.evsaren.models.ImageDecodeBytes;
import com.evsaren.models.TemplateResources;
import com.evsaren.views.ActivityLauncher;
import com.evsaren.views.activities.CropViewActivity;
import com.evsaren.views.activities.ImageCropperActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class AddImageDialogFragment extends BottomSheetDialogFragment implements ActivityLauncher.OnActivityResult {

    /**
     * Bundle keys written by newInstance and read back in onCreate: the image position, the
     * serialized TemplateImage and the slide index.
     */
    private static final String paramFirst = "paramFirst";
    private static final String paramSecond = "paramSecond";
    private static final String paramThird = "paramThird";

    /**
     * Local tags handed to onActivityResultCallback by each launch callback, so that one handler
     * can tell which launched screen has returned.
     */
    private final int CROP_PIC_REQUEST_CODE = 1;
    private final int SELECT_IMAGE = 3;
    private final int REQUEST_IMAGE_CAPTURE = 4;
    private final int CROP_ACTIVITY_REQUEST_CODE = 5;
    private final int MY_PERMISSIONS_REQUEST_CAMERA = 11;
    private final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 22;
    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 33;

    @BindView(R.id.tvCameraIcon)
    TextView tvCameraIcon;
    @BindView(R.id.tvCamera)
    TextView tvCamera;
    @BindView(R.id.tvGalleryIcon)
    TextView tvGalleryIcon;
    @BindView(R.id.tvGallery)
    TextView tvGallery;

    /**
     * Both values are passed back unchanged to the listener. slideIndex stays 0 when the
     * two-argument newInstance is used, because Bundle.getInt returns 0 for a missing key.
     */
    private int imagePosition;
    private int slideIndex;
    private TemplateResources.TemplateImage templateImage;
    private AddImageListener addImageListener;
    private Context context;
    /**
     * Records which row started a permission request, because the permission callback sees only
     * grant results and must resume either the camera flow or the gallery flow.
     */
    private boolean isCameraSelected = false;
    /**
     * Absolute path of the file the camera app writes into. The capture result is read back from
     * this path, not from the returned Intent.
     */
    private String mCurrentPhotoPath;

    public AddImageDialogFragment() {
    }

    /**
     * Created as a field so it exists from construction, before any click or result callback can
     * use it.
     */
    private final ActivityLauncher activityLauncher = ActivityLauncher.registerActivityForResult(this);

    /**
     * Builds the sheet without a slide index. templateImage is required, because
     * onActivityResultCallback reads it on every result.
     */
    public static AddImageDialogFragment newInstance(int imagePosition, TemplateResources.TemplateImage templateImage) {
        Bundle args = new Bundle();
        args.putInt(paramFirst, imagePosition);
        args.putSerializable(paramSecond, templateImage);
        AddImageDialogFragment fragment = new AddImageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory, but also stores slideIndex under paramThird.
     */
    public static AddImageDialogFragment newInstance(int slideIndex, int imagePosition,
                                                     TemplateResources.TemplateImage templateImage) {
        Bundle args = new Bundle();
        args.putInt(paramFirst, imagePosition);
        args.putSerializable(paramSecond, templateImage);
        args.putInt(paramThird, slideIndex);
        AddImageDialogFragment fragment = new AddImageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments are set, every field keeps its default and templateImage stays null.
        if (getArguments() != null) {
            imagePosition = getArguments().getInt(paramFirst);
            templateImage = (TemplateResources.TemplateImage) getArguments().getSerializable(paramSecond);
            slideIndex = getArguments().getInt(paramThird);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the bottom sheet dialog adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
        // Fills the @BindView fields and wires the @OnClick methods. This must run before
        // initViews reads those fields.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        // The label views get the text font and the icon views get the icon font, so the icon
        // views' text renders as glyphs.
        Typeface typefaceRegular = CommonHelper.getAppFontMedium();
        Typeface typefaceIcon = CommonHelper.getIconFont();
        tvCamera.setTypeface(typefaceRegular);
        tvGallery.setTypeface(typefaceRegular);
        tvGalleryIcon.setTypeface(typefaceIcon);
        tvCameraIcon.setTypeface(typefaceIcon);
    }

    @OnClick(R.id.imgCancel)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.layoutCamera)
    public void onCameraClick() {
        // Set before the permission check so that, if a request has to be made, the callback knows
        // to continue with the camera.
        isCameraSelected = true;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent(context);
        } else {
            // True when the user has refused once before without choosing not to be asked again.
            // The explanation dialog is shown first, and the request is made only when OK is
            // pressed; Cancel just closes the dialog.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                MessageAlertDialog messageAlertDialog = new MessageAlertDialog(context);
                messageAlertDialog.showAlertMessage("", context.getResources()
                        .getString(R.string.camera_permission_msg));
                messageAlertDialog.setCancelButtonVisibility(View.VISIBLE);
                messageAlertDialog.setOkButtonListener(context.getResources().getString(R.string.okay),
                        new MessageAlertDialog.PositiveButtonListener() {
                            @Override
                            public void onOkClicked(View view) {
                                messageAlertDialog.dismissAlert();
                                // CAMERA is requested together with storage access, so the
                                // callback's result map contains the CAMERA key and takes the
                                // camera branch.
                                permissionLauncher.launch(new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.READ_EXTERNAL_STORAGE});
                            }
                        });
                messageAlertDialog.setCancelButtonListener(
                        context.getResources().getString(R.string.cancel),
                        new MessageAlertDialog.NegativeButtonListener() {
                            @Override
                            public void onCancelClicked(View view) {
                                messageAlertDialog.dismissAlert();
                            }
                        });
            } else {
                // No explanation is needed here, so the system request is made directly and its
                // outcome arrives in permissionLauncher's callback.
                permissionLauncher.launch(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        }
    }

    @OnClick(R.id.layoutGallery)
    public void onGalleryClick() {
        // Cleared so that a storage grant from the callback opens the gallery rather than the
        // camera.
        isCameraSelected = false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            dispatchToGalleryIntent();
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                MessageAlertDialog messageAlertDialog = new MessageAlertDialog(context);
                messageAlertDialog.showAlertMessage("", context.getResources()
                        .getString(R.string.storage_permission_msg));
                messageAlertDialog.setCancelButtonVisibility(View.VISIBLE);
                messageAlertDialog.setOkButtonListener(context.getResources().getString(R.string.okay),
                        new MessageAlertDialog.PositiveButtonListener() {
                            @Override
                            public void onOkClicked(View view) {
                                messageAlertDialog.dismissAlert();
                                // This request has no CAMERA key, so the callback falls through to
                                // the READ_EXTERNAL_STORAGE branch.
                                permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
                            }
                        });
                messageAlertDialog.setCancelButtonListener(
                        context.getResources().getString(R.string.cancel),
                        new MessageAlertDialog.NegativeButtonListener() {
                            @Override
                            public void onCancelClicked(View view) {
                                messageAlertDialog.dismissAlert();
                            }
                        });
            } else {
                permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }
    }

    private void dispatchToGalleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String PickFrom = "Select an Image ";
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        Intent intent = Intent.createChooser(galleryIntent, PickFrom);
        // The result is tagged SELECT_IMAGE whatever its result code is; the handler treats null
        // data as a cancelled pick.
        activityLauncher.launch(intent, result -> onActivityResultCallback(SELECT_IMAGE, result.getResultCode(),
                result.getData()));
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                // The map holds only the permissions that were requested. For example, a
                // camera-row request that returns CAMERA=true and READ_EXTERNAL_STORAGE=false
                // reaches the storage check and shows the storage message instead of opening the
                // camera.
                if (result.get(Manifest.permission.CAMERA) != null) {
                    if (Objects.requireNonNull(result.get(Manifest.permission.CAMERA)).equals(true)) {
                        // The camera flow also needs storage access, and this is checked through
                        // checkSelfPermission rather than through the map.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            dispatchTakePictureIntent(context);
                        } else {
                            CommonHelper.shortSnackbarBuilder(context, context.getResources().
                                    getString(R.string.storage_permission_msg));
                        }
                    } else {
                        CommonHelper.shortSnackbarBuilder(context, context.getResources().
                                getString(R.string.camera_permission_msg));
                    }
                } else if (result.get(Manifest.permission.READ_EXTERNAL_STORAGE) != null) {
                    // The flow is chosen from isCameraSelected, which was set by the row click
                    // that started this request.
                    if (Objects.requireNonNull(result.get(Manifest.permission.READ_EXTERNAL_STORAGE)).equals(true)) {
                        if (isCameraSelected) {
                            dispatchTakePictureIntent(context);
                        } else {
                            dispatchToGalleryIntent();
                        }
                    } else {
                        CommonHelper.shortSnackbarBuilder(context, context.getResources().
                                getString(R.string.storage_permission_msg));
                    }
                }
            });

    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE, and does not launch when the
     * output file cannot be created.
     */
    private void dispatchTakePictureIntent(Context context) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = CommonHelper.createImageFile(context);
                // The path is saved before launch so that it survives until the camera result
                // returns.
                mCurrentPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                // Error occurred while creating the File
                CommonHelper.shortSnackbarBuilder(context, context.getResources().getString(R.string.api_failure_err_msg));
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(context,
                            context.getResources().getString(R.string.authorities,
                                    BuildConfig.APPLICATION_ID), photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                // With EXTRA_OUTPUT set, the camera writes the full image to this URI, and the
                // returned Intent may be null. That is why the result is later rebuilt from
                // mCurrentPhotoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activityLauncher.launch(takePictureIntent, result -> onActivityResultCallback(REQUEST_IMAGE_CAPTURE,
                        result.getResultCode(), result.getData()));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the permission checks, dialogs, resources and launches that run later from
        // callbacks.
        this.context = context;
        if (context != null) {
            // The cast throws ClassCastException if the host does not implement AddImageListener.
            addImageListener = (AddImageListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * One handler drives every step. When a mask file path is set, it wins: a picked or captured
     * image goes to ImageCropperActivity, which returns under CROP_ACTIVITY_REQUEST_CODE.
     * Otherwise a shape path sends the image to CropViewActivity, which returns under
     * CROP_PIC_REQUEST_CODE. When neither is set, no bitmap is produced and the sheet stays open.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        Bitmap bitmapImage = null;
        Uri imageUri = null;
        // These values are parsed with Integer.valueOf only in the shape branch, so there they
        // must be decimal integer strings.
        String imageWidth = templateImage.getViewportWidthNew();
        String imageHeight = templateImage.getViewportHeightNew();
        String croppingMaskFile = templateImage.getCroppingMaskFilePath();

        if (croppingMaskFile != null) {
            if (requestCode == SELECT_IMAGE) {
                // Null data means the picker was backed out of. The method returns without
                // dismissing, so the user can choose again.
                if (data == null) {
                    return;
                }
                imageUri = data.getData();
                if (imageUri != null) {
                    dispatchImageCropperActivity(imageUri, templateImage);
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // Only resultCode shows whether a photo was taken, because the Intent may be null
                // when EXTRA_OUTPUT is used.
                if (resultCode == Activity.RESULT_OK) {
                    if (mCurrentPhotoPath != null) {
                        Uri uri = CommonHelper.getUriFromPath(mCurrentPhotoPath);
                        dispatchImageCropperActivity(uri, templateImage);
                    }
                }
            } else if (requestCode == CROP_ACTIVITY_REQUEST_CODE) {
                // ImageCropperActivity returns its bytes through the ImageDecodeBytes singleton
                // rather than through the Intent. The data is cleared after reading so a later
                // result cannot pick up stale bytes, and null bytes leave nothing to deliver.
                byte[] decodedBytes = ImageDecodeBytes.getInstance().getDecodedBytes();
                if (decodedBytes != null) {
                    bitmapImage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                }
                ImageDecodeBytes.getInstance().clearData();
            }
        } else if (templateImage.getCroppingShapePath() != null) {
            if (requestCode == SELECT_IMAGE) {
                if (data == null) {
                    return;
                }
                // The picker's result code and Intent are forwarded as they are; the Intent
                // carries the chosen image URI to CropViewActivity.
                dispatchCropViewActivity(resultCode, data, templateImage.getCroppingShapePath());
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (resultCode == Activity.RESULT_OK) {
                    if (mCurrentPhotoPath != null) {
                        Intent intent;
                        // The camera may return no Intent, so an empty one is created to carry the
                        // photo's URI.
                        if (data == null) {
                            intent = new Intent();
                        } else {
                            intent = data;
                        }
                        intent.setData(CommonHelper.getUriFromPath(mCurrentPhotoPath));
                        dispatchCropViewActivity(resultCode, intent, templateImage.getCroppingShapePath());
                    }
                }
            } else if (requestCode == CROP_PIC_REQUEST_CODE) {
                // A returned URI is used first; the "data" extra is read as an inline Bitmap only
                // when no URI comes back.
                if (data != null) {
                    imageUri = data.getData();
                    Bundle extras = data.getExtras();
                    if (imageUri != null) {
                        bitmapImage = CommonHelper.getBitmapFromUri(context, imageUri);
                    } else if (extras != null) {
                        bitmapImage = extras.getParcelable("data");
                    }
                }
            } else if (requestCode == CROP_ACTIVITY_REQUEST_CODE) {
                byte[] decodedBytes = ImageDecodeBytes.getInstance().getDecodedBytes();
                if (decodedBytes != null) {
                    bitmapImage = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                }
                ImageDecodeBytes.getInstance().clearData();
            }
            // The bitmap is stretched to the exact viewport size with no filtering. For example, a
            // 1200x900 crop with viewport "600" by "600" becomes 600x600, and the aspect ratio
            // changes.
            if (bitmapImage != null) {
                bitmapImage = Bitmap.createScaledBitmap(bitmapImage,
                        Integer.valueOf(imageWidth), Integer.valueOf(imageHeight), false);
            }
        }

        // Bitmaps from the mask branch reach this point without scaling. Once a bitmap exists, the
        // sheet is dismissed even if encoding failed and the snackbar was shown.
        if (bitmapImage != null) {
            try {
                String encodedImage = CommonHelper.bitmapToBase64(bitmapImage);
                addImageListener.onImageSelected(encodedImage, imagePosition);
                addImageListener.onImageSelected(encodedImage, slideIndex, imagePosition);
            } catch (Exception ex) {
                CommonHelper.shortSnackbarBuilder(context, context.getResources().getString(R.string.uri_failure_msg));
            }
            dismiss();
        }
    }

    public Bitmap getCircleBitmap(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable dr =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        dr.setCircular(true);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);

        dr.draw(canvas);
        return null;
    }


    /**
     * Builds the same ImageCropperActivity launch, with the same result tag, as
     * dispatchImageCropperActivity.
     */
    private void dispatchCropActivity(Uri uri, TemplateResources.TemplateImage templateImage) {
        activityLauncher.launch(ImageCropperActivity.getIntentInstance(context, uri,
                        templateImage.getCroppingMaskFilePath()),
                result -> onActivityResultCallback(CROP_ACTIVITY_REQUEST_CODE, result.getResultCode(),
                        result.getData()));
    }

    /**
     * Callers pass the picker's or camera's result code in the parameter named requestCode, along
     * with the Intent that carries the image URI.
     */
    private void dispatchCropViewActivity(int requestCode, Intent intent, List<CroppingShapePath> croppingShapePath) {
        activityLauncher.launch(CropViewActivity.getIntentInstance(context, croppingShapePath,
                        requestCode, intent),
                result -> onActivityResultCallback(CROP_PIC_REQUEST_CODE, result.getResultCode(), result.getData()));
    }

    /**
     * The result is read from ImageDecodeBytes under CROP_ACTIVITY_REQUEST_CODE, not from the
     * returned Intent.
     */
    private void dispatchImageCropperActivity(Uri imageUri, TemplateResources.TemplateImage templateImage) {
        activityLauncher.launch(ImageCropperActivity.getIntentInstance(context, imageUri,
                        templateImage.getCroppingMaskFilePath()),
                result -> onActivityResultCallback(CROP_ACTIVITY_REQUEST_CODE, result.getResultCode(),
                        result.getData()));
    }

    /**
     * Sends an implicit crop intent with a 1:1 aspect. The output size comes from parsing the two
     * strings, so "300" and "300" give a 300x300 result. return-data asks for the bitmap in the
     * "data" extra, which the CROP_PIC_REQUEST_CODE handler reads.
     */
    private void dispatchCropIntent(Uri picUri, String widthRatio, String heightRatio) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", Integer.valueOf(widthRatio));
            cropIntent.putExtra("outputY", Integer.valueOf(heightRatio));
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity - we handle returning in onActivityResultCallback
            activityLauncher.launch(cropIntent, result -> onActivityResultCallback(CROP_PIC_REQUEST_CODE,
                    result.getResultCode(), result.getData()));
        }
        catch(ActivityNotFoundException anfe){
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            CommonHelper.shortSnackbarBuilder(context, errorMessage);
        }
    }

    /**
     * Masks the source bitmap to the oval inscribed in its bounds, so a square input gives a
     * circle and a 200x100 input gives a 200x100 ellipse. Pixels outside the oval stay
     * transparent.
     */
    public Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(outputBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // Oval mask
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);

        // Border
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);

        // Draw the source bitmap inside the mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return outputBitmap;
    }

    /**
     * Uses the same crop request as dispatchCropIntent but with a fixed 256x256 output.
     * ActivityNotFoundException is caught without showing any message.
     */
    private void performCrop(Uri picUri) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity - we handle returning in onActivityResultCallback
            activityLauncher.launch(cropIntent, result -> onActivityResultCallback(CROP_PIC_REQUEST_CODE,
                    result.getResultCode(), result.getData()));
        }
        catch(ActivityNotFoundException anfe){
        }
    }
}
