/*
 * Connects LiveNewBigImgViewHolder to its row layout. The constructor finds each view in the item
 * view by id, checks its type and stores it in the matching holder field. unbind then releases
 * those references. The binding must be built before updateView touches the fields, and unbind may
 * run only once.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.TagTextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveNewBigImgViewHolder_ViewBinding implements Unbinder {
    private LiveNewBigImgViewHolder target;

    @UiThread
    public LiveNewBigImgViewHolder_ViewBinding(LiveNewBigImgViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when no view has this id or the view
        // is not of the given class. The quoted field name is used in that error message.
        target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
        target.listBottomView = Utils.findRequiredViewAsType(source, R.id.view_list_bottom, "field 'listBottomView'", ListBottomView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
        target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TagTextView.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveNewBigImgViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind call fails here instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.simpleDraweeView = null;
        target.titleText = null;
        target.root = null;
        target.listBottomView = null;
        target.check = null;
        target.tagTv = null;
        target.ivTag = null;
    }
}
