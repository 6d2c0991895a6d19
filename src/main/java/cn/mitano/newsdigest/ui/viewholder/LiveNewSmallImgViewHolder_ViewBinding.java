/*
 * Connects LiveNewSmallImgViewHolder to its row layout. The constructor looks up each view in the
 * item view by id, checks it against the expected class, such as RelativeLayout for root or
 * ContentTextView for the description, and assigns it to the holder field of the same name. unbind
 * drops every one of those references again. It must be constructed before updateView reads the
 * fields, and unbind is allowed only once per binding.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.view.ContentTextView;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.SpecialistBottomView;
import cn.mitano.newsdigest.ui.view.TagTextView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveNewSmallImgViewHolder_ViewBinding implements Unbinder {
    private LiveNewSmallImgViewHolder target;

    @UiThread
    public LiveNewSmallImgViewHolder_ViewBinding(LiveNewSmallImgViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the layout lacks the id or the view has
        // another class. The quoted field name identifies which one failed.
        target.describeText = Utils.findRequiredViewAsType(source, R.id.text_describe, "field 'describeText'", ContentTextView.class);
        target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleText'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.listBottomView = Utils.findRequiredViewAsType(source, R.id.view_list_bottom, "field 'listBottomView'", ListBottomView.class);
        target.flTag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", FrameLayout.class);
        target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TagTextView.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
        target.timeSourceView = Utils.findRequiredViewAsType(source, R.id.time_source_view, "field 'timeSourceView'", TimeSourceView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
        target.specialistBottomView = Utils.findRequiredViewAsType(source, R.id.view_specialist_bottom, "field 'specialistBottomView'", SpecialistBottomView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveNewSmallImgViewHolder target = this.target;
        // Reading and clearing target first makes a repeated unbind fail fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the holder stop referencing the item view's widgets after
        // unbinding.
        target.describeText = null;
        target.simpleDraweeView = null;
        target.titleText = null;
        target.root = null;
        target.listBottomView = null;
        target.flTag = null;
        target.tagTv = null;
        target.ivTag = null;
        target.timeSourceView = null;
        target.check = null;
        target.specialistBottomView = null;
    }
}
