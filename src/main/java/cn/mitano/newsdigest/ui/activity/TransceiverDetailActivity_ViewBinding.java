/*
 * Binds and clears the views of TransceiverDetailActivity. One constructor looks up each required
 * view by its id and assigns it to the matching package-visible field, and unbind clears the same
 * fifteen fields. The one-argument form searches the window's decor view, so the activity's layout
 * has to be set before it is used.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.LoginTopView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class TransceiverDetailActivity_ViewBinding implements Unbinder {
  private TransceiverDetailActivity target;

  @UiThread
  public TransceiverDetailActivity_ViewBinding(TransceiverDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransceiverDetailActivity_ViewBinding(TransceiverDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type,
    // and the quoted text names the field in that error.
    target.loginTopView = Utils.findRequiredViewAsType(source, R.id.view_top_bar, "field 'loginTopView'", LoginTopView.class);
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImg'", SimpleDraweeView.class);
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'menuTitle'", TextView.class);
    target.meunLayout = Utils.findRequiredViewAsType(source, R.id.layout_meau, "field 'meunLayout'", RelativeLayout.class);
    target.titleImg = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'titleImg'", SimpleDraweeView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
    target.currentText = Utils.findRequiredViewAsType(source, R.id.text_time_current, "field 'currentText'", TextView.class);
    target.totalText = Utils.findRequiredViewAsType(source, R.id.text_time_total, "field 'totalText'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.skbProgress, "field 'seekBar'", SeekBar.class);
    target.lastImg = Utils.findRequiredViewAsType(source, R.id.img_last, "field 'lastImg'", ImageView.class);
    target.playImg = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'playImg'", ImageView.class);
    target.nextImg = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'nextImg'", ImageView.class);
    // viewLine is declared as a plain View, so it is found without a typed cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.describeText = Utils.findRequiredViewAsType(source, R.id.text_describe, "field 'describeText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", BridgeWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before clearing the member, so the field nulls below still reach
    // the activity after this.target is null.
    TransceiverDetailActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views. This list has to match the
    // assignments in the constructor, or a view stays referenced after unbinding.
    target.loginTopView = null;
    target.iconImg = null;
    target.menuTitle = null;
    target.meunLayout = null;
    target.titleImg = null;
    target.titleText = null;
    target.currentText = null;
    target.totalText = null;
    target.seekBar = null;
    target.lastImg = null;
    target.playImg = null;
    target.nextImg = null;
    target.viewLine = null;
    target.describeText = null;
    target.webView = null;
  }
}
