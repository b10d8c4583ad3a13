/*
 * Assigns the page's image and two text views to IntroScreenChildFragment when binding, throwing
 * if any id is missing or has the wrong type, and sets them to null on unbind.
 */
package com.evsaren.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaren.R;

public class IntroScreenChildFragment_ViewBinding implements Unbinder {
    private IntroScreenChildFragment target;

    @UiThread
    public IntroScreenChildFragment_ViewBinding(IntroScreenChildFragment target, View source) {
        this.target = target;

        target.imgIntro = Utils.findRequiredViewAsType(source, R.id.imgIntro, "field 'imgIntro'", ImageView.class);
        target.txtDescMain = Utils.findRequiredViewAsType(source, R.id.txtDescMain, "field 'txtDescMain'", TextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        IntroScreenChildFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of clearing the fields twice.
        this.target = null;

        target.imgIntro = null;
        target.txtDescMain = null;
        target.txtDesc = null;
    }
}
