package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.models.TemplateResources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/** Native graphics, as on a device: the screen shows the saved file through ImageView.setImageURI. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest extends StandInTestCase {

    /** A 300 x 200 red photo in the app's cache. */
    private static File photo() throws IOException {
        // The photo is written to the app's cache, so a plain file URI can reach it.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** The crop screen as the editor opens it for the photo, once it shows. */
    private static Activity openCropper(File photo) {
        // An empty TemplateImage satisfies the extra; the photo's file URI under "uri" is what
        // gets cropped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("templateImage", new TemplateResources().new TemplateImage())
                .putExtra("uri", Uri.fromFile(photo));
        Activity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // settle lets the photo load before any tap.
        settle();
        return activity;
    }

    @Test
    public void aRotatedPhotoIsCroppedSavedAndHandedBack() throws IOException {
        File photo = photo();
        Activity activity = openCropper(photo);

        // One right turn swaps the sides, so the 300 x 200 photo comes back 200 wide and 300 tall.
        activity.findViewById(R.id.tvRotateRight).performClick();
        settle();
        // The first tap on the check mark crops and shows the result in imgResult. A second tap on
        // the same button accepts it and finishes the screen with the result.
        activity.findViewById(R.id.tvCheck).performClick();
        waitFor(() -> activity.findViewById(R.id.imgResult).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tvCheck).performClick();
        settle(); // lets ButterKnife's click debouncer re-enable clicks for the next test

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri cropped = shadowOf(activity).getResultIntent().getParcelableExtra("uri");
        // The result points to a new file, not to the photo that was passed in.
        assertNotEquals(Uri.fromFile(photo), cropped);
        try (InputStream in = activity.getContentResolver().openInputStream(cropped)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertEquals(200, image.getWidth());
            assertEquals(300, image.getHeight());
        }
    }

    @Test
    public void aPhotoThatCanNoLongerBeReadWhenCroppedIsHandedBackAsItWas() throws IOException {
        File photo = photo();
        Activity activity = openCropper(photo);
        // The photo is deleted after the screen has loaded it, so reading it for the crop fails.
        assertTrue(photo.delete());

        activity.findViewById(R.id.tvCheck).performClick();
        waitFor(activity::isFinishing);
        settle(); // lets ButterKnife's click debouncer re-enable clicks for the next test

        // On that failure the progress dialog is closed, and the original URI is handed back
        // unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Uri.fromFile(photo), shadowOf(activity).getResultIntent().getParcelableExtra("uri"));
    }

    @Test
    public void theShapeCropperComesBackToCroppingWhenTheCropFails() throws IOException {
        File photo = photo();
        // The photo's URI goes in as the data of a nested intent, next to the null and 0
        // arguments.
        Activity activity = Robolectric.buildActivity(CropViewActivity.class, CropViewActivity.getIntentInstance(
                RuntimeEnvironment.getApplication(), null, 0, new Intent().setData(Uri.fromFile(photo)))).setup().get();
        settle();
        assertTrue(photo.delete());

        // click also runs the main looper after the tap, unlike a bare performClick.
        click(activity, R.id.tvCheck);
        // The rotate button showing again means the screen is back in cropping mode. The cancel
        // control stays hidden, as checked below.
        waitFor(() -> activity.findViewById(R.id.tvRotateRight).isShown());
        settle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.findViewById(R.id.cropImageView).isShown());
        assertFalse(activity.findViewById(R.id.tvCancel).isShown());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void theMaskCropperTakesRotateBeforeItsMaskArrivesAndTurnsThePhotoAboutItsCentre() throws IOException {
        // a mask address of its own, so that Picasso has not cached it for another test
        Activity activity = Robolectric.buildActivity(ImageCropperActivity.class, ImageCropperActivity.getIntentInstance(
                RuntimeEnvironment.getApplication(), Uri.fromFile(photo()), "http://localhost:" + port() + "/files/masks/heart_mask.png?early")).setup().get();
        // The first rotate is tapped while the view is still empty because the mask has not
        // arrived yet. The rotation must still take effect.
        ImageView image = activity.findViewById(R.id.bgImageView);
        click(activity, R.id.btnRotateRight);
        assertNull(image.getDrawable());

        // Advancing the clock one second per round lets delayed main-thread work run until the
        // image appears.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return image.getDrawable() != null;
        });
        // This second tap is made once the image shows, so the drawn photo carries both turns.
        click(activity, R.id.btnRotateRight);

        // turned 30 degrees about the middle of the (tall) view, the photo still covers the middle of each edge
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The qualifiers make the screen 320dp by 640dp, so the drawn bitmap is taller than wide.
        int w = shown.getWidth(), h = shown.getHeight();
        assertTrue(h > w);
        // The sample points lie one pixel inside the middle of each edge. They stay red only if
        // the turn is about the centre.
        for (int[] point : new int[][]{{1, h / 2}, {w - 2, h / 2}, {w / 2, 1}, {w / 2, h - 2}})
            assertEquals(Color.RED, shown.getPixel(point[0], point[1]));
        settle(); // lets ButterKnife's click debouncer re-enable clicks for the next test
    }
}
