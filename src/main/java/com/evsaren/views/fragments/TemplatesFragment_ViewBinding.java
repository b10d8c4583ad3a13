/*
 * Connects a TemplatesFragment to its inflated layout with Butter Knife. The constructor finds
 * each required view by id, assigns it to the fragment's bound fields and attaches listeners:
 * clicks on the two end icons go to onCancelClick and onSearchClick, and edits in the search field
 * go to onSearchTextChange. unbind() undoes this once, nulling the fragment's fields and detaching
 * every listener so the views no longer call into the fragment.
 */
package com.evsaren.views.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class TemplatesFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(); a second unbind() finds null and throws.
     */
    private TemplatesFragment target;

    private View imgSecondEndView;

    /**
     * The view and its watcher are kept together because removeTextChangedListener needs the same
     * watcher instance that was added.
     */
    private View edtSearchView;
    private TextWatcher edtSearchTextWatcher;

    /**
     * imgEnd has a click handler but no field in the fragment, so this reference is the only thing
     * that lets unbind() detach it.
     */
    private View imgEndView;

    public TemplatesFragment_ViewBinding(final TemplatesFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is missing from the layout or the view has
        // another type, so a layout change fails here rather than as a later null.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.imgSecondEnd, "field 'imgSecondEnd' and method 'onCancelClick'");
        target.imgSecondEnd = Utils.castView(view, R.id.imgSecondEnd, "field 'imgSecondEnd'", ImageView.class);
        imgSecondEndView = view;
        // Debounced, so repeat taps are dropped until the main thread resets the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rvTemplates = Utils.findRequiredViewAsType(source, R.id.rvTemplates, "field 'rvTemplates'", RecyclerView.class);
        target.srLayoutTemplates = Utils.findRequiredViewAsType(source, R.id.srLayoutTemplates, "field 'srLayoutTemplates'", SwipeRefreshLayout.class);
        target.layoutIconContainer = Utils.findRequiredViewAsType(source, R.id.layoutIconContainer, "field 'layoutIconContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.edtSearch, "field 'edtSearch' and method 'onSearchTextChange'");
        target.edtSearch = Utils.castView(view, R.id.edtSearch, "field 'edtSearch'", EditText.class);
        edtSearchView = view;
        // Only onTextChanged forwards to the fragment; the other two callbacks are required by
        // TextWatcher and do nothing.
        edtSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onSearchTextChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
        target.tvNoTemplateMsg = Utils.findRequiredViewAsType(source, R.id.tvNoTemplateMsg, "field 'tvNoTemplateMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgEnd, "method 'onSearchClick'");
        imgEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        TemplatesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.imgSecondEnd = null;
        target.tvTitle = null;
        target.rvTemplates = null;
        target.srLayoutTemplates = null;
        target.layoutIconContainer = null;
        target.edtSearch = null;
        target.tvNoTemplateMsg = null;

        // Listeners are detached through the saved view references, because the fragment's fields
        // were nulled just above.
        imgSecondEndView.setOnClickListener(null);
        imgSecondEndView = null;
        ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
        edtSearchTextWatcher = null;
        edtSearchView = null;
        imgEndView.setOnClickListener(null);
        imgEndView = null;
    }
}
