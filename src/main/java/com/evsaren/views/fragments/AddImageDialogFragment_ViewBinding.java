/*
 * Connects AddImageDialogFragment's TextView fields and click methods to its inflated layout. The
 * constructor looks up the four text views and the three clickable views, and attaches debouncing
 * listeners that forward clicks to onCancelClick, onCameraClick and onGalleryClick. unbind
 * reverses this, clearing the fields and listeners.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class AddImageDialogFragment_ViewBinding implements Unbinder {
  private AddImageDialogFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view7f0a01cf;

  private View view7f0a01f7;

  private View view7f0a0200;

  public AddImageDialogFragment_ViewBinding(final AddImageDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or has a different type; the quoted text names the
    // field in that error.
    target.tvCameraIcon = Utils.findRequiredViewAsType(source, R.id.tvCameraIcon, "field 'tvCameraIcon'", TextView.class);
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tvCamera, "field 'tvCamera'", TextView.class);
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tvGallery, "field 'tvGallery'", TextView.class);
    target.tvGalleryIcon = Utils.findRequiredViewAsType(source, R.id.tvGalleryIcon, "field 'tvGalleryIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'onCancelClick'");
    view7f0a01cf = view;
    // A debouncing listener ignores a second click that comes before the first has been handled,
    // so a quick double tap starts only one flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCamera, "method 'onCameraClick'");
    view7f0a01f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutGallery, "method 'onGalleryClick'");
    view7f0a0200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddImageDialogFragment target = this.target;
    // Allowed only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCameraIcon = null;
    target.tvCamera = null;
    target.tvGallery = null;
    target.tvGalleryIcon = null;

    // Removing the listeners stops the views from holding references to the fragment after
    // unbinding.
    view7f0a01cf.setOnClickListener(null);
    view7f0a01cf = null;
    view7f0a01f7.setOnClickListener(null);
    view7f0a01f7 = null;
    view7f0a0200.setOnClickListener(null);
    view7f0a0200 = null;
  }
}
