/*
 * Fills a comment row from one comment model: the user part sets the name and avatar, then the
 * comment text is set.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.CommentListModel;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One comment line of the comment marquee: the commenter's avatar and name, then the comment.
 */
public class CommnetOrdinaryView extends LinearLayout {

    private final SimpleDraweeView headImage;
    private final TextView username;
    private final TextView content;

    public CommnetOrdinaryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_commnet_ordinary, this, true);
        headImage = (SimpleDraweeView) findViewById(R.id.head_image);
        username = (TextView) findViewById(R.id.username);
        content = (TextView) findViewById(R.id.content);
    }

    public void setData(CommentListModel.CommentItemModel model) {
        // A null model leaves whatever the row showed before.
        if (model == null) {
            return;
        }
        // Without a user, the name and avatar keep their previous values and only the content
        // changes.
        if (model.getUser() != null) {
            username.setText(model.getUser().getUserName());
            if (!TextUtils.isEmpty(model.getUser().getAvatar())) {
                headImage.setImageURI(Uri.parse(model.getUser().getAvatar()));
            } else {
                // A null URI drops the earlier image instead of keeping it.
                headImage.setImageURI((Uri) null);
            }
        }
        content.setText(model.getContent());
    }
}
