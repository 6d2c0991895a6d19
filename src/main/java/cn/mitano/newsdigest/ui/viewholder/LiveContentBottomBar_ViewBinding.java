/*
 * Looks up the share, collect and main-body containers and the collect icon by id in the source
 * view and stores them on a LiveContentBottomBar. unbind nulls all four fields and drops the
 * target.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class LiveContentBottomBar_ViewBinding implements Unbinder {
  private LiveContentBottomBar target;

  @UiThread
  public LiveContentBottomBar_ViewBinding(LiveContentBottomBar target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing from the
    // layout or the view has a different type.
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.rlMainBody = Utils.findRequiredViewAsType(source, R.id.rl_main_body, "field 'rlMainBody'", RelativeLayout.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveContentBottomBar target = this.target;
    // Only the first unbind succeeds, because the target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlShare = null;
    target.rlCollect = null;
    target.rlMainBody = null;
    target.ivCollect = null;
  }
}
