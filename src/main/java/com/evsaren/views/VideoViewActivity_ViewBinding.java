/*
 * Looks up the activity's player view and WebView by id and assigns them to its fields; unbind
 * clears both fields and can run only once.
 */
package com.evsaren.views;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.R;

public class VideoViewActivity_ViewBinding implements Unbinder {
  private VideoViewActivity target;

  public VideoViewActivity_ViewBinding(VideoViewActivity target) {
    // Without an explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VideoViewActivity_ViewBinding(VideoViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.exoplayer, "field 'simpleExoPlayerView'", StyledPlayerView.class);
    target.wvPreviewVideo = Utils.findRequiredViewAsType(source, R.id.wvPreviewVideo, "field 'wvPreviewVideo'", WebView.class);
  }

  @Override
  public void unbind() {
    VideoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleExoPlayerView = null;
    target.wvPreviewVideo = null;
  }
}
