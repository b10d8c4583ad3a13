/*
 * Shows template categories in a grid. Each cell has the category name and an icon looked up by a
 * resource name built from the category's id. Taps are reported to an optional listener. setData
 * stores the list without copying or notifying, and it must run before getItemCount, which reads
 * the list directly.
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

public class TemplatesCategoryAdapter extends RecyclerView.Adapter<TemplatesCategoryAdapter.TemplatesCategoryAdapterViewHolder> {

    private Context context;
    private List<TemplateCategory> templateCategories;
    private OnTemplateCategoryClickListener onTemplateClickListener;

    /**
     * Without a listener, taps on category cells are ignored.
     */
    public TemplatesCategoryAdapter(Context context) {
        this.context = context;
    }

    public TemplatesCategoryAdapter(Context context, OnTemplateCategoryClickListener onTemplateClickListener) {
        this.context = context;
        this.onTemplateClickListener = onTemplateClickListener;
    }

    public void setData(List<TemplateCategory> templateCategories) {
        this.templateCategories = templateCategories;
    }

    /**
     * Looks up the name and icon views once, when the holder is created, so each bind reuses them.
     */
    public class TemplatesCategoryAdapterViewHolder extends RecyclerView.ViewHolder {

        private View parentView;
        private TextView tvCategoryName;
        private ImageView imgCategoryIcon;

        public TemplatesCategoryAdapterViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            this.tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            this.imgCategoryIcon = (ImageView) itemView.findViewById(R.id.imgCategoryIcon);
        }
    }

    @Override
    public TemplatesCategoryAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_template_category_item_view, parent, false);
        return new TemplatesCategoryAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TemplatesCategoryAdapterViewHolder holder, int position) {
        final TemplateCategory templateCategory = getTemplateCategory(position);
        holder.tvCategoryName.setTypeface(CommonHelper.getAppFontMedium());
        holder.tvCategoryName.setText(templateCategory.getCategoryName());
        // The drawable name is "card_" followed by the category's firebase id; for example, id "7"
        // looks up "card_7".
        Drawable drawable = CommonHelper.getDrawable(context, "card_"+templateCategory.getFirebaseId());
        if (drawable != null) {
            holder.imgCategoryIcon.setImageDrawable(drawable);
        } else {
            // Clearing the icon when no drawable is found stops a recycled holder from keeping the
            // previous category's icon.
            holder.imgCategoryIcon.setImageDrawable(null);
        }

        // Captures this bind's category, so the listener gets the item currently shown in the
        // cell.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTemplateClickListener != null) {
                    onTemplateClickListener.onCategoryClick(templateCategory);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list set by setData directly, so the adapter cannot be attached before that
        // call.
        return templateCategories.size();
    }

    private TemplateCategory getTemplateCategory(int position) {
        return this.templateCategories.get(position);
    }
}
