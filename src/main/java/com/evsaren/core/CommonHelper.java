/*
 * Static helpers shared across the app's screens: bundled fonts, email and network checks,
 * on-screen messages, runtime permission checks, bitmap and file conversions, density-aware remote
 * image loading, and country-based currency and price formatting. Nearly every method is stateless
 * and independent; the one shared state is the cached country code, which getCountryCode fills on
 * first use and which getCountryCodeForServer and getCurrency read through it. Helpers that show a
 * Snackbar cast their Context to Activity, so they throw ClassCastException when given an
 * application or service context.
 */
package com.evsaren.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evsaren.R;
import com.evsaren.interfaces.PermissionListener;
import com.evsaren.views.InviterApplication;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonHelper {

    /**
     * Process-wide cache read and written only by getCountryCode; a non-empty value is kept for
     * the life of the process, while an empty result is resolved again on the next call.
     */
    private static String countryCode;

    /**
     * Each font getter creates a new Typeface from the asset file through the application context
     * on every call, so callers that use a font often can keep the returned instance.
     */
    public static  Typeface getAppFont() {
        return Typeface.createFromAsset(InviterApplication.getContext().getAssets(), "fonts/circularstd-black.ttf");
    }
    public static  Typeface getAppFontBold() {
        return Typeface.createFromAsset(InviterApplication.getContext().getAssets(), "fonts/circularstd-bold.ttf");
    }

    public static  Typeface getAppFontMedium() {
        return Typeface.createFromAsset(InviterApplication.getContext().getAssets(), "fonts/circularstd-medium.ttf");
    }

    public static  Typeface getIconFont() {
        return Typeface.createFromAsset(InviterApplication.getContext().getAssets(), "fonts/SEGMDL.TTF");
    }

    public static boolean isValidEmail(String email){
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Returns true only when an active network reports itself connected; on false it also shows
     * the network error Snackbar, so the context must be an Activity.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is fetched again and rechecked for null below, because the first
        // call's result is not kept.
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                connected = true;
            }
        }
        if (!connected)
            longSnackbarBuilder(context,context.getResources().getString(R.string.network_error));
        return connected;
    }


    /**
     * The three Crouton helpers differ only in style (ALERT, CONFIRM, INFO); each message is
     * attached to the given activity's window.
     */
    public static void showAlertMessage(Activity activity, String message) {
        Crouton crouton;
        crouton = Crouton.makeText(activity, message, Style.ALERT);
        crouton.show();
    }

    public static void showSuccessMessage(Activity activity, String message) {
        Crouton crouton;
        crouton = Crouton.makeText(activity, message, Style.CONFIRM);
        crouton.show();
    }

    public static void showInfoMessage(Activity activity, String message) {
        Crouton crouton;
        crouton = Crouton.makeText(activity, message, Style.INFO);
        crouton.show();
    }

    /**
     * The Snackbar is anchored to the activity's root content view, which is why the context is
     * cast to Activity.
     */
    public static void longSnackbarBuilder(Context context, String message) {
        Snackbar.make(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
    public static void shortSnackbarBuilder(Context context, String message) {
        Snackbar.make(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();
    }
    /**
     * The "Ok" action's listener does nothing, so tapping it only dismisses the bar.
     */
    public static void snackBarBuilderWithAction(Context context, String message) {
        Snackbar.make(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }
    /**
     * Thresholds are checked from the highest down, so each scale maps to the largest bucket it
     * reaches: 3.0 gives "xxhdpi", 2.625 gives "xhdpi", 1.0 gives "mdpi". A null density throws on
     * unboxing. The bucket names the image folder used by setImageFromFirebaseUrl.
     */
    public static String getDensityName(Double density) {
        Loggers.error("Density: "+density);
        if (density >= 4.0) {
            return "xxxhdpi";
        } else if (density >= 3.0) {
            return "xxhdpi";
        } else if (density >= 2.0) {
            return "xhdpi";
        } else if (density >= 1.5) {
            return "hdpi";
        } else {
            return "mdpi";
        }
    }


    public static Drawable getDrawable(Context context, String name) {
        Drawable drawable = null;
        try {
            // getIdentifier returns 0 when no drawable of that name exists, so the method then
            // returns null, as it also does when the lookup throws.
            int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resourceId > 0) {
                drawable = context.getResources().getDrawable(resourceId);
            }
        } catch (Exception e) {

        }
        return drawable;
    }

    public static void requestCameraPermission(FragmentActivity activity, final PermissionListener permissionListener) {
    }

    public static void requestReadStoragePermission(FragmentActivity activity, final PermissionListener permissionListener) {
    }

    public static void requestWriteStoragePermission(ActivityResultLauncher<String> requestPermissionLauncher) {
    }


    public static void saveImage(String uri,Bitmap selectedBitmap) {
    }


    public static boolean isCameraAccessPermitted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean isStorageWriteAccessPermitted(Context context) {
        // Below API 23 permissions are granted at install time, so true is returned without asking
        // the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    public static boolean isStorageReadAccessPermitted(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * The check depends on both the device SDK and the app's target SDK; if the package info
     * cannot be read, the target stays 1, which sends API 23+ devices down the PermissionChecker
     * path.
     */
    public static boolean isPermissionGranted(Context context,String permission){
        int targetSdkVersion = 1;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= Android M, we can
            // use Context#checkSelfPermission
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            // lower than Android M, it (must) be granted
            result = true;
        }
        return result;

    }

    /**
     * Activity Result registration must happen before the activity reaches the STARTED state; the
     * returned launcher delivers a Boolean granted flag to the listener each time it is launched.
     */
    public static ActivityResultLauncher<String> registerForPermissionResult(FragmentActivity activity, PermissionListener permissionListener) {
        return activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                permissionListener::onPermissionResult);
    }

    public static boolean isBirthdayApp() {
        return false;
    }


    /**
     * The storage path combines the density bucket and the image name: a scale of 3.0 and imageUrl
     * "banner" give "AppImages/xxhdpi/banner.png". The bytes are held in memory, then decoded in
     * the success listener, which runs on the main thread because no executor is passed, so
     * setting the ImageView there is allowed.
     */
    public static void setImageFromFirebaseUrl(String imageUrl, final ImageView imageView) {
        String density = CommonHelper.getDensityName(InviterApplication.getScale());
        StorageReference photoReference = InviterApplication.getStorageReference()
                .child("AppImages/" + density + "/" + imageUrl + ".png");
        // 4 * 1024 * 1024 = 4,194,304 bytes; a larger file makes getBytes fail, and the failure
        // listener only logs.
        final long MAX_DOWNLOAD_BYTES = 4 * 1024 * 1024;
        photoReference.getBytes(MAX_DOWNLOAD_BYTES).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imageView.setImageBitmap(bitmap);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("Image", e.getMessage());
            }
        });
    }

    public static String getFilePathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();

        String document_id;
        try {
            document_id = cursor.getString(0);
        } finally {
            cursor.close();
        }
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);

        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        cursor.close();

        return null;
    }

    public static String getMusicFilePathFromUri(Context context, Uri contentUri) throws URISyntaxException {
        String selectedMusicPath = "";
        selectedMusicPath = PathUtil.getPath(context, contentUri);
        return selectedMusicPath;
    }

    /**
     * BitmapFactory returns null for undecodable data, and an unopenable URI lands in the catch,
     * so callers get null in both cases with only a log line.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap image = null;
        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            image = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            Loggers.error(e.getMessage());
        }
        return image;
    }

    /**
     * The argument is a local file path, not a network URL; a missing file is caught and yields
     * null.
     */
    public static Bitmap getImageBitmap(String url) {
        Bitmap bm = null;
        try {
            File file = new File(url);
            FileInputStream fis = new FileInputStream(file);
            bm = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            Loggers.error(e.getMessage());
        }
        return bm;
    }

    public static Uri getUriFromPath(String filePath) {
        return Uri.fromFile(new File(filePath));
    }

    /**
     * Insert the bitmap into the media store and get its URI.
     *
     * @param mContext a context to use.
     * @return URI of the inserted image.
     */
    public static Uri getImageUriFromBitmap(Context mContext, Bitmap bitmap) throws NullPointerException {
        Uri bmpUri = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns null when the media store insert fails, and Uri.parse then throws
        // the declared NullPointerException.
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "Title", null);
        bmpUri = Uri.parse(path);

        return bmpUri;
    }

    /**
     * Expects "yyyy-MM-dd..." input and returns "dd/MM/yy": the first two characters of the day
     * part, the month as given, and the year without its first two digits. Null or malformed input
     * is caught and gives "".
     */
    public static String getFormattedTemplateCreatedDate(String dateTime) {
        String formattedDate = "";
        try {
            String[] splitString = dateTime.split("-");
            formattedDate = splitString[2].substring(0, 2) + "/" + splitString[1] + "/" + splitString[0].substring(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    public static File createImageFile(Context context) throws IOException {
        // SimpleDateFormat here uses the default locale; createTempFile adds random digits between
        // this prefix and ".jpg", so two files made in the same second still get distinct names.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        return File.createTempFile(imageFileName, ".jpg", Objects.requireNonNull(context).getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Expects "HH:mm:ss" and ignores the hours: "00:00:45" gives "45 seconds", "00:02:05" gives
     * "02m 05 s". A non-empty value with fewer than three colon-separated fields throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFormattedVideoDuration(String videoDuration) {
        String formattedDuration = "";

        if (videoDuration != null && !videoDuration.isEmpty()) {
            String[] durationSplit = videoDuration.split(":");
            if (durationSplit[1].equals("00")) {
                formattedDuration = durationSplit[2] + " seconds";
            } else {
                formattedDuration = durationSplit[1] + "m" + " " + durationSplit[2] + " s";
            }
        }

        return formattedDuration;
    }

    /**
     * Takes whole seconds: 125 gives "2m 5s", while exactly 60 is not greater than 60 and gives
     * "60 seconds".
     */
    public static String getFormattedVideoDuration(int duration) {
        String formattedVideoDuration = "";

        if (duration > 60) {
            int minutes = duration / 60;
            int seconds = duration % 60;
            formattedVideoDuration = minutes + "m " + seconds + "s";
        } else {
            formattedVideoDuration = duration + " seconds";
        }
        return formattedVideoDuration;
    }

    /**
     * A new lenient Gson is built on each call; leniency lets parsing accept loosely formed JSON
     * such as unquoted names or single-quoted strings.
     */
    public static Gson getGsonInstance() {
        return new GsonBuilder()
                .setLenient()
                .create();
    }

    /**
     * Get a current country code of the user by network country ISO or, if empty, from the configured locale.
     * If no telephony service is available, return "US".
     * @param context application context to get network provider
     * @return user's country iso code
     */
    private static String getCurrentCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "US";
        }

        String countryIso = telephonyManager.getNetworkCountryIso().toUpperCase();
        Loggers.error("Country code from telephony==" + countryIso);

        // An empty network code falls back to the locale's country, which may itself be empty; the
        // final toUpperCase normalises the locale value, which did not pass through the earlier
        // one.
        if (countryIso.isEmpty()) {
            countryIso = context.getResources().getConfiguration().locale.getCountry();
        }

        Loggers.error("Country code==" + countryIso);

        return countryIso.toUpperCase();
    }

    /**
     * The assignment inside the ternary both stores and returns the freshly resolved code.
     */
    public static String getCountryCode(Context context) {
        return (countryCode == null || countryCode.isEmpty()) ?
                countryCode = getCurrentCountryCode(context) : countryCode;
    }


    /**
     * Only "IN" is passed through; every other country, including an empty code, is reported as
     * "US".
     */
    public static String getCountryCodeForServer(Context context) {
        String code = getCountryCode(context);
        switch (code) {
            case "IN":
                return "IN";
            default:
                return "US";
        }
    }

    /**
     * Returns "INR" for India and "USD" for every other country code.
     */
    public static String getCurrency(Context context) {
        String country = getCountryCode(context);
        if (country.equalsIgnoreCase("IN"))
            return "INR";
        return "USD";
    }

    /**
     * The regex strips a decimal point only when it is followed by nothing but zeros: "499.00"
     * gives "₹ 499", "499.50" stays unchanged. The "ZA" case skips trimming, so "12.00" gives "$
     * 12.00".
     */
    public static String getFormattedPrice(String countryIso, String price) {
        switch (countryIso) {
            case "IN":
                return "₹ " + price.replaceAll("\\.0*$", "");
            case "ZA":
                return "$ " + price;
            default:
                return "$ " + price.replaceAll("\\.0*$", "");
        }
    }

    public static String getFormattedInrPrice(String price) {
        return "₹ " + price.replaceAll("\\.0*$", "");
    }
    public static String getFormattedPrice(String price) {
        return "$ " + price.replaceAll("\\.0*$", "");
    }	public static String getFormattedSarPrice(String numberStr){
        return "$ "+numberStr;
    }


    /**
     * Video id 12 gives "inviter12.mp4"; the name depends only on the id, so downloading the same
     * id again overwrites the earlier file.
     */
    public static String getVideoFileName(int templateId) {
        return "inviter" + templateId + ".mp4";
    }

    /**
     * A random UUID gives a name that practically never collides with an existing image.
     */
    public static String getRandomImageName() {
        String uniqueId = UUID.randomUUID().toString();
        return uniqueId + ".jpg";
    }

    public static String getAppRootDir() {
        String extRootDirPath = "";
        // The path is a "/Inviter" subfolder of the public Downloads directory.
        extRootDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Inviter";
        return extRootDirPath;
    }

    /**
     * Creates the root and the subfolder when missing; path is appended directly, so it must start
     * with "/": "/Videos" and "a.mp4" give "<root>/Videos/a.mp4". mkdirs results are only logged,
     * so a failed creation still returns a File whose later opening fails.
     */
    public static File getFileNameInDirectory(Context context, String path, String filename) {
        File dir = new File(getAppRootDir());
        boolean isDirOneCreated = false;
        boolean isDirTwoCreated = false;
        if (!dir.exists()) {
            isDirOneCreated = dir.mkdirs();
        }
        File dir2 = new File(dir + path);
        if (!dir2.exists()) {
            isDirTwoCreated = dir2.mkdirs();
        }
        Loggers.error("" + isDirOneCreated + isDirTwoCreated);
        return new File(dir2 + "/" + filename);
    }

    public static boolean isFileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static String getFormattedFilePath(String rootPath, String subDir, String fileName) {
        // Plain concatenation: subDir must begin with "/" and rootPath must not end with one, or
        // the separators double or go missing.
        return rootPath + subDir + "/" + fileName;
    }

    public static String getS3FileUrl(String templatePath) {
        // Plain concatenation with the configured base URL, so the separator between them must
        // come from one of the two parts.
        return  InviterApplication.getContext().getString(R.string.cdn_base_url) + templatePath;
    }

    public static Intent isAppExists(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Returns null when the package is not installed or has no launcher activity, so a
        // non-null result doubles as an "installed" check.
        return packageManager.getLaunchIntentForPackage(packageName);
    }

    public static Bitmap base64ToBitmap(String base64Str) throws IllegalArgumentException {
        // Everything up to the first comma is dropped, so "data:image/png;base64,<payload>"
        // decodes only the payload; without a comma indexOf gives -1 and the whole string is
        // decoded. Invalid Base64 throws IllegalArgumentException, and non-image bytes decode to
        // null.
        byte[] decodedByte = Base64.decode(base64Str.substring(base64Str.indexOf(",") + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; Base64.DEFAULT wraps the
        // output with line breaks every 76 characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static void dispatchToWhatsApp(Context context){

        String packageName = "com.whatsapp";
        try {
            // getPackageInfo throws NameNotFoundException when the messaging app is absent; that
            // and any failure to start the activity both fall to the catch, which shows the error
            // Snackbar and so needs an Activity context.
            PackageInfo info=context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA); //Check if package exists or not. If not in catch
            Intent waIntent = new Intent(Intent.ACTION_VIEW);
            waIntent.setPackage(packageName);

            waIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + "15550100000"));

            context.startActivity(waIntent);
        }catch (Exception e){
            shortSnackbarBuilder(context,context.getResources().getString(R.string.whats_app_error_msg));
        }
    }

    /**
     * Returns MediaPlayer.getDuration's value, which is in milliseconds. MediaPlayer.create
     * returns null for unplayable media, and the resulting exception is caught, giving 0.
     */
    public static int getSelectedMusicDurationInSeconds(Context context,Uri currentUri)
    {
        int duration = 0;
        try {
            MediaPlayer mp = MediaPlayer.create(context, currentUri);
            duration = mp.getDuration();
            mp.release();
        }catch (Exception e){
            Loggers.error(e.getMessage());
        }
        return duration;
    }


}
