/*
 * Shows templates in a grid and lets the screen narrow or reorder them. Two lists are kept.
 * templates is the source set, loaded by setData (every type except "exclusive") or by
 * setExclusiveTemplates (only "exclusive"). filteredTemplates is what the grid shows; text search,
 * price sorting and the free or premium filters replace or reorder it. One of the two setters must
 * run before the adapter is used, since both lists start null. Tapping a cell passes its Template
 * to the listener, if one was given.
 */
package com.evsaren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Loggers;
import com.evsaren.interfaces.OnTemplateClickListener;
import com.evsaren.models.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TemplatesAdapter extends RecyclerView.Adapter<TemplatesAdapter.TemplatesAdapterViewHolder> implements Filterable {

    private Context context;
    private List<Template> templates;
    private List<Template> filteredTemplates;
    private OnTemplateClickListener onTemplateClickListener;

    /**
     * With this constructor there is no listener, so taps on cells do nothing.
     */
    public TemplatesAdapter(Context context) {
        this.context = context;
    }

    public TemplatesAdapter(Context context, OnTemplateClickListener onTemplateClickListener) {
        this.context = context;
        this.onTemplateClickListener = onTemplateClickListener;
    }

    /**
     * Drops templates whose type is null as well as exclusive ones; for example, types [free,
     * EXCLUSIVE, null, premium] keep only free and premium. Both fields point at the same new
     * list, so an in-place sort of filteredTemplates also reorders templates until something
     * replaces filteredTemplates. No notify call is made.
     */
    public void setData(List<Template> templates) {
        List<Template> list=new ArrayList<>();
        for (Template temp:templates){
            if (temp.getType()!=null && !temp.getType().equalsIgnoreCase("exclusive")){
                list.add(temp);
            }
        }
        this.templates = list;
        this.filteredTemplates = list;
    }

    /**
     * Mirror of setData that keeps only types equal to "exclusive", ignoring case, and likewise
     * shares one list between both fields.
     */
    public void setExclusiveTemplates(List<Template> list) {
        List<Template> templateList=new ArrayList<>();
        for (Template temp:list){
            if (temp.getType()!=null && temp.getType().equalsIgnoreCase("exclusive")){
                templateList.add(temp);
            }
        }
        this.templates = templateList;
        this.filteredTemplates = templateList;
    }

    @Override
    public TemplatesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_item_grid_view, parent, false);
        return new TemplatesAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TemplatesAdapterViewHolder holder, int position) {
        final Template template = getTemplate(position);
        holder.tvTemplateTitle.setTypeface(CommonHelper.getAppFontMedium());
        holder.tvTemplateDate.setTypeface(CommonHelper.getAppFontMedium());

        // The title shows the template's code, not its title; the text filter below searches the
        // title.
        holder.tvTemplateTitle.setText(template.getCode());
        // This date text is replaced at once by the free label on the next line. Only the
        // exclusive and premium branches below change the text again.
        holder.tvTemplateDate.setText(CommonHelper.getFormattedTemplateCreatedDate(template.getCreatedAt()));
        holder.tvTemplateDate.setText(context.getResources().getString(R.string.free));
        holder.tvEdit.setTypeface(CommonHelper.getAppFont());
        if (template.getType() != null && template.getType().equalsIgnoreCase("free")) {
            holder.tvTemplateDate.setText(context.getResources().getString(R.string.free));
        }
        // Exclusive and premium cells show the app price formatted for the template's country.
        // Only exclusive cells also force the text visible and hide the edit label.
        if(template.getType() != null && template.getType().equalsIgnoreCase("exclusive")) {
            holder.tvTemplateDate.setText(CommonHelper.getFormattedPrice(template.getCountry(),
                    String.valueOf(template.getAppPrice())));
            holder.tvTemplateDate.setVisibility(View.VISIBLE);
            holder.tvEdit.setVisibility(View.GONE);
        }
        else if (template.getType() != null && template.getType().equalsIgnoreCase("premium")) {
            holder.tvTemplateDate.setText(CommonHelper.getFormattedPrice(template.getCountry(),
                    String.valueOf(template.getAppPrice())));
        }
        Glide.with(context)
                .load(template.getThumbnail())
                .into(holder.imgThumbNail);

        // Captures this bind's template, so a recycled holder reports whichever template it was
        // last bound to.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTemplateClickListener != null) {
                    onTemplateClickListener.onTemplateClick(template);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The grid size follows the filtered list, not the full set.
        return filteredTemplates.size();
    }

    private Template getTemplate(int position) {
        return this.filteredTemplates.get(position);
    }

    private void hideItem(int position) {
        this.filteredTemplates.remove(position);
        notifyItemRemoved(position);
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

        /**
         * The whole item view acts as the tap target.
         */
        private View parentView;

        TemplatesAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            parentView = itemView;
        }

    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; android.widget.Filter runs performFiltering off the
        // main thread and publishResults on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Template> results; // runs on the filter's thread: filteredTemplates changes only in publishResults
                // An empty query shows the full templates list again, as the same list object.
                if (charSequence.toString().isEmpty()){
                    results = templates;
                } else {
                    ArrayList<Template> filteredList = new ArrayList<>();
                    for (Template template : templates) {
                        // Case-insensitive substring match on title, category name or type; for
                        // example, the query "Pre" matches type "premium" even when the title does
                        // not.
                        if (template.getTemplateTitle().toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                template.getCategoryName().toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                template.getType().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredList.add(template);
                        }
                    }
                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because the setters and the search branch all build ArrayLists.
                filteredTemplates = (ArrayList<Template>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void filterByLowPrice() {
        try {
            // Sorts the shown list in place by ascending app price. Any pair where one price is
            // negative compares as equal, and any exception from the sort is logged instead of
            // thrown.
            Collections.sort(filteredTemplates, new Comparator<Template>() {
                public int compare(Template o1, Template o2) {
                    if (o1.getAppPrice() >= 0 && o2.getAppPrice() >= 0){
                        return Double.compare(o1.getAppPrice(), o2.getAppPrice());
                    }else{
                        return 0;
                    }
                }
            });
            notifyDataSetChanged();
        } catch (Exception ex) {
            Loggers.error(ex.getMessage());
        }
    }

    public void filterByHighPrice() {
        try {
            // Uses the same ascending comparator and then reverses, so prices 1, 5, 3 end up as 5,
            // 3, 1.
            Collections.sort(filteredTemplates, new Comparator<Template>() {
                public int compare(Template o1, Template o2) {
                    if (o1.getAppPrice() >= 0 && o2.getAppPrice() >= 0){
                        return Double.compare(o1.getAppPrice(), o2.getAppPrice());
                    }else{
                        return 0;
                    }
                }
            });
            notifyDataSetChanged();
            Collections.reverse(filteredTemplates);
        } catch (Exception ex) {
            Loggers.error(ex.getMessage());
        }
    }

    public void filterFreeTemplate() {
        // Rebuilds from templates, so any earlier text query is dropped and templates itself is
        // left unchanged; the order follows templates. Types are compared case-insensitively.
        filteredTemplates = null;
        filteredTemplates = new ArrayList<>();
        for (Template template: templates) {
            if (template.getType().equalsIgnoreCase("free")) {
                filteredTemplates.add(template);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same rebuild as the free filter, keeping only types equal to "premium", ignoring case.
     */
    public void filterPremiumTemplate() {
        filteredTemplates = null;
        filteredTemplates = new ArrayList<>();
        for (Template template: templates) {
            if (template.getType().equalsIgnoreCase("premium")) {
                filteredTemplates.add(template);
            }
        }
        notifyDataSetChanged();
    }
}
