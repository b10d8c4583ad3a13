/*
 * Binds TemplateViewActivity's @BindView fields and @OnClick handlers to views in its layout,
 * following ButterKnife's generated pattern. The constructor resolves each required id under the
 * given root and stores typed views in the activity's fields. It also attaches debounced click
 * listeners for the contact, edit, play and close views and keeps its own reference to each of
 * those four views. unbind nulls the activity fields, then removes those four listeners, and may
 * run only once.
 */
package com.evsaren.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.R;

public class TemplateViewActivity_ViewBinding implements Unbinder {
  private TemplateViewActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View btnContactView;

  private View btnEditView;

  private View iconPlayView;

  private View imgEndView;

  public TemplateViewActivity_ViewBinding(TemplateViewActivity target) {
    // Searches from the decor view, covering the whole window's content.
    this(target, target.getWindow().getDecorView());
  }

  public TemplateViewActivity_ViewBinding(final TemplateViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, throwing with this description if the id
    // is absent or the view is not the given type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.exoplayer = Utils.findRequiredViewAsType(source, R.id.exoplayer, "field 'exoplayer'", StyledPlayerView.class);
    target.layoutThumbnail = Utils.findRequiredViewAsType(source, R.id.layoutThumbnail, "field 'layoutThumbnail'", ConstraintLayout.class);
    target.imgThumbNail = Utils.findRequiredViewAsType(source, R.id.imgThumbNail, "field 'imgThumbNail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnContact, "field 'btnContact' and method 'onBtnContactClick'");
    target.btnContact = Utils.castView(view, R.id.btnContact, "field 'btnContact'", Button.class);
    btnContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onBtnEditClick'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEditClick();
      }
    });
    target.tvTemplateOfferDetails = Utils.findRequiredViewAsType(source, R.id.tvTemplateOfferDetails, "field 'tvTemplateOfferDetails'", TextView.class);
    target.tvTemplatePrice = Utils.findRequiredViewAsType(source, R.id.tvTemplatePrice, "field 'tvTemplatePrice'", TextView.class);
    target.tvTemplateTitle = Utils.findRequiredViewAsType(source, R.id.tvTemplateTitle, "field 'tvTemplateTitle'", TextView.class);
    target.tvTemplateOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvTemplateOriginalPrice, "field 'tvTemplateOriginalPrice'", TextView.class);
    target.layoutOriginalPriceHolder = Utils.findRequiredViewAsType(source, R.id.layoutOriginalPriceHolder, "field 'layoutOriginalPriceHolder'", RelativeLayout.class);
    // iconPlay has no activity field; only its click listener is bound, so the binder's reference
    // is the only handle unbind has to it. imgEnd below is handled the same way.
    view = Utils.findRequiredView(source, R.id.iconPlay, "method 'onIconPlayClick'");
    iconPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgEnd, "method 'onCancelClick'");
    imgEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    TemplateViewActivity target = this.target;
    // A second call throws before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.exoplayer = null;
    target.layoutThumbnail = null;
    target.imgThumbNail = null;
    target.btnContact = null;
    target.btnEdit = null;
    target.tvTemplateOfferDetails = null;
    target.tvTemplatePrice = null;
    target.tvTemplateTitle = null;
    target.tvTemplateOriginalPrice = null;
    target.layoutOriginalPriceHolder = null;

    // Each listener calls into the activity, so detaching it stops the view from reaching the
    // activity after unbind.
    btnContactView.setOnClickListener(null);
    btnContactView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    iconPlayView.setOnClickListener(null);
    iconPlayView = null;
    imgEndView.setOnClickListener(null);
    imgEndView = null;
  }
}
