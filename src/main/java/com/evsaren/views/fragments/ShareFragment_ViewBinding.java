/*
 * Wires a ShareFragment to its inflated layout with Butter Knife: the constructor looks up the
 * title, share message and two share buttons by id, stores them in the fragment's fields and sends
 * each button's click to the fragment's matching handler. unbind() reverses this once, clearing
 * the fragment's view fields and removing the click listeners so the views stop calling into the
 * fragment.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class ShareFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected and rejected.
   */
  private ShareFragment target;

  /**
   * Kept only so unbind() can remove the click listener attached here; btnWhatsAppShareView serves
   * the same purpose for the other button.
   */
  private View btnFbShareView;

  private View btnWhatsAppShareView;

  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnFbShare, "field 'btnFbShare' and method 'onBtnFbShareClick'");
    target.btnFbShare = Utils.castView(view, R.id.btnFbShare, "field 'btnFbShare'", Button.class);
    btnFbShareView = view;
    // The debouncing listener ignores repeat clicks until the main thread runs the reset it posts
    // after each click, so a fast double tap calls onBtnFbShareClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnFbShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWhatsAppShare, "field 'btnWhatsAppShare' and method 'onBtnWhatsAppShareClick'");
    target.btnWhatsAppShare = Utils.castView(view, R.id.btnWhatsAppShare, "field 'btnWhatsAppShare'", Button.class);
    btnWhatsAppShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnWhatsAppShareClick();
      }
    });
    target.tvShareMsg = Utils.findRequiredViewAsType(source, R.id.tvShareMsg, "field 'tvShareMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnFbShare = null;
    target.btnWhatsAppShare = null;
    target.tvShareMsg = null;

    btnFbShareView.setOnClickListener(null);
    btnFbShareView = null;
    btnWhatsAppShareView.setOnClickListener(null);
    btnWhatsAppShareView = null;
  }
}
