/*
 * Bottom-sheet dialog offering two ways to chat. One button starts the activity built by
 * CrispFragmentHandlerActivity.getIntentInstance, the other hands off to WhatsApp through
 * CommonHelper, and a cancel icon only closes the sheet. Both chat actions dismiss the sheet after
 * launching.
 */
package com.evsaren.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.views.activities.CrispFragmentHandlerActivity;

public class ChatWithUsDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.btnChatWithUs)
    Button btnChatWithUs;
    @BindView(R.id.btnWhatsAppChat)
    Button btnWhatsAppChat;

    public static ChatWithUsDialogFragment newInstance() {
        return new ChatWithUsDialogFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_with_us_dialog, container, false);
        ButterKnife.bind(this, view);
        // Fonts are applied in code right after binding, because the button fields are null before
        // ButterKnife.bind runs.
        btnChatWithUs.setTypeface(CommonHelper.getAppFontMedium());
        btnWhatsAppChat.setTypeface(CommonHelper.getAppFontMedium());
        return view;
    }

    @OnClick(R.id.btnChatWithUs)
    public void onBtnCrispChatClick() {
        // The intent is built while the sheet is still attached. requireContext throws
        // IllegalStateException if the fragment has no context.
        startActivity(CrispFragmentHandlerActivity.getIntentInstance(requireContext()));
        dismiss();
    }

    @OnClick(R.id.btnWhatsAppChat)
    public void onBtnWhatsAppChatClick() {
        // The hand-off happens before dismiss, for the same reason that requireContext needs an
        // attached fragment.
        CommonHelper.dispatchToWhatsApp(requireContext());
        dismiss();
    }

    @OnClick(R.id.imgCancel)
    public void onCancelClick() {
        dismiss();
    }
}
