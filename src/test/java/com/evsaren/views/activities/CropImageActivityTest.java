package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.models.TemplateResources;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Native graphics, as on a device: the screen shows the saved file through ImageView.setImageURI. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest extends StandInTestCase {

    @Test
    public void aRotatedPhotoIsCroppedSavedAndHandedBack() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("templateImage", new TemplateResources().new TemplateImage())
                .putExtra("uri", Uri.fromFile(photo));
        Activity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        settle();

        activity.findViewById(R.id.tvRotateRight).performClick();
        settle();
        activity.findViewById(R.id.tvCheck).performClick();
        waitFor(() -> activity.findViewById(R.id.imgResult).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tvCheck).performClick();
        settle(); // lets ButterKnife's click debouncer re-enable clicks for the next test

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri cropped = shadowOf(activity).getResultIntent().getParcelableExtra("uri");
        assertNotEquals(Uri.fromFile(photo), cropped);
        try (InputStream in = activity.getContentResolver().openInputStream(cropped)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertEquals(200, image.getWidth());
            assertEquals(300, image.getHeight());
        }
    }
}
