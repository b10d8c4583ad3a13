/*
 * Wires a ChatWithUsDialogFragment to its layout: two buttons become fields on the target and also
 * forward clicks to their handler methods, while the cancel image only forwards clicks to
 * onCancelClick. Each clickable view is held in its own field here. unbind can then remove every
 * listener after the target's fields are gone.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class ChatWithUsDialogFragment_ViewBinding implements Unbinder {
  private ChatWithUsDialogFragment target;

  private View btnChatWithUsClickView;

  private View btnWhatsAppChatClickView;

  private View imgCancelClickView;

  public ChatWithUsDialogFragment_ViewBinding(final ChatWithUsDialogFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the message names both in case
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.btnChatWithUs, "field 'btnChatWithUs' and method 'onBtnCrispChatClick'");
    target.btnChatWithUs = Utils.castView(view, R.id.btnChatWithUs, "field 'btnChatWithUs'", Button.class);
    btnChatWithUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCrispChatClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWhatsAppChat, "field 'btnWhatsAppChat' and method 'onBtnWhatsAppChatClick'");
    target.btnWhatsAppChat = Utils.castView(view, R.id.btnWhatsAppChat, "field 'btnWhatsAppChat'", Button.class);
    btnWhatsAppChatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnWhatsAppChatClick();
      }
    });
    // imgCancel has no field on the target, so this binding holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'onCancelClick'");
    imgCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChatWithUsDialogFragment target = this.target;
    // Calling unbind twice throws, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChatWithUs = null;
    target.btnWhatsAppChat = null;

    // Listeners are removed through the saved views because the target's button fields were just
    // nulled and the cancel image never had one.
    btnChatWithUsClickView.setOnClickListener(null);
    btnChatWithUsClickView = null;
    btnWhatsAppChatClickView.setOnClickListener(null);
    btnWhatsAppChatClickView = null;
    imgCancelClickView.setOnClickListener(null);
    imgCancelClickView = null;
  }
}
