/*
 * Connects LiveHScrollViewHolder's view fields to an inflated item layout and releases them again.
 * The constructor looks up each view by its id under source and assigns it directly to the
 * holder's package-private fields. Butter Knife's Utils throws when a required id is absent or the
 * view has the wrong type, and names the field in its message. unbind may run only once: it drops
 * the holder reference and nulls every bound field.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.LiveFragmentHeadView;
import cn.mitano.newsdigest.ui.view.ZhiBoLineView;
import cn.mitano.newsdigest.ui.widget.LiveHScrollView;

public class LiveHScrollViewHolder_ViewBinding implements Unbinder {
  private LiveHScrollViewHolder target;

  @UiThread
  public LiveHScrollViewHolder_ViewBinding(LiveHScrollViewHolder target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.scroll_linear, "field 'linearLayout'", LinearLayout.class);
    target.liveFragmentHeadView = Utils.findRequiredViewAsType(source, R.id.live_fragment_head_view, "field 'liveFragmentHeadView'", LiveFragmentHeadView.class);
    target.LiveHScroll = Utils.findRequiredViewAsType(source, R.id.live_hscroll, "field 'LiveHScroll'", LiveHScrollView.class);
    target.huichangHScroll = Utils.findRequiredViewAsType(source, R.id.live_hscroll_huichang, "field 'huichangHScroll'", LiveHScrollView.class);
    target.dateScroll = Utils.findRequiredViewAsType(source, R.id.live_hscroll_date, "field 'dateScroll'", LiveHScrollView.class);
    target.huichangLayout = Utils.findRequiredViewAsType(source, R.id.scroll_linear_huichang, "field 'huichangLayout'", LinearLayout.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.scroll_linear_date, "field 'dateLayout'", LinearLayout.class);
    target.imageScrollLayout = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'imageScrollLayout'", LinearLayout.class);
    target.lineView = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'lineView'", ZhiBoLineView.class);
    // The two placeholder fields are typed as plain View, so they are fetched without a type
    // check.
    target.leftLineView = Utils.findRequiredView(source, R.id.view_placeholder_left, "field 'leftLineView'");
    target.rightLineView = Utils.findRequiredView(source, R.id.view_placeholder_right, "field 'rightLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHScrollViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.liveFragmentHeadView = null;
    target.LiveHScroll = null;
    target.huichangHScroll = null;
    target.dateScroll = null;
    target.huichangLayout = null;
    target.dateLayout = null;
    target.imageScrollLayout = null;
    target.lineView = null;
    target.leftLineView = null;
    target.rightLineView = null;
  }
}
