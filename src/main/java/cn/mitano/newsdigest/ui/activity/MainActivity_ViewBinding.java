/*
 * Attaches MainActivity's view fields, custom views included, to the views in its layout and
 * detaches them again. Each of the fifteen fields is found by its id under the source view and
 * cast to its declared type, and unbind nulls the same fields. unbind can run only once for each
 * binding.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.CircleProgressView;
import cn.mitano.newsdigest.ui.view.FluctuationView;
import cn.mitano.newsdigest.ui.view.MainTopView;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.SearchAnimView;
import cn.mitano.newsdigest.ui.view.SubscribeTitleView;
import cn.mitano.newsdigest.ui.widget.HomeViewPager;
import cn.mitano.newsdigest.ui.widget.SubscribeView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the binding is used up.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes findRequiredViewAsType throw with the
    // field's name in the message. Every one of these ids must therefore exist in the layout with
    // the class given here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", HomeViewPager.class);
    target.mMainTopView = Utils.findRequiredViewAsType(source, R.id.main_top_view, "field 'mMainTopView'", MainTopView.class);
    target.audioImg = Utils.findRequiredViewAsType(source, R.id.img_audio, "field 'audioImg'", ImageView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.img_audio_close, "field 'closeImg'", ImageView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.layout_audio, "field 'audioLayout'", LinearLayout.class);
    target.subscribeLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_layout, "field 'subscribeLayout'", FrameLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.mSubscribeTitleView = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubscribeTitleView'", SubscribeTitleView.class);
    target.mSubscribeView = Utils.findRequiredViewAsType(source, R.id.subscribe_view, "field 'mSubscribeView'", SubscribeView.class);
    target.searchAnimView = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'searchAnimView'", SearchAnimView.class);
    // The progress bar for audioBar is found under the id loading, not an id matching the field
    // name, so renaming either the id or the field means changing this line.
    target.audioBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'audioBar'", ProgressBar.class);
    target.fluctuationView = Utils.findRequiredViewAsType(source, R.id.view_fluctuation, "field 'fluctuationView'", FluctuationView.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circie_progress, "field 'circleProgressView'", CircleProgressView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", NetWorkErrorView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.text_net_error, "field 'errorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any second unbind fail the check above.
    this.target = null;

    // The activity's fields stay null from here on, so no callback may use them after unbinding.
    target.mViewPager = null;
    target.mMainTopView = null;
    target.audioImg = null;
    target.closeImg = null;
    target.audioLayout = null;
    target.subscribeLayout = null;
    target.root = null;
    target.mSubscribeTitleView = null;
    target.mSubscribeView = null;
    target.searchAnimView = null;
    target.audioBar = null;
    target.fluctuationView = null;
    target.circleProgressView = null;
    target.mErrorView = null;
    target.errorText = null;
  }
}
