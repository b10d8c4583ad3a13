/*
 * Shows one template passed in the launching Intent: title, thumbnail, prices by template type and
 * an autoplaying video preview. Its actions open the full video, open an editor, show the chat
 * dialog, or close the screen. onCreate binds the views with ButterKnife, then initViews reads the
 * template from the extras before the player is started. Each click handler returns early when
 * selectedTemplate is null, and the player is built only when a template is present. The ExoPlayer
 * instance is released on each pause, rebuilt on resume, and released again on destroy if still
 * present.
 */
package com.evsaren.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.R;
import com.evsaren.core.AmplitudeHelper;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Loggers;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.views.VideoViewActivity;
import com.evsaren.views.fragments.ChatWithUsDialogFragment;

public class TemplateViewActivity extends AppCompatActivity {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.exoplayer)
    StyledPlayerView exoplayer;
    @BindView(R.id.layoutThumbnail)
    ConstraintLayout layoutThumbnail;
    @BindView(R.id.imgThumbNail)
    ImageView imgThumbNail;
    @BindView(R.id.btnContact)
    Button btnContact;
    @BindView(R.id.btnEdit)
    Button btnEdit;
    @BindView(R.id.tvTemplateOfferDetails)
    TextView tvTemplateOfferDetails;
    @BindView(R.id.tvTemplatePrice)
    TextView tvTemplatePrice;
    @BindView(R.id.tvTemplateTitle)
    TextView tvTemplateTitle;
    @BindView(R.id.tvTemplateOriginalPrice)
    TextView tvTemplateOriginalPrice;
    @BindView(R.id.layoutOriginalPriceHolder)
    RelativeLayout layoutOriginalPriceHolder;

    /**
     * Null whenever the activity is paused; onResume treats null as the signal to build a new
     * player.
     */
    private ExoPlayer player;
    private Template selectedTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_template_view);
        ButterKnife.bind(this);

        initViews();
        // On first launch the player is built here, so the onResume that follows sees it non-null
        // and does not build a second one.
        if (selectedTemplate != null) {
            initializeVideoPlayer(selectedTemplate.getVideo());
            AmplitudeHelper.logTemplateViewEvent(this, selectedTemplate.getCode());
        }
    }

    public static Intent getIntentInstance(Context context, Template template) {
        Intent intent = new Intent(context, TemplateViewActivity.class);
        // The template travels as a Serializable extra under "template", which initViews reads
        // back with getSerializable.
        intent.putExtra("template", template);
        return intent;
    }

    public static Intent getIntentInstance(Context context, Template template, String templateType) {
        Intent intent = new Intent(context, TemplateViewActivity.class);
        intent.putExtra("template", template);
        intent.putExtra("templateType", templateType);
        return intent;
    }

    private void initViews() {
        /**
         * get passed data from bundle.
         * */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedTemplate = (Template) getIntent().getExtras().getSerializable("template");
        }

        // Fonts are applied before the null check, so the header and buttons are styled even when
        // no template arrived.
        Typeface typeface = CommonHelper.getAppFontMedium();
        tvTitle.setTypeface(typeface);
        btnContact.setTypeface(typeface);
        btnEdit.setTypeface(typeface);

        tvTitle.setText(getResources().getString(R.string.template));
        tvTemplatePrice.setTypeface(typeface);
        tvTemplateTitle.setTypeface(typeface);
        tvTemplateOfferDetails.setTypeface(typeface);
        tvTemplateOriginalPrice.setTypeface(typeface);

        if (selectedTemplate == null) {
            return;
        }
        tvTemplateTitle.setText(selectedTemplate.getTemplateTitle());

        Glide.with(this)
                .load(selectedTemplate.getThumbnail())
                .into(imgThumbNail);

        // The price number becomes a string by concatenation, e.g. 49 becomes "49", and is then
        // formatted for the template's country.
        tvTemplatePrice.setText(CommonHelper.getFormattedPrice(selectedTemplate.getCountry(), "" + selectedTemplate.getAppPrice()));

        tvTemplateOfferDetails.setText(selectedTemplate.getPriceSaleDescr());
        tvTemplateOriginalPrice.setText(CommonHelper.getFormattedPrice(selectedTemplate.getCountry(), "" + selectedTemplate.getPriceOriginal()));

        /**
         * Show contact button and price details for exclusive templates.
         * */
        if (selectedTemplate.getType() != null && selectedTemplate.getType().equalsIgnoreCase("exclusive")) {
            // Exclusive templates swap the edit button for the contact button. A free template
            // replaces the price text with the free label and hides the original price and offer
            // details. A null or any other type keeps the layout's default visibility.
            btnContact.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
            tvTemplatePrice.setVisibility(View.VISIBLE);
            tvTemplateOfferDetails.setVisibility(View.VISIBLE);
            layoutOriginalPriceHolder.setVisibility(View.VISIBLE);
        } else if (selectedTemplate.getType() != null && selectedTemplate.getType().equalsIgnoreCase("free")) {
            tvTemplatePrice.setText(getResources().getString(R.string.free));
            layoutOriginalPriceHolder.setVisibility(View.GONE);
            tvTemplateOfferDetails.setVisibility(View.GONE);
        }
    }

    private void initializeVideoPlayer(String videoUrl) {
        Uri videoUri = Uri.parse(videoUrl);
        // Each call builds a fresh player and binds it to the view. prepare followed by play
        // starts playback once the media is buffered, so a rebuilt player starts from the
        // beginning.
        player = new ExoPlayer.Builder(this).build();
        exoplayer.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
    }

    @OnClick(R.id.iconPlay)
    public void onIconPlayClick() {
        if (selectedTemplate == null) {
            return;
        }
        AmplitudeHelper.logTemplateVideoPlayEvent(this, selectedTemplate.getCode());
        dispatchVideoViewActivity(selectedTemplate);
    }

    @OnClick(R.id.btnEdit)
    public void onBtnEditClick() {
        if (selectedTemplate == null) {
            return;
        }
        try {
            // The template's id is copied into its template id before it is handed to an editor.
            selectedTemplate.setTemplateId(selectedTemplate.getId());
            // definition holds JSON that Gson parses. A parse error lands in the catch below and
            // is only logged, so the tap then does nothing.
            TemplateDefinition templateDefinition = CommonHelper.getGsonInstance().fromJson(selectedTemplate.getDefinition(), TemplateDefinition.class);
            if (templateDefinition == null) {
                return;
            }
            // Only a version equal to "2", ignoring case, opens the V2 editor; a null, empty or
            // other version opens the original editor.
            if (templateDefinition.getVersion() != null && !templateDefinition.getVersion().isEmpty() && templateDefinition.getVersion().equalsIgnoreCase("2")) {
                startActivity(EditTemplateActivityV2.getIntentInstance(this, selectedTemplate));
            } else {
                startActivity(EditTemplateActivity.getIntentInstance(this, selectedTemplate));
            }
        } catch (Exception e) {
            Loggers.error(e.getMessage());
        }
    }

    @OnClick(R.id.imgEnd)
    public void onCancelClick() {
        finish();
    }

    @OnClick(R.id.btnContact)
    public void onBtnContactClick() {
        ChatWithUsDialogFragment dialogFragment = ChatWithUsDialogFragment.newInstance();
        dialogFragment.show(getSupportFragmentManager(), "dialog_tag");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Released on every pause so the player's resources are not held while the screen is
            // hidden; setting it to null lets onResume rebuild it.
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player == null && selectedTemplate != null) {
            initializeVideoPlayer(selectedTemplate.getVideo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Normally already null after onPause; this covers any path that reaches destroy with a
        // live player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void dispatchVideoViewActivity(Template template){
        if (template.getYoutubeUrl().contains("youtube.com")){
            startActivity(VideoViewActivity.getIntentInstance(this, template, false));
        }else {
            startActivity(VideoViewActivity.getIntentInstance(this, template, false));
        }
    }
}
