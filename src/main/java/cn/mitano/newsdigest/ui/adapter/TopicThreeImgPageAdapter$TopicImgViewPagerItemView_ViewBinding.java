/*
 * Looks up the image, the TopicSecondArticleView and the root RelativeLayout of a
 * TopicImgViewPagerItemView by id and stores them in its fields. unbind sets those fields back to
 * null. Utils.findRequiredViewAsType fails when a view is missing or has the wrong type, so the
 * inflated layout must contain all three ids.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.TopicSecondArticleView;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopicThreeImgPageAdapter$TopicImgViewPagerItemView_ViewBinding implements Unbinder {
  private TopicThreeImgPageAdapter.TopicImgViewPagerItemView target;

  @UiThread
  public TopicThreeImgPageAdapter$TopicImgViewPagerItemView_ViewBinding(TopicThreeImgPageAdapter.TopicImgViewPagerItemView target) {
    // Uses the item view itself as the root in which the three children are searched.
    this(target, target);
  }

  @UiThread
  public TopicThreeImgPageAdapter$TopicImgViewPagerItemView_ViewBinding(TopicThreeImgPageAdapter.TopicImgViewPagerItemView target,
      View source) {
    this.target = target;

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.topicSecondArticleView = Utils.findRequiredViewAsType(source, R.id.view_topic_second, "field 'topicSecondArticleView'", TopicSecondArticleView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicThreeImgPageAdapter.TopicImgViewPagerItemView target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleDraweeView = null;
    target.topicSecondArticleView = null;
    target.rootLayout = null;
  }
}
