/*
 * Exercises the slides editor on a two-slide US template, reusing the one-grid editor's helpers
 * for slots, image picking, cropping and music. Each slide is a row in the slide container with
 * its own text rows and image-slot list, which the private helpers slide and slots reach by index.
 * The tests check the rows built from the template, adding and removing a photo on one slide,
 * music upload, the preview request built from all slides, and a text-only copy of the template
 * whose slides have their images removed.
 */
package com.evsaren.views.activities;

import static com.evsaren.views.activities.EditTemplateActivityTest.confirmPreviewMessage;
import static com.evsaren.views.activities.EditTemplateActivityTest.counter;
import static com.evsaren.views.activities.EditTemplateActivityTest.cropToShape;
import static com.evsaren.views.activities.EditTemplateActivityTest.cropWithMask;
import static com.evsaren.views.activities.EditTemplateActivityTest.definition;
import static com.evsaren.views.activities.EditTemplateActivityTest.isEmptySlot;
import static com.evsaren.views.activities.EditTemplateActivityTest.openEditor;
import static com.evsaren.views.activities.EditTemplateActivityTest.pickFromGallery;
import static com.evsaren.views.activities.EditTemplateActivityTest.pickMusic;
import static com.evsaren.views.activities.EditTemplateActivityTest.renderedImage;
import static com.evsaren.views.activities.EditTemplateActivityTest.served;
import static com.evsaren.views.activities.EditTemplateActivityTest.slot;
import static com.evsaren.views.activities.EditTemplateActivityTest.takePhoto;
import static com.evsaren.views.activities.EditTemplateActivityTest.textField;
import static com.evsaren.views.activities.EditTemplateActivityTest.waitAsTimePasses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.CommonHelper;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.models.TemplateResources;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The slides editor, opened from the template screen's Edit button (helpers: EditTemplateActivityTest). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditTemplateActivityV2Test extends StandInTestCase {

    /**
     * Opened through the template screen before each test, so every test starts with empty texts
     * and slots.
     */
    private EditTemplateActivityV2 editor;
    private String userId;

    @Before
    public void openTheEditor() {
        userId = signIn("ana@example.com");
        editor = (EditTemplateActivityV2) openEditor("US", "US-SHOWER-SLIDES-01");
    }

    @Test
    public void opensWithOneRowPerSlideEachWithItsTextsWithTheirLimitsAndItsImageSlots() {
        // The description names the template code and how many slides it has.
        assertEquals("Template US-SHOWER-SLIDES-01 has 2 slides. Add images and text for each slide.",
                ((TextView) editor.findViewById(R.id.tvSlidesDesc)).getText().toString());
        // Titles count slides from 1, while slide() counts from 0.
        assertEquals("Slide 2 : Shower", ((TextView) slide(1).findViewById(R.id.tvSlideTitle)).getText().toString());
        ViewGroup texts = slide(1).findViewById(R.id.layoutContent);
        assertEquals(2, texts.getChildCount());
        // The second slide has two text rows, each with the same field-then-counter layout as the
        // one-grid editor.
        assertEquals("The Garden Room, Seattle", textField(texts, 1).getHint().toString());
        assertEquals("0/40", counter(texts, 1).getText().toString());
        // The first text of slide 2 allows 20 characters, so the 22-character input is cut to
        // "April 20, 2 PM at no".
        textField(texts, 0).setText("April 20, 2 PM at noon");
        assertEquals("April 20, 2 PM at no", textField(texts, 0).getText().toString());
        assertEquals("20/20", counter(texts, 0).getText().toString());

        // Each slide has its own slot list with one slot.
        assertEquals(1, slots(0).getAdapter().getItemCount());
        assertEquals(1, slots(1).getAdapter().getItemCount());
        // An empty slot's label names the photo that slide asks for.
        assertEquals("Upload Bump photo", ((TextView) slot(slots(1), 0).findViewById(R.id.tvAddImage)).getText().toString());
    }

    @Test
    public void addsACameraPhotoToASlideThroughTheMaskCropAndRemovingItClearsTheSlot() {
        takePhoto(editor, slot(slots(1), 0));
        cropWithMask(editor);

        // waitAsTimePasses is used because the image reaches the slot only after scheduled delays
        // have run.
        waitAsTimePasses(() -> !isEmptySlot(slots(1), 0));
        // The image is stored in the second slide's own image list inside the definition.
        TemplateResources.TemplateImage image = definition(editor).getResources().getSlides().get(1).getImages().get(0);
        assertEquals("files/uploads/" + userId + "/image_1.png", image.getS3object());
        assertNotNull(served(image.getFileLocation()));
        waitAsTimePasses(() -> ((ImageView) slot(slots(1), 0).findViewById(R.id.imgTemplateImage)).getDrawable() != null);
        // Filling slide 2's slot leaves slide 1's slot empty.
        assertTrue(isEmptySlot(slots(0), 0));

        click(slot(slots(1), 0).findViewById(R.id.iconCancel));
        assertTrue(isEmptySlot(slots(1), 0));
        // The entry read before removal now reads empty, so removal blanks the existing entry
        // rather than replacing it.
        assertEquals("", image.getS3object());
    }

    @Test
    public void customMusicIsUploadedAndPolledUntilDoneAndDefaultMusicClearsIt() {
        pickMusic(editor);

        EditText music = editor.findViewById(R.id.edtMusic);
        // Same flow as the one-grid editor: the upload is polled until the field shows the song's
        // name.
        waitAsTimePasses(() -> music.getText().toString().equals("party.mp3"));
        TemplateResources.Audio audio = definition(editor).getResources().getAudios();
        assertTrue(audio.getS3object(), audio.getS3object().matches("files/audio/" + userId + "/\\d+_party\\.mp3"));

        click(editor.findViewById(R.id.cbDefaultMusic));
        // The audio object read earlier is blanked in place by the default-music box.
        assertEquals("", audio.getS3object());
        assertEquals("", audio.getFileLocation());
    }

    @Test
    public void generatePreviewWaitsForEveryImageThenOpensThePreviewWithAllSlidesWhoseVideoReEnablesTheButtons() {
        click(editor.findViewById(R.id.btnGeneratePreview));
        // With empty slots the preview is refused with a message.
        waitFor(() -> shows(editor, "Please select all images."));

        pickFromGallery(editor, slot(slots(0), 0));
        // The editor opens the shape cropper for slide 1's slot and the mask cropper for slide
        // 2's; each helper asserts which one started.
        cropToShape(editor);
        waitAsTimePasses(() -> !isEmptySlot(slots(0), 0));
        pickFromGallery(editor, slot(slots(1), 0));
        cropWithMask(editor);
        waitAsTimePasses(() -> !isEmptySlot(slots(1), 0));

        View preview = editor.findViewById(R.id.btnGeneratePreview);
        click(preview);
        confirmPreviewMessage();
        Intent started = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(PreviewFragmentHandlerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("preview", started.getStringExtra("flag"));
        assertNotNull(started.getStringExtra("checkSum"));
        assertNotNull(started.getStringExtra("brainTreeClientToken"));
        TemplateResources sent = ((TemplateDefinition) started.getSerializableExtra("templateDefinition")).getResources();
        // The request flattens the slides: slide 1's one text plus slide 2's two make three, and
        // images follow upload order, image_1 from slide 1 and image_2 from slide 2.
        assertEquals(3, sent.getTexts().size());
        assertEquals("files/uploads/" + userId + "/image_1.png", sent.getImages().get(0).getS3object());
        assertEquals("files/uploads/" + userId + "/image_2.png", sent.getImages().get(1).getS3object());
        // Preview stays disabled while the preview screen is out.
        assertFalse(preview.isEnabled());
        // Launches the preview screen and fetches the second image from the render request it
        // stored.
        assertNotNull(renderedImage(server, userId, started, 1));

        // A result with a mobileVideoId re-enables preview and final render.
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("mobileVideoId", 5001));
        assertTrue(preview.isEnabled());
        assertTrue(editor.findViewById(R.id.btnFinalRender).isEnabled());
    }

    @Test
    public void aSlidesTemplateWithoutPhotosPreviewsItsTextsAndComingBackWithoutAVideoReEnablesPreview() {
        // Builds a text-only copy: each slide's images array is removed from the definition JSON,
        // the string is put back as the definition property, and the template is rebuilt with the
        // app's Gson.
        Gson gson = CommonHelper.getGsonInstance();
        Template template = TemplateViewActivityTest.template("US", "US-SHOWER-SLIDES-01");
        JsonObject definition = JsonParser.parseString(template.getDefinition()).getAsJsonObject();
        definition.getAsJsonObject("resources").getAsJsonArray("slides").forEach(slide -> slide.getAsJsonObject().remove("images"));
        JsonObject textOnly = gson.toJsonTree(template).getAsJsonObject();
        textOnly.addProperty("definition", definition.toString());
        // Opened directly with the template factory rather than through the template screen.
        Activity textEditor = launch(EditTemplateActivityV2.getIntentInstance(RuntimeEnvironment.getApplication(), gson.fromJson(textOnly, Template.class)));
        settle();

        View preview = textEditor.findViewById(R.id.btnGeneratePreview);
        click(preview);
        confirmPreviewMessage();
        Intent started = shadowOf(textEditor).peekNextStartedActivityForResult().intent;
        TemplateResources sent = ((TemplateDefinition) started.getSerializableExtra("templateDefinition")).getResources();
        assertEquals(3, sent.getTexts().size());
        // With no slots to fill, preview starts at once, and the request carries the three texts
        // with an empty image list.
        assertTrue(sent.getImages().isEmpty());
        assertFalse(preview.isEnabled());

        // Coming back canceled, with no result intent, still re-enables preview.
        answer(textEditor, Activity.RESULT_CANCELED, null);
        assertTrue(preview.isEnabled());
    }

    private View slide(int index) {
        // Children of the slide container, counted from 0 in display order.
        return ((ViewGroup) editor.findViewById(R.id.layoutSlideContent)).getChildAt(index);
    }

    private RecyclerView slots(int slide) {
        // Each slide row carries its own rvImages list, found within that row only.
        return slide(slide).findViewById(R.id.rvImages);
    }
}
