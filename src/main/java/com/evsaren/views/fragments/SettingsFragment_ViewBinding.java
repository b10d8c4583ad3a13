/*
 * Connects SettingsFragment's @BindView fields and @OnClick methods to views in its inflated
 * layout. The constructor looks up each id in the source view, casts it to the field's type and
 * assigns it to the fragment. For each clickable id it also keeps the view and installs a listener
 * that forwards to the matching fragment method. The six layout containers have click methods but
 * no fields, so this object is the only holder of those views. unbind reverses everything once: it
 * clears the fields and removes the listeners. A second call throws.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evsaren.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null to detect that the bindings were
   * already cleared.
   */
  private SettingsFragment target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View tvLogoutView;
  private View btnEditView;
  private View tvFeedbackView;
  private View layoutAboutUsView;
  private View layoutTermOfServiceView;
  private View layoutPrivacyPolicyView;
  private View layoutContactUsView;
  private View layoutChatWithUsView;
  private View layoutWhatsAppChatView;

  /**
   * Each lookup is "required": if the id is absent from the source view, ButterKnife raises an
   * exception whose message includes the description string, such as "field 'tvTitle'".
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tvProfile, "field 'tvProfile'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    // Lookup and cast are separate steps here because the same view also receives a click
    // listener, unlike the plain field bindings above.
    view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onTvLogoutClick'");
    target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    // DebouncingOnClickListener drops clicks on any bound view until its posted re-enable runs on
    // the main thread, so a quick double tap on logout calls onTvLogoutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvLogoutClick();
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
    target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tvAboutUs, "field 'tvAboutUs'", TextView.class);
    target.tvTermOfService = Utils.findRequiredViewAsType(source, R.id.tvTermOfService, "field 'tvTermOfService'", TextView.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvApp = Utils.findRequiredViewAsType(source, R.id.tvApp, "field 'tvApp'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
    target.tvContactUs = Utils.findRequiredViewAsType(source, R.id.tvContactUs, "field 'tvContactUs'", TextView.class);
    target.tvChatWithUs = Utils.findRequiredViewAsType(source, R.id.tvChatWithUs, "field 'tvChatWithUs'", TextView.class);
    target.tvWhatsAppChat = Utils.findRequiredViewAsType(source, R.id.tvWhatsAppChat, "field 'tvWhatsAppChat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFeedback, "field 'tvFeedback' and method 'onTvFeedbackClick'");
    target.tvFeedback = Utils.castView(view, R.id.tvFeedback, "field 'tvFeedback'", TextView.class);
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvFeedbackClick();
      }
    });
    // The layout containers bind only a click method, so no fragment field is assigned and only
    // the local reference is kept.
    view = Utils.findRequiredView(source, R.id.layoutAboutUs, "method 'onLayoutAboutUsClick'");
    layoutAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutAboutUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTermOfService, "method 'onLayoutTermOfServiceClick'");
    layoutTermOfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutTermOfServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacyPolicy, "method 'onLayoutPrivacyPolicyClick'");
    layoutPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutPrivacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutContactUs, "method 'onLayoutContactUsClick'");
    layoutContactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutContactUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutChatWithUs, "method 'onLayoutChatWithUsClick'");
    layoutChatWithUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutChatWithUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutWhatsAppChat, "method 'onLayoutWhatsAppChat'");
    layoutWhatsAppChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutWhatsAppChat();
      }
    });
  }

  /**
   * The target is cleared first, so a repeated call fails the null check with
   * IllegalStateException instead of touching the views again.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it does not keep references to views after unbinding.
    target.tvTitle = null;
    target.tvProfile = null;
    target.tvUserName = null;
    target.tvLogout = null;
    target.btnEdit = null;
    target.tvAboutUs = null;
    target.tvTermOfService = null;
    target.tvPrivacyPolicy = null;
    target.tvVersion = null;
    target.tvApp = null;
    target.tvContact = null;
    target.tvContactUs = null;
    target.tvChatWithUs = null;
    target.tvWhatsAppChat = null;
    target.tvFeedback = null;

    // Removing each listener breaks the view-to-fragment reference that the anonymous listeners
    // hold through target.
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
    layoutAboutUsView.setOnClickListener(null);
    layoutAboutUsView = null;
    layoutTermOfServiceView.setOnClickListener(null);
    layoutTermOfServiceView = null;
    layoutPrivacyPolicyView.setOnClickListener(null);
    layoutPrivacyPolicyView = null;
    layoutContactUsView.setOnClickListener(null);
    layoutContactUsView = null;
    layoutChatWithUsView.setOnClickListener(null);
    layoutChatWithUsView = null;
    layoutWhatsAppChatView.setOnClickListener(null);
    layoutWhatsAppChatView = null;
  }
}
