/*
 * Connects LongOrShortVideoFragment's nine annotated view fields to views found by id in a given
 * layout, and clears them again on unbind.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.VideoItemView;

public class LongOrShortVideoFragment_ViewBinding implements Unbinder {
  private LongOrShortVideoFragment target;

  /**
   * Must run on the UI thread. Each lookup throws an exception naming its field when the id is
   * missing or the view has another type, so the layout must contain all nine views with matching
   * types.
   */
  @UiThread
  public LongOrShortVideoFragment_ViewBinding(LongOrShortVideoFragment target, View source) {
    this.target = target;

    target.longVideoImg = Utils.findRequiredViewAsType(source, R.id.img_video_long_short, "field 'longVideoImg'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom_icon, "field 'bottomLayout'", LinearLayout.class);
    target.videoItemView = Utils.findRequiredViewAsType(source, R.id.video_item_view, "field 'videoItemView'", VideoItemView.class);
    target.videoIconLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_icon, "field 'videoIconLayout'", RelativeLayout.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'playImg'", ImageView.class);
    target.collectImg = Utils.findRequiredViewAsType(source, R.id.collect_b, "field 'collectImg'", ImageView.class);
    target.shareImg = Utils.findRequiredViewAsType(source, R.id.share_b, "field 'shareImg'", ImageView.class);
    target.zanImg = Utils.findRequiredViewAsType(source, R.id.img_zan, "field 'zanImg'", ImageView.class);
    target.zanText = Utils.findRequiredViewAsType(source, R.id.text_zan, "field 'zanText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongOrShortVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.longVideoImg = null;
    target.bottomLayout = null;
    target.videoItemView = null;
    target.videoIconLayout = null;
    target.playImg = null;
    target.collectImg = null;
    target.shareImg = null;
    target.zanImg = null;
    target.zanText = null;
  }
}
