/*
 * Binds the topic activity's title bar field by id from its window and clears it again in unbind.
 * unbind may run only once, because it nulls target and throws on a second call.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.LiveTopicTitleBar;

public class LiveTopicActivity_ViewBinding implements Unbinder {
  private LiveTopicActivity target;

  @UiThread
  public LiveTopicActivity_ViewBinding(LiveTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveTopicActivity_ViewBinding(LiveTopicActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a LiveTopicTitleBar.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.subscribe_title_bar, "field 'mTitleBar'", LiveTopicTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
