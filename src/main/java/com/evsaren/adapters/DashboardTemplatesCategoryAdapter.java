/*
 * Lists template categories followed by a trailing show-all cell. setData supplies the list; item
 * count and view type reserve the last position for the show-all cell, and binding fills each
 * category row with its name and an icon looked up by a resource name built from the category's
 * firebase id. Clicks go to the optional listener, carrying the clicked category or, for the
 * show-all cell, null.
 */
package com.evsaren.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnTemplateCategoryClickListener;
import com.evsaren.models.TemplateCategory;

import java.util.List;

public class DashboardTemplatesCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TemplateCategory> templateCategories;
    private OnTemplateCategoryClickListener onTemplateClickListener;

    public DashboardTemplatesCategoryAdapter(Context context) {
        this.context = context;
    }

    public DashboardTemplatesCategoryAdapter(Context context, OnTemplateCategoryClickListener onTemplateClickListener) {
        this.context = context;
        this.onTemplateClickListener = onTemplateClickListener;
    }

    /**
     * Keeps the caller's list reference without notifying; the list must be set before the first
     * getItemCount call, which reads its size.
     */
    public void setData(List<TemplateCategory> templates) {
        this.templateCategories = templates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 marks the final show-all position and inflates its own layout; type 0 inflates
        // the category row.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_category_show_more_view, parent, false);
            return new ShowAllViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_category_item_view, parent, false);
        return new TemplatesCategoryAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 1) {
            ShowAllViewHolder showAllViewHolder = (ShowAllViewHolder) holder;
            showAllViewHolder.tvShowAll.setTypeface(CommonHelper.getAppFontMedium());
            showAllViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The show-all cell reports null in place of a category, so onCategoryClick
                    // must handle a null argument.
                    if (onTemplateClickListener != null)
                        onTemplateClickListener.onCategoryClick(null);
                }
            });
        } else {
            final TemplatesCategoryAdapterViewHolder templatesCategoryAdapterViewHolder = (TemplatesCategoryAdapterViewHolder) holder;
            final TemplateCategory templateCategory = getTemplateCategory(position);
            templatesCategoryAdapterViewHolder.tvCategoryName.setTypeface(CommonHelper.getAppFontMedium());
            templatesCategoryAdapterViewHolder.tvCategoryName.setText(templateCategory.getCategoryName());
            // The drawable is found by name, the prefix card_ joined to the firebase id, so each
            // category's icon depends on a drawable resource named that way existing.
            Drawable drawable = CommonHelper.getDrawable(context, "card_" + templateCategory.getFirebaseId());
            // Clearing the image when no drawable is found keeps a recycled holder from showing
            // the previous category's icon.
            if (drawable != null)
                templatesCategoryAdapterViewHolder.imgCategoryIcon.setImageDrawable(drawable);
            else
                templatesCategoryAdapterViewHolder.imgCategoryIcon.setImageDrawable(null);
            templatesCategoryAdapterViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTemplateClickListener != null)
                        onTemplateClickListener.onCategoryClick(templateCategory);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // For two categories, positions 0 and 1 return 0 and position 2, equal to the size,
        // returns 1.
        return templateCategories.size() == position ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the show-all cell, which appears even when the list is empty.
        return templateCategories.size() + 1;
    }

    private TemplateCategory getTemplateCategory(int pos) {
        return templateCategories.get(pos);
    }

    public class TemplatesCategoryAdapterViewHolder extends RecyclerView.ViewHolder {
        private View parentView;
        private TextView tvCategoryName;
        private ImageView imgCategoryIcon;

        public TemplatesCategoryAdapterViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            imgCategoryIcon = (ImageView) itemView.findViewById(R.id.imgCategoryIcon);
        }
    }

    /**
     * Holder for the trailing cell; only its label and root view are kept, and the root receives
     * the click.
     */
    public class ShowAllViewHolder extends RecyclerView.ViewHolder {
        private View parentView;
        private TextView tvShowAll;

        public ShowAllViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            tvShowAll = (TextView) itemView.findViewById(R.id.tvShowAll);
        }
    }
}
