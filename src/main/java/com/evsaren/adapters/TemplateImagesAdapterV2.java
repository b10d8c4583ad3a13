/*
 * Shows the images of one slide as a list of strings. An empty string marks a slot still to be
 * filled and is drawn as an add-image cell; any other string is loaded by Glide as a thumbnail
 * with a cancel icon. setData must run before the RecyclerView asks for the item count, because
 * images stays null until then. setTemplateImages supplies per-position metadata that only the
 * add-image cells read. Clicks go to the AddImageListener along with the slideIndex given at
 * construction and the position of the bound cell.
 */
package com.evsaren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class TemplateImagesAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> images;
    private AddImageListener addImageListener;
    /**
     * Handed back unchanged with every click, so one listener can serve adapters for several
     * slides.
     */
    private int slideIndex;
    /**
     * Indexed by the same position as images. It is read only for empty slots, so it must be at
     * least as long as the last empty position.
     */
    private List<TemplateResources.TemplateImage> templateImages;

    public TemplateImagesAdapterV2(Context context, AddImageListener addImageListener, int slideIndex) {
        this.context = context;
        this.addImageListener = addImageListener;
        this.slideIndex = slideIndex;
    }

    /**
     * A null argument becomes an empty list, giving a count of 0. The caller's list is kept as is,
     * and no notify call is made here.
     */
    public void setData(List<String> images) {
        if (images == null) {
            this.images = new ArrayList<>();
        } else {
            this.images = images;
        }
    }

    public void setTemplateImages(List<TemplateResources.TemplateImage> templateImages) {
        this.templateImages = templateImages;
    }

    @Override
    public int getItemViewType(int position) {
        // Drives the cell choice; for example, images ["a.jpg", ""] give type 0 for the first cell
        // and type 1 for the second.
        if (images.get(position).isEmpty()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the empty-slot case from getItemViewType; every other value gets the thumbnail
        // layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.template_add_image_view, parent, false);
            return new  TemplateAddImageViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.template_images_item_view, parent, false);
            return new  TemplateImageViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            // templateImages must be set and hold an element at this position, or get throws; a
            // null element is allowed and handled below.
            final TemplateResources.TemplateImage image = getImage(position);
            final  TemplateAddImageViewHolder addImageViewHolder = (TemplateAddImageViewHolder) holder;
            addImageViewHolder.tvAddImage.setTypeface(CommonHelper.getAppFontMedium());
            addImageViewHolder.tvImageNumber.setTypeface(CommonHelper.getAppFontMedium());
            // The slot number is 1-based, so position 2 shows "3".
            addImageViewHolder.tvImageNumber.setText("" + (position + 1));
            // A named image puts its name into the upload prompt and hides the number. Without a
            // name, the generic add text is shown with the number visible.
            if (image != null
                    && image.getImageName() != null
                    && !image.getImageName().isEmpty()) {
                addImageViewHolder.tvAddImage.setText(context.getResources().getString(R.string.upload_template_image, image.getImageName()));
                addImageViewHolder.tvImageNumber.setVisibility(View.GONE);
            } else {
                addImageViewHolder.tvAddImage.setText(R.string.add_images);
                addImageViewHolder.tvImageNumber.setVisibility(View.VISIBLE);
            }
            // The click handler captures position and image at bind time, so it reports the values
            // from this holder's latest bind.
            addImageViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addImageListener != null) {
                        addImageListener.onAddImageClick(slideIndex, position, image);
                    }
                }
            });
        } else {
            final  TemplateImageViewHolder imageViewHolder = (TemplateImageViewHolder) holder;
            // Cancel reports only slide and position; the listener decides what to remove, and
            // this adapter changes nothing itself.
            imageViewHolder.iconCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addImageListener != null) {
                        addImageListener.onCancelClick(slideIndex, position);
                    }
                }
            });
            // The non-empty string is handed to Glide as the image source for the thumbnail.
            Glide.with(context)
                    .load(images.get(position))
                    .into(imageViewHolder.imgThumbNail);
        }
    }

    private TemplateResources.TemplateImage getImage(int position) {
        return this.templateImages.get(position);
    }

    @Override
    public int getItemCount() {
        // The count follows images alone; templateImages is not consulted here.
        return images.size();
    }

    public class  TemplateImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgTemplateImage)
        ImageView imgThumbNail;

        @BindView(R.id.iconCancel)
        RelativeLayout iconCancel;

        TemplateImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class  TemplateAddImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvAddImage)
        TextView tvAddImage;

        @BindView(R.id.tvImageNumber)
        TextView tvImageNumber;

        /**
         * Holds the whole item view so the entire cell, not only its text, responds to taps.
         */
        private View parentView;

        TemplateAddImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            parentView = itemView;
        }
    }

}
