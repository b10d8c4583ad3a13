/*
 * Shows a bottom sheet that asks whether the final video should carry a logo, with the price shown
 * on the without-logo option. The price arrives through newInstance, the country code comes from
 * the attached context, and CommonHelper.getFormattedPrice combines them. Either choice notifies
 * the listener, if there is one, and closes the sheet; the cancel icon only closes it. The
 * listener is taken from the host context on attach or set by the caller, and it is cleared on
 * detach.
 */
package com.evsaren.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnSelectVideoTypeDialogFragmentListener;

public class SelectVideoTypeDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.btnWithLogo)
    Button btnWithLogo;
    @BindView(R.id.btnWithoutLogo)
    Button btnWithoutLogo;

    /**
     * Null when the fragment was not created through newInstance or was given a null price.
     */
    private String price;
    private OnSelectVideoTypeDialogFragmentListener onSelectVideoTypeDialogFragmentListener;
    /**
     * Set in onAttach, which runs before onCreateView, so initViews can use it to look up the
     * country code.
     */
    private Context context;

    public static SelectVideoTypeDialogFragment newInstance(String price) {
        SelectVideoTypeDialogFragment selectVideoTypeDialogFragment = new SelectVideoTypeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("price", price);

        selectVideoTypeDialogFragment.setArguments(bundle);
        return selectVideoTypeDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            price = getArguments().getString("price");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_video_type_dialog, container, false);
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    private void initViews() {
        btnWithLogo.setTypeface(CommonHelper.getAppFontMedium());
        btnWithoutLogo.setTypeface(CommonHelper.getAppFontMedium());

        String formattedPrice = CommonHelper.getFormattedPrice(CommonHelper.getCountryCode(context), price);
        // The formatted price fills the placeholder in the continue-without-logo string; the
        // with-logo button keeps the text from its layout.
        btnWithoutLogo.setText(getResources().getString(R.string.continue_without_logo, formattedPrice));
    }

    /**
     * A listener set here is replaced in onAttach when the host context implements the interface,
     * and it is cleared on detach in every case.
     */
    public void setOnSelectVideoTypeDialogFragmentListener(
            OnSelectVideoTypeDialogFragmentListener onSelectVideoTypeDialogFragmentListener
    ) {
        this.onSelectVideoTypeDialogFragmentListener = onSelectVideoTypeDialogFragmentListener;
    }

    @OnClick(R.id.btnWithoutLogo)
    public void onBtnWithoutLogoClick() {
        // The listener is notified before dismiss, and the sheet closes even when there is no
        // listener.
        if (onSelectVideoTypeDialogFragmentListener != null)
            onSelectVideoTypeDialogFragmentListener.onBtnWithoutLogoClick();
        dismiss();
    }

    @OnClick(R.id.btnWithLogo)
    public void OnBtnWithLogoClick() {
        if (onSelectVideoTypeDialogFragmentListener != null)
            onSelectVideoTypeDialogFragmentListener.onBtnWithLogoClick();
        dismiss();
    }

    @OnClick(R.id.imgCancel)
    public void onCancelClick() {
        dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnSelectVideoTypeDialogFragmentListener)
            onSelectVideoTypeDialogFragmentListener = (OnSelectVideoTypeDialogFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSelectVideoTypeDialogFragmentListener = null;
    }
}
