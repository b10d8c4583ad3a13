/*
 * Shows a list of slides. Each slide gets a two-column grid of its images and one editable text
 * field per text entry, and what the user types is written straight back into that slide's text
 * objects. getInstance gives a fresh adapter, and setData must be called before the list is shown,
 * because getItemCount and binding read the context and slides stored there. For each slide,
 * onBindViewHolder builds a TemplateImagesAdapter for the images and inflates one text row per
 * entry into layoutContent. The isEdit flag decides whether image URLs and existing text values
 * are filled in or left empty.
 */
package com.evsaren.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.models.ResourceSlide;
import com.evsaren.models.TemplateResources;

import java.util.ArrayList;
import java.util.List;

public class ResourceSlidesAdapter extends RecyclerView.Adapter<ResourceSlidesAdapter.ResourceSlideViewHolder> {
    private Context context;
    private static ResourceSlidesAdapter resourceSlidesAdapter;
    private List<ResourceSlide> slides;

    /**
     * When true, image slots get S3 file URLs and text fields start filled with their current
     * values. When false, every image slot is an empty string and each text shows only as a hint.
     */
    private boolean isEdit;

    private ResourceSlidesAdapter() {
    }

    /**
     * Returns a new adapter on every call, not a shared instance.
     */
    public static ResourceSlidesAdapter getInstance() {
        return new ResourceSlidesAdapter();
    }

    /**
     * Only stores the values and does not notify observers. getItemCount dereferences slides, so
     * calling it before this throws.
     */
    public void setData(Context context, List<ResourceSlide> slides, boolean isEdit) {
        this.context = context;
        this.slides = slides;
        this.isEdit = isEdit;
    }

    @NonNull
    @Override
    public ResourceSlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_resource_slide_item, parent, false);
        return new ResourceSlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceSlideViewHolder holder, final int position) {
        final ResourceSlide slideItem = getItem(position);
        final Typeface appFontMedium = CommonHelper.getAppFontMedium();
        LayoutInflater inflater = LayoutInflater.from(context);
        holder.tvSlideTitle.setTypeface(appFontMedium);
        // Slide numbers are one-based: position 0 is passed to slide_title as "1".
        holder.tvSlideTitle.setText(context.getResources().getString(R.string.slide_title,  String.valueOf(position + 1)));

        // Holders are reused for other slides, so text rows added for an earlier slide are removed
        // before this slide's rows are added.
        holder.layoutContent.removeAllViews();
        if (slideItem.getImages() != null && slideItem.getImages().size() > 0) {
            List<String> imageList = new ArrayList<>();
            for (TemplateResources.TemplateImage image : slideItem.getImages()) {
                // In view mode each entry is "", which TemplateImagesAdapter shows as a numbered
                // add-image slot. A slide with three images therefore shows slots 1, 2 and 3
                // instead of thumbnails.
                imageList.add(isEdit ? CommonHelper.getS3FileUrl(image.getS3object()) : "");
            }
            // No listener is passed, so add and cancel taps inside this grid are ignored by the
            // null checks in TemplateImagesAdapter.
            TemplateImagesAdapter adapter = new TemplateImagesAdapter(context, null);
            adapter.setTemplateImages(slideItem.getImages());
            adapter.setData(imageList);
            adapter.notifyDataSetChanged();
            // Two columns filled row by row: five images take three rows, with a single cell in
            // the last one.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            holder.rvImages.setLayoutManager(gridLayoutManager);
            holder.rvImages.setAdapter(adapter);

        }

        if (slideItem.getTexts() != null && slideItem.getTexts().size() > 0) {
            // Within one slide, the n-th text field gets view id n and its counter gets 100 + n.
            int textViewId = 0;
            int charLengthId = 100;

            for (final TemplateResources.TemplateText templateText : slideItem.getTexts()) {
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.textview_layout_view, null);
                final EditText edtText = layout.findViewById(R.id.edtView);
                final TextView tvCharLength = layout.findViewById(R.id.tvCharLength);
                edtText.setId(textViewId);
                tvCharLength.setId(charLengthId);
                edtText.setTypeface(appFontMedium);
                // The current value also serves as the hint, so in view mode the field is empty
                // but shows the value as greyed hint text.
                edtText.setHint(templateText.getValue());

                if (isEdit) {
                    edtText.setText(templateText.getValue());
                }

                tvCharLength.setVisibility(View.GONE);

                // A max length of 0 means no limit, so no filter is applied and no counter is
                // shown. Otherwise input is capped and the counter starts at "0/N", even when text
                // was pre-filled. Limits above 35 give a two-line field; for example, 40 gives two
                // lines and 30 stays as set by the layout.
                if(templateText.getMaxLength()!=0){
                    tvCharLength.setVisibility(View.VISIBLE);
                    edtText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(templateText.getMaxLength()) });
                    tvCharLength.setText("0/" + templateText.getMaxLength());
                    if(templateText.getMaxLength()>35){
                        edtText.setSingleLine(false);
                        edtText.setLines(2);
                        edtText.setMaxLines(2);
                    }
                }
                edtText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every edit writes the whole text back into the TemplateText, so the
                        // slides list always holds the user's input without a separate save step.
                        templateText.setValue(s.toString());
                        tvCharLength.setText(s.length() + "/" + templateText.getMaxLength());
                        // The counter turns red exactly when the length reaches the limit and
                        // green otherwise. With a limit of 20, typing 20 characters shows "20/20"
                        // in red.
                        if(templateText.getMaxLength()==s.length()){
                            tvCharLength.setTextColor(context.getResources().getColor(R.color.red));
                        }else{
                            tvCharLength.setTextColor(context.getResources().getColor(R.color.green));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                tvCharLength.setTypeface(appFontMedium);
                // The layout was inflated with a null parent, so it is normally unattached. The
                // check avoids addView throwing if the layout already has a parent.
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                holder.layoutContent.addView(layout);
                textViewId++;
                charLengthId++;
            }
        }
    }

    @Override
    public int getItemCount() {

        return slides.size();
    }

    /**
     * No bounds check is made, so an out-of-range position throws from List.get.
     */
    private ResourceSlide getItem(int position) {
        return slides.get(position);
    }

    private void initImageAdapter(List<TemplateResources.TemplateImage> templateImages, boolean isEdit) {
    }

    /**
     * Its three views are filled by ButterKnife in the constructor and are used only from
     * onBindViewHolder.
     */
    public class ResourceSlideViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rvImages)
        RecyclerView rvImages;

        @BindView(R.id.layoutContent)
        LinearLayout layoutContent;

        @BindView(R.id.tvSlideTitle)
        TextView tvSlideTitle;

        public ResourceSlideViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
