/*
 * Shows a grid of image slots driven by a list of strings. An empty string becomes an add-image
 * slot; any other string is loaded by Glide as a thumbnail with a cancel control. setData must run
 * before the grid is shown, because getItemCount and getItemViewType read images.
 * setTemplateImages supplies the objects passed back on add clicks, matched by the same positions.
 * Taps are reported with the slot position to the AddImageListener, when one was given.
 */
package com.evsaren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.AddImageListener;
import com.evsaren.models.TemplateResources;

import java.util.ArrayList;
import java.util.List;

public class TemplateImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; both click handlers then do nothing.
     */
    private AddImageListener addImageListener;

    private Context context;
    private List<String> images;
    private List<TemplateResources.TemplateImage> templateImages;

    public TemplateImagesAdapter(Context context, AddImageListener addImageListener) {
        this.context = context;
        this.addImageListener = addImageListener;
    }

    public void setData(List<String> images) {
        // A null list becomes an empty one, so the grid shows no items instead of failing in
        // getItemCount.
        if (images == null) {
            this.images = new ArrayList<>();
        } else {
            this.images = images;
        }
    }

    /**
     * Indexed by the same positions as images, so it needs an entry at every position where an add
     * slot can be clicked.
     */
    public void setTemplateImages(List<TemplateResources.TemplateImage> templateImages) {
        this.templateImages = templateImages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Type 1 is the add slot from getItemViewType; any other type gets the thumbnail layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_add_image_view, parent, false);
            return new TemplateImagesAdapter.TemplateAddImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_images_item_view, parent, false);
            return new TemplateImagesAdapter.TemplateImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            // Empty slot: prompt to add an image
            TemplateImagesAdapter.TemplateAddImageViewHolder addImageViewHolder = (TemplateImagesAdapter.TemplateAddImageViewHolder) holder;
            addImageViewHolder.tvAddImage.setTypeface(CommonHelper.getAppFontMedium());
            addImageViewHolder.tvImageNumber.setTypeface(CommonHelper.getAppFontMedium());
            // Slot numbers are one-based: position 2 shows "3".
            addImageViewHolder.tvImageNumber.setText("" + (position + 1));
            addImageViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImageListener != null) {
                        // Sends the position captured at bind time along with the template image
                        // at that same index.
                        addImageListener.onAddImageClick(position, templateImages.get(position));
                    }
                }
            });
        } else {
            TemplateImagesAdapter.TemplateImageViewHolder galleryViewHolder = (TemplateImagesAdapter.TemplateImageViewHolder) holder;
            galleryViewHolder.iconCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImageListener != null) {
                        addImageListener.onCancelClick(position);
                    }
                }
            });
            // The string is handed to Glide as-is, so the caller decides whether it is a URL or
            // another source Glide accepts.
            Glide.with(context).load(images.get(position)).into(galleryViewHolder.imgThumbNail);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exactly empty string counts as an add slot. Any other value, even whitespace, is
        // treated as an image to load.
        if (images.get(position).isEmpty()) {
            return 1;
        } else {
            return 0;
        }
    }

    public class TemplateImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgTemplateImage)
        ImageView imgThumbNail;

        @BindView(R.id.iconCancel)
        RelativeLayout iconCancel;

        TemplateImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class TemplateAddImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps the whole item view so the entire slot, not just its text, takes the add click.
         */
        private View parentView;
        @BindView(R.id.tvAddImage)
        TextView tvAddImage;

        @BindView(R.id.tvImageNumber)
        TextView tvImageNumber;

        TemplateAddImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.parentView = itemView;
        }
    }
}
