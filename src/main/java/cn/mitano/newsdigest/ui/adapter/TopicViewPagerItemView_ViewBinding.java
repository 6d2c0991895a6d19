/*
 * Fills the four view fields of a TopicViewPagerItemView (cover image, video view, play button and
 * article view) by looking up each id in the source view, and sets them back to null in unbind.
 * Utils.findRequiredViewAsType fails on a missing id or a wrong type, so
 * layout_item_topic_big_video must hold all four.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.TopicSecondArticleView;
import cn.mitano.newsdigest.ui.view.VideoItemView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopicViewPagerItemView_ViewBinding implements Unbinder {
  private TopicViewPagerItemView target;

  @UiThread
  public TopicViewPagerItemView_ViewBinding(TopicViewPagerItemView target) {
    // Uses the item view as its own search root for the four children.
    this(target, target);
  }

  @UiThread
  public TopicViewPagerItemView_ViewBinding(TopicViewPagerItemView target, View source) {
    this.target = target;

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.videoItemView = Utils.findRequiredViewAsType(source, R.id.view_video, "field 'videoItemView'", VideoItemView.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'playImg'", ImageView.class);
    target.topicSecondArticleView = Utils.findRequiredViewAsType(source, R.id.view_topic_second, "field 'topicSecondArticleView'", TopicSecondArticleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicViewPagerItemView target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of succeeding
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.videoItemView = null;
    target.playImg = null;
    target.topicSecondArticleView = null;
  }
}
