/*
 * Connects QuoteView's @BindView fields to views in its inflated layout. ButterKnife.bind(this,
 * this) in QuoteView constructs this class, which looks up each id under the source view and
 * stores the typed view in the matching field. unbind reverses this by setting every field to
 * null, and it can run only once per binding.
 */
package cn.mitano.newsdigest.ui.view;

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

public class QuoteView_ViewBinding implements Unbinder {
  private QuoteView target;

  @UiThread
  public QuoteView_ViewBinding(QuoteView target) {
    // Passing the target as the source searches the view's own hierarchy, which is where QuoteView
    // inflates view_quote.
    this(target, target);
  }

  @UiThread
  public QuoteView_ViewBinding(QuoteView target, View source) {
    this.target = target;

    // If an id is missing or its view has another class, findRequiredViewAsType throws with the
    // quoted field description in its message. A layout change therefore fails at bind time
    // instead of as a later null dereference.
    target.chianLayout = Utils.findRequiredViewAsType(source, R.id.layout_quote_china, "field 'chianLayout'", LinearLayout.class);
    target.thirdLayout = Utils.findRequiredViewAsType(source, R.id.layout_quote_third, "field 'thirdLayout'", RelativeLayout.class);
    target.titleTetx = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTetx'", TextView.class);
    target.sourceText = Utils.findRequiredViewAsType(source, R.id.text_source, "field 'sourceText'", TextView.class);
    target.avavtrImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avavtrImg'", ImageView.class);
    target.quoteImg = Utils.findRequiredViewAsType(source, R.id.img_quote, "field 'quoteImg'", ImageView.class);
    target.twitterLayout = Utils.findRequiredViewAsType(source, R.id.layout_twitter, "field 'twitterLayout'", RelativeLayout.class);
    target.quoteTwitterImg = Utils.findRequiredViewAsType(source, R.id.img_quote_twitter, "field 'quoteTwitterImg'", ImageView.class);
    target.twitterImgLayout = Utils.findRequiredViewAsType(source, R.id.layout_twitter_img, "field 'twitterImgLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the check above and throws
    // instead of touching the view again.
    this.target = null;

    target.chianLayout = null;
    target.thirdLayout = null;
    target.titleTetx = null;
    target.sourceText = null;
    target.avavtrImg = null;
    target.quoteImg = null;
    target.twitterLayout = null;
    target.quoteTwitterImg = null;
    target.twitterImgLayout = null;
  }
}
