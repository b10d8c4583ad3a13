/*
 * Connects a FilterFragment to its inflated layout. The constructor looks up each view id, stores
 * the four check boxes and two labels in the fragment's fields, and gives the four boxes and the
 * cancel image click listeners that call the matching fragment handlers. A missing view or one of
 * another type makes the lookup throw with the field or method text passed in. unbind undoes all
 * of this once; a second call throws.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class FilterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which also uses it to tell whether the bindings were already cleared.
   */
  private FilterFragment target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View cbPriceLowToHighView;

  private View cbPriceHighToLowView;

  private View cbFreeTemplatesView;

  private View cbPremiumTemplatesView;

  /**
   * The cancel image has no field on the fragment; only its listener is attached.
   */
  private View imgCancelView;

  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cbPriceLowToHigh, "field 'cbPriceLowToHigh' and method 'onCbPriceLowToHigh'");
    target.cbPriceLowToHigh = Utils.castView(view, R.id.cbPriceLowToHigh, "field 'cbPriceLowToHigh'", CheckBox.class);
    cbPriceLowToHighView = view;
    // DebouncingOnClickListener drops further clicks on any such listener until a task it posts
    // re-enables them, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCbPriceLowToHigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbPriceHighToLow, "field 'cbPriceHighToLow' and method 'onCbPriceHighToLow'");
    target.cbPriceHighToLow = Utils.castView(view, R.id.cbPriceHighToLow, "field 'cbPriceHighToLow'", CheckBox.class);
    cbPriceHighToLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCbPriceHighToLow();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbFreeTemplates, "field 'cbFreeTemplates' and method 'onCbFreeTemplates'");
    target.cbFreeTemplates = Utils.castView(view, R.id.cbFreeTemplates, "field 'cbFreeTemplates'", CheckBox.class);
    cbFreeTemplatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCbFreeTemplates();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbPremiumTemplates, "field 'cbPremiumTemplates' and method 'onCbPremiumTemplates'");
    target.cbPremiumTemplates = Utils.castView(view, R.id.cbPremiumTemplates, "field 'cbPremiumTemplates'", CheckBox.class);
    cbPremiumTemplatesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCbPremiumTemplates();
      }
    });
    // The labels take no clicks, so they are found and type-checked in one step.
    target.tvByPrice = Utils.findRequiredViewAsType(source, R.id.tvByPrice, "field 'tvByPrice'", TextView.class);
    target.tvByTemplate = Utils.findRequiredViewAsType(source, R.id.tvByTemplate, "field 'tvByTemplate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'onImgCancel'");
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgCancel();
      }
    });
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // Reading and clearing target first makes a repeat call fail before it touches views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbPriceLowToHigh = null;
    target.cbPriceHighToLow = null;
    target.cbFreeTemplates = null;
    target.cbPremiumTemplates = null;
    target.tvByPrice = null;
    target.tvByTemplate = null;

    // Removing the listeners drops their references to the fragment, so the views no longer reach
    // it after unbind.
    cbPriceLowToHighView.setOnClickListener(null);
    cbPriceLowToHighView = null;
    cbPriceHighToLowView.setOnClickListener(null);
    cbPriceHighToLowView = null;
    cbFreeTemplatesView.setOnClickListener(null);
    cbFreeTemplatesView = null;
    cbPremiumTemplatesView.setOnClickListener(null);
    cbPremiumTemplatesView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
