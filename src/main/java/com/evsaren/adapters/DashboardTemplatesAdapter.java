/*
 * Shows a list of templates followed by one extra show-more cell. setData supplies the list and
 * setCategory the category, both before the list is laid out; getItemCount and getItemViewType add
 * and detect the trailing cell, onCreateViewHolder inflates a matching layout per view type, and
 * onBindViewHolder fills template rows with title, price label and thumbnail. Clicks on either
 * kind of cell go to the optional listener, which stays null when the one-argument constructor is
 * used.
 */
package com.evsaren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnTemplateClickListener;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;

import java.util.List;

public class DashboardTemplatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Template> templates;
    private OnTemplateClickListener onTemplateClickListener;
    /**
     * Handed back unchanged when the show-more cell is clicked, so the listener knows which
     * category it came from; it stays null until setCategory runs.
     */
    private TemplateCategory category;

    public DashboardTemplatesAdapter(Context context) {
        this.context = context;
    }

    public DashboardTemplatesAdapter(Context context, OnTemplateClickListener onTemplateClickListener) {
        this.context = context;
        this.onTemplateClickListener = onTemplateClickListener;
    }

    /**
     * Stores the list reference without notifying the adapter, so the list must be in place before
     * getItemCount is first called, since the row count reads its size.
     */
    public void setData(List<Template> templates) {
        this.templates = templates;
    }

    public void setCategory(TemplateCategory category) { this.category = category; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the trailing show-more cell; every other position uses the template row
        // layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_show_more_view, parent, false);
            return new ShowAllViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_item_view, parent, false);
        return new TemplatesAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder.getItemViewType() == 1) {
            ShowAllViewHolder showAllViewHolder = (ShowAllViewHolder) viewHolder;
            showAllViewHolder.tvShowAll.setTypeface(CommonHelper.getAppFontMedium());
            showAllViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTemplateClickListener != null)
                        onTemplateClickListener.onShowMoreClick(category);
                }
            });
        } else {
            final TemplatesAdapterViewHolder templatesAdapterViewHolder = (TemplatesAdapterViewHolder) viewHolder;
            final Template template = getTemplate(position);
            templatesAdapterViewHolder.tvTemplateTitle.setTypeface(CommonHelper.getAppFontMedium());
            templatesAdapterViewHolder.tvTemplateDate.setTypeface(CommonHelper.getAppFontMedium());
            templatesAdapterViewHolder.tvTemplateTitle.setText(template.getCode());
            // The label starts as the free string and is replaced below only for paid templates,
            // so a recycled holder never keeps an old price.
            templatesAdapterViewHolder.tvTemplateDate.setText(context.getResources().getString(R.string.free));
            templatesAdapterViewHolder.tvEdit.setTypeface(CommonHelper.getAppFont());
            // A null type, or any casing of free, is treated as free; everything else shows the
            // app price formatted for the template's country.
            if (template.getType() != null && !template.getType().equalsIgnoreCase("free")) {
                templatesAdapterViewHolder.tvTemplateDate.setText(CommonHelper.getFormattedPrice(template.getCountry(), String.valueOf(template.getAppPrice())));
            }
            Glide.with(context).load(template.getThumbnail()).into(templatesAdapterViewHolder.imgThumbNail);
            templatesAdapterViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTemplateClickListener != null)
                        onTemplateClickListener.onTemplateClick(template);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With three templates, positions 0 to 2 get type 0 and position 3, equal to the size,
        // gets type 1, the show-more cell.
        return templates.size() == position ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // One more than the list size to make room for the show-more cell, so an empty list still
        // shows that single cell at position 0.
        return templates.size() + 1;
    }

    private Template getTemplate(int pos) {
        return templates.get(pos);
    }

    public class TemplatesAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTemplateTitle)
        TextView tvTemplateTitle;
        @BindView(R.id.tvTemplateDate)
        TextView tvTemplateDate;
        @BindView(R.id.imgThumbNail)
        ImageView imgThumbNail;
        @BindView(R.id.imgLock)
        ImageView imgLock;
        @BindView(R.id.tvEdit)
        TextView tvEdit;

        private View parentView;

        public TemplatesAdapterViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            ButterKnife.bind(this,itemView);
        }
    }

    public class ShowAllViewHolder extends RecyclerView.ViewHolder{
        private View parentView;
        private TextView tvShowAll;

        public ShowAllViewHolder(View itemView) {
            super(itemView);
            this.parentView = itemView;
            tvShowAll = (TextView) itemView.findViewById(R.id.tvShowAll);
        }
    }
}
