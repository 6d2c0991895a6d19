/*
 * Looks up the thirteen view fields that SetActivity declares with @BindView, assigning each by
 * resource id and expected class, and nulls all of them in unbind. Lookups run against the given
 * source view, by default the window's decor view, so the layout must be set before construction.
 * Any missing id or mismatched view type stops binding with an exception that names the field.
 */
package cn.mitano.newsdigest.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.RedCircleView;
import cn.mitano.newsdigest.ui.view.TitleBar;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it also marks whether unbinding has already happened.
   */
  private SetActivity target;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the decor view so every id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // Assigns the activity's package-private fields directly, which requires this class to sit in
    // the same package.
    target.language = Utils.findRequiredViewAsType(source, R.id.language, "field 'language'", TextView.class);
    target.fontSize = Utils.findRequiredViewAsType(source, R.id.font_size, "field 'fontSize'", TextView.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    target.downloadCount = Utils.findRequiredViewAsType(source, R.id.download_count, "field 'downloadCount'", TextView.class);
    target.offlineText = Utils.findRequiredViewAsType(source, R.id.offline_text, "field 'offlineText'", TextView.class);
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'versionCode'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleBar'", TitleBar.class);
    target.readOffline = Utils.findRequiredViewAsType(source, R.id.read_offline, "field 'readOffline'", RelativeLayout.class);
    target.mRedCircleView = Utils.findRequiredViewAsType(source, R.id.red_circle, "field 'mRedCircleView'", RedCircleView.class);
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.text_user_agreement, "field 'agreementText'", TextView.class);
    target.shoujiInfoText = Utils.findRequiredViewAsType(source, R.id.text_persion_info_shouji, "field 'shoujiInfoText'", TextView.class);
    // The id layouit_invite must match the layout's id exactly as it is spelled.
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.layouit_invite, "field 'inviteLayout'", LinearLayout.class);
    target.safeLayout = Utils.findRequiredViewAsType(source, R.id.layout_safe, "field 'safeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views, matching one for one the
    // thirteen assignments in the constructor.
    target.language = null;
    target.fontSize = null;
    target.cacheSize = null;
    target.downloadCount = null;
    target.offlineText = null;
    target.versionCode = null;
    target.titleBar = null;
    target.readOffline = null;
    target.mRedCircleView = null;
    target.agreementText = null;
    target.shoujiInfoText = null;
    target.inviteLayout = null;
    target.safeLayout = null;
  }
}
