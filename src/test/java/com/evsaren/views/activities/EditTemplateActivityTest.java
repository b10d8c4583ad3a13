/*
 * Tests the one-grid editor on an Indian birthday template, and holds the helpers that both editor
 * test classes share to play a user's path through the screens. openEditor fetches the template
 * from the render service, opens the template screen and taps Edit. The tests then act on the
 * editor's views: text rows in layoutContent and image slots in the rvImages list. An image helper
 * picks or shoots a photo, then a crop helper runs whichever cropper the editor started and hands
 * its result back with answer. Uploads and music are checked by fetching what the server stored,
 * and definition reads the editor's private selectedTemplateDefinition by reflection.
 */
package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.models.TemplateResources;
import com.evsaren.restapi.InviterApi;
import com.evsaren.standin.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The one-grid editor, opened from the template screen's Edit button; images are real (native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTemplateActivityTest extends StandInTestCase {

    /**
     * Freshly opened through the template screen before each test, so every test starts from an
     * editor with empty fields and slots.
     */
    private EditTemplateActivity editor;
    private String userId;

    @Before
    public void openTheEditor() {
        userId = signIn("ana@example.com");
        editor = (EditTemplateActivity) openEditor("IN", "IN-BDAY-FREE-01");
    }

    @Test
    public void opensWithOneTextRowPerTextWithItsLimitAndOneSlotPerImage() {
        // One row per text of the template; each row holds the text field at child 0 and its
        // length counter at child 1.
        LinearLayout rows = editor.findViewById(R.id.layoutContent);
        assertEquals(3, rows.getChildCount());
        // The hint is the template's sample text, and each counter starts at zero out of that
        // text's own limit.
        assertEquals("Aarav", textField(rows, 0).getHint().toString());
        assertEquals("0/20", counter(rows, 0).getText().toString());
        assertEquals("0/60", counter(rows, 2).getText().toString());
        // The 28-character input is cut to the 20-character limit, leaving "Aarav Kumar Sharma t"
        // and a full counter.
        textField(rows, 0).setText("Aarav Kumar Sharma the Great");
        assertEquals("Aarav Kumar Sharma t", textField(rows, 0).getText().toString());
        assertEquals("20/20", counter(rows, 0).getText().toString());

        assertEquals("Images: 2", ((TextView) editor.findViewById(R.id.tvImageCount)).getText().toString());
        RecyclerView slots = editor.findViewById(R.id.rvImages);
        assertEquals(2, slots.getAdapter().getItemCount());
        // Both slots start empty, which isEmptySlot detects by the add-image label view.
        assertTrue(isEmptySlot(slots, 0) && isEmptySlot(slots, 1));

        // the editors also open from the factories that take a template's definition
        assertTrue(shows(launch(EditTemplateActivity.getIntentInstance(app(), 1, definition(editor), "free", "Birthday",
                "0:30", null, "IN-BDAY-FREE-01", 30, null)), "Edit template"));
        assertTrue(shows(launch(EditTemplateActivityV2.getIntentInstance(app(), 1, definition(editor), "free", "Birthday",
                "0:30", null, "IN-BDAY-FREE-01", 30, null)), "Edit template"));
    }

    @Test
    public void addsAGalleryImageThroughTheMaskCropRemovingItClearsTheSlotAndItCanBeAddedAgain() {
        RecyclerView slots = editor.findViewById(R.id.rvImages);
        // Slot 0 gets a gallery photo and, in these tests, the mask cropper.
        pickFromGallery(editor, slot(slots, 0));
        cropWithMask(editor);

        waitFor(() -> !isEmptySlot(slots, 0));
        TemplateResources.TemplateImage image = definition(editor).getResources().getImages().get(0);
        // Uploads are named by count under the user's folder, so the first one is image_1.png.
        assertEquals("files/uploads/" + userId + "/image_1.png", image.getS3object());
        // The fileLocation address must serve bytes that decode as an image.
        assertNotNull(served(image.getFileLocation()));
        waitFor(() -> ((ImageView) slot(slots, 0).findViewById(R.id.imgTemplateImage)).getDrawable() != null);
        assertNotNull(uploaded(image.getS3object()));

        // Removing the image restores the empty slot and blanks the definition entry's path to an
        // empty string.
        click(slot(slots, 0).findViewById(R.id.iconCancel));
        assertTrue(isEmptySlot(slots, 0));
        assertEquals("", definition(editor).getResources().getImages().get(0).getS3object());

        pickFromGallery(editor, slot(slots, 0));
        cropWithMask(editor); // the mask now comes from Picasso's memory cache
        waitFor(() -> !isEmptySlot(slots, 0));
        // The second upload gets image_2, so the counter does not go back after a removal.
        assertEquals("files/uploads/" + userId + "/image_2.png", definition(editor).getResources().getImages().get(0).getS3object());
    }

    @Test
    public void addsACameraPhotoThroughTheShapeCropScaledToTheSlot() {
        RecyclerView slots = editor.findViewById(R.id.rvImages);
        // Slot 1 gets a camera photo and, in these tests, the shape cropper; the cropper follows
        // the slot, not the source.
        takePhoto(editor, slot(slots, 1));
        cropToShape(editor);

        waitFor(() -> !isEmptySlot(slots, 1));
        TemplateResources.TemplateImage image = definition(editor).getResources().getImages().get(1);
        assertEquals("files/uploads/" + userId + "/image_1.png", image.getS3object());
        Bitmap sent = uploaded(image.getS3object());
        // The 640×480 photo reaches the server as 300×300, the slot's size.
        assertEquals(300, sent.getWidth());
        assertEquals(300, sent.getHeight());
    }

    @Test
    public void customMusicIsUploadedAndPolledUntilDoneAndDefaultMusicClearsIt() {
        pickMusic(editor);

        EditText music = editor.findViewById(R.id.edtMusic);
        // The upload is polled on a schedule, so the wait advances the clock until the field shows
        // the song's display name.
        waitAsTimePasses(() -> music.getText().toString().equals("party.mp3"));
        TemplateResources.Audio audio = definition(editor).getResources().getAudios();
        // The stored path is files/audio/<userId>/<digits>_party.mp3; the assertion message prints
        // the actual path on failure.
        assertTrue(audio.getS3object(), audio.getS3object().matches("files/audio/" + userId + "/\\d+_party\\.mp3"));

        click(editor.findViewById(R.id.cbDefaultMusic));
        // The audio object read before the click is blanked in place, both its path and its
        // location.
        assertEquals("", audio.getS3object());
        assertEquals("", audio.getFileLocation());
    }

    @Test
    public void generatePreviewWaitsForEveryImageThenOpensThePreviewWhoseVideoReEnablesTheButtons() {
        click(editor.findViewById(R.id.btnGeneratePreview));
        // With empty slots the preview is refused with a message instead of starting anything.
        waitFor(() -> shows(editor, "Please select all images."));

        RecyclerView slots = editor.findViewById(R.id.rvImages);
        pickFromGallery(editor, slot(slots, 0));
        cropWithMask(editor);
        waitFor(() -> !isEmptySlot(slots, 0));
        pickFromGallery(editor, slot(slots, 1));
        cropToShape(editor);
        waitFor(() -> !isEmptySlot(slots, 1));

        View preview = editor.findViewById(R.id.btnGeneratePreview);
        click(preview);
        // The preview screen's intent is read only after the one-time message has been confirmed.
        confirmPreviewMessage();
        Intent started = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(PreviewFragmentHandlerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("preview", started.getStringExtra("flag"));
        assertNotNull(started.getStringExtra("checkSum"));
        assertNotNull(started.getStringExtra("brainTreeClientToken"));
        TemplateDefinition sent = (TemplateDefinition) started.getSerializableExtra("templateDefinition");
        // The definition sent to the preview carries the second slot's upload, the second image of
        // this test.
        assertEquals("files/uploads/" + userId + "/image_2.png", sent.getResources().getImages().get(1).getS3object());
        // The button stays disabled while the preview screen is out.
        assertFalse(preview.isEnabled());
        // renderedImage launches the preview screen itself and fetches image 1 from the definition
        // its render request stored.
        assertNotNull(renderedImage(server, userId, started, 1));

        // A result carrying a mobileVideoId re-enables both preview and final render.
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("mobileVideoId", 5001));
        assertTrue(preview.isEnabled());
        assertTrue(editor.findViewById(R.id.btnFinalRender).isEnabled());
    }

    // ---- shared with EditTemplateActivityV2Test: the screens a user goes through ----

    /** Opens the template from its screen and taps Edit, as a user coming from a template list does. */
    static Activity openEditor(String country, String code) {
        try {
            Template template = InviterApi.getInstance().getRenderServiceInstance()
                    .getTemplateByCode(country, code).execute().body().get(0);
            Activity templateScreen = launch(TemplateViewActivity.getIntentInstance(app(), template));
            click(templateScreen.findViewById(R.id.btnEdit));
            // The editor is whatever activity the Edit tap started; settle lets its setup finish
            // before the tests read its views.
            Activity editor = launchNextStarted();
            settle();
            return editor;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static View slot(RecyclerView slots, int position) {
        // Idling the main looper lets the list lay out and bind; findViewHolderForAdapterPosition
        // returns null for a position not laid out, and the next call then throws.
        shadowOf(Looper.getMainLooper()).idle();
        return slots.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean isEmptySlot(RecyclerView slots, int position) {
        // A filled slot's layout has no add-image label, so the label's presence marks an empty
        // slot.
        return slot(slots, position).findViewById(R.id.tvAddImage) != null;
    }

    /** Taps the empty slot, then Gallery in the sheet; the picker answers with a photo. */
    static void pickFromGallery(Activity editor, View emptySlot) {
        // Storage permission is granted up front, so the tap never meets a permission prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(emptySlot);
        click(addImageSheet(editor).findViewById(R.id.layoutGallery));
        // The picker's answer is a file Uri to a 640×480 PNG written into the app's cache
        // directory.
        answer(editor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(new File(app().getCacheDir(), "picked.png")))));
    }

    /** Taps the empty slot, then Camera in the sheet; the camera app writes its photo where it was asked to. */
    static void takePhoto(Activity editor, View emptySlot) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // A camera activity is registered for ACTION_IMAGE_CAPTURE with the default category, so
        // the capture intent resolves on the package manager.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);
        click(emptySlot);
        click(addImageSheet(editor).findViewById(R.id.layoutCamera));
        // The editor names where the photo must go in EXTRA_OUTPUT; the JPEG is written there and
        // the result carries no data, as a camera app's would.
        Uri output = shadowOf(editor).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            photoBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        answer(editor, Activity.RESULT_OK, null);
    }

    /** The mask crop the app opened: waits for its mask, rotates, Done; its result goes back to the editor. */
    static void cropWithMask(Activity editor) {
        Activity cropper = launchNextStarted();
        assertEquals(ImageCropperActivity.class, cropper.getClass());
        System.gc();
        // The mask image loads on a scheduled delay, so the wait advances the clock until the
        // background view has a drawable.
        waitAsTimePasses(() -> ((ImageView) cropper.findViewById(R.id.bgImageView)).getDrawable() != null);
        click(cropper.findViewById(R.id.btnRotateRight));
        click(cropper.findViewById(R.id.btnDone));
        // Hands the finished cropper's result back to the editor as the activity result it asked
        // for.
        deliverResult(editor, cropper);
    }

    /** The shape crop the app opened: rotates, Done crops, Done again returns the cropped image to the editor. */
    static void cropToShape(Activity editor) {
        Activity cropper = launchNextStarted();
        assertEquals(CropViewActivity.class, cropper.getClass());
        settle();
        click(cropper.findViewById(R.id.tvRotateRight));
        click(cropper.findViewById(R.id.tvCheck));
        // The first check tap crops and shows the result view; the second tap, only once that view
        // is visible, returns the crop.
        waitFor(() -> cropper.findViewById(R.id.resultImageView).getVisibility() == View.VISIBLE);
        click(cropper.findViewById(R.id.tvCheck));
        deliverResult(editor, cropper);
    }

    /** Taps the music field; the audio picker answers with a song from a documents provider. */
    static void pickMusic(Activity editor) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers Songs under the media documents authority so the content Uri below resolves to
        // one file.
        Robolectric.setupContentProvider(Songs.class, Songs.AUTHORITY);
        click(editor.findViewById(R.id.edtMusic));
        // The Uri's last segment, party.mp3, becomes the display name the provider reports.
        answer(editor, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + Songs.AUTHORITY + "/audio/party.mp3")));
    }

    /** Taps OK on the one-time preview message. */
    static void confirmPreviewMessage() {
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message text must match before OK is tapped.
        assertEquals("Generating a preview of your video.", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        click(message.getButton(DialogInterface.BUTTON_POSITIVE));
        // After OK the preference records the message as shown, so later previews skip it.
        assertTrue(Preferences.getInstance().isPreviewMsgShown());
    }

    /**
     * Waits while the clock runs, for what the app schedules ahead: the 10 s status polls of an upload task,
     * and Picasso, whose dispatcher thread hands a loaded image to the main thread after a 200 ms batch delay.
     */
    static void waitAsTimePasses(BooleanSupplier done) {
        // Each poll advances the main looper by one second, so a 10-second status poll needs about
        // ten rounds of waitFor.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return done.getAsBoolean();
        });
    }

    static TemplateDefinition definition(Activity editor) {
        try {
            // getDeclaredField looks only at the exact runtime class, so each editor class must
            // declare selectedTemplateDefinition itself; the returned object is the editor's live
            // one, so later changes show in it.
            Field field = editor.getClass().getDeclaredField("selectedTemplateDefinition");
            field.setAccessible(true);
            return (TemplateDefinition) field.get(editor);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The image the stand-in stored under the path the app was given. */
    static Bitmap uploaded(String path) {
        // Builds the local server address from its port and the stored path, then decodes what it
        // serves.
        return served("http://localhost:" + port() + "/" + path);
    }

    /** Starts the render screen the editor started; the image at the address its render request (initrender) sent for an image. */
    static Bitmap renderedImage(StandInServer server, String userId, Intent started, int image) {
        launch(started);
        // The render request is stored as a video whose definition is a JSON string; the image's
        // fileLocation is read out of its resources.images array by index.
        waitFor(() -> !server.getVideos(userId).isEmpty());
        JsonObject resources = JsonParser.parseString(server.getVideos(userId).get(0).get("definition").getAsString())
                .getAsJsonObject().getAsJsonObject("resources");
        return served(resources.getAsJsonArray("images").get(image).getAsJsonObject().get("fileLocation").getAsString());
    }

    static Bitmap served(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null when the bytes are not an image, so callers assert the
            // result is not null; a failed fetch throws AssertionError instead.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static View addImageSheet(Activity editor) {
        settle();
        // settle first lets the sheet's fragment transaction commit, so the lookup by the
        // "dialog_tag" tag can find it.
        DialogFragment sheet = (DialogFragment) ((AppCompatActivity) editor).getSupportFragmentManager().findFragmentByTag("dialog_tag");
        assertNotNull("no add-image sheet", sheet);
        return sheet.getView();
    }

    private static void deliverResult(Activity editor, Activity finished) {
        // A cropper that has not finished fails here rather than handing a default result to the
        // editor.
        assertTrue(finished.isFinishing());
        ShadowActivity shadow = shadowOf(finished);
        answer(editor, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The text field of a text row (the editors renumber the rows' view ids). */
    static EditText textField(ViewGroup rows, int row) {
        // Rows are reached by child position because the editors renumber the rows' view ids.
        return (EditText) ((ViewGroup) rows.getChildAt(row)).getChildAt(0);
    }

    /** The length counter of a text row. */
    static TextView counter(ViewGroup rows, int row) {
        return (TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(1);
    }

    private static Bitmap photoBitmap() {
        // A 640×480 bitmap of one solid colour, used for both gallery and camera photos.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        return bitmap;
    }

    private static File photo(File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written file.
            photoBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A documents provider holding one song, as the system's audio picker hands it out. */
    public static class Songs extends ContentProvider {
        static final String AUTHORITY = "com.android.providers.media.documents";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Reports one row, the Uri's last segment as display name and the file's length as
            // size, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), song().length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the same file read-only, whatever the Uri or mode.
            return ParcelFileDescriptor.open(song(), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        private File song() {
            // Created once in the provider context's cache directory and reused afterwards; its
            // bytes are a short text, not real audio.
            File file = new File(getContext().getCacheDir(), "song.bin");
            if (!file.exists()) {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write("ID3 not really a song".getBytes());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            return file;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
