/*
 * ButterKnife binding that fills three view fields of an OnLineView from its view tree and clears
 * them on unbind. The single-argument constructor uses the target itself as the search root, and
 * each lookup throws if its id is missing or has the wrong type.
 */
package cn.mitano.newsdigest.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;

public class OnLineView_ViewBinding implements Unbinder {
  private OnLineView target;

  @UiThread
  public OnLineView_ViewBinding(OnLineView target) {
    this(target, target);
  }

  @UiThread
  public OnLineView_ViewBinding(OnLineView target, View source) {
    this.target = target;

    target.imgZhiboCpint = Utils.findRequiredViewAsType(source, R.id.img_zhibo_cpint, "field 'imgZhiboCpint'", ImageView.class);
    target.textZhiboCpint = Utils.findRequiredViewAsType(source, R.id.text_zhibo_cpint, "field 'textZhiboCpint'", TextView.class);
    target.layoutZhiboCpint = Utils.findRequiredViewAsType(source, R.id.layout_zhibo_cpint, "field 'layoutZhiboCpint'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineView target = this.target;
    // A second unbind throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgZhiboCpint = null;
    target.textZhiboCpint = null;
    target.layoutZhiboCpint = null;
  }
}
