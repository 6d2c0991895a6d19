/*
 * Binds a news item that shows a title and up to three images in the portrait layout. updateView
 * fills in the selection mark, the title with optional keyword highlighting and the images. It
 * then installs a click handler and picks a footer based on content type. Title colour is shared
 * through the DiscolorationUtil singleton. Binding applies the stored colour for the article id,
 * and a click records that id before recolouring the title.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DiscolorationUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsTypePortraitImagesViewHolder extends BaseRecyclerViewHolder {

  TextView time;
  TextView source;
  @BindView(R.id.title)
  TitleTextView title;
  @BindView(R.id.image1)
  SimpleDraweeView image1;
  @BindView(R.id.image2)
  SimpleDraweeView image2;
  @BindView(R.id.image3)
  SimpleDraweeView image3;
  @BindView(R.id.root)
  RelativeLayout root;
  @BindView(R.id.check)
  ImageView check;
  @BindView(R.id.view_time_soruce)
  TimeSourceView timeSourceView;
  @BindView(R.id.view_list_bottom)
  ListBottomView listBottomView;

  public NewsTypePortraitImagesViewHolder(View itemView) {
    super(itemView);
  }

  public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
    // The check icon only mirrors data.isSelect(), so a change in selection shows only after
    // another updateView call.
    if (data.isSelect()) {
      check.setImageResource(R.drawable.follow_author_red);
    } else {
      check.setImageResource(R.drawable.user_collect_circle);
    }

    if (!TextUtils.isEmpty(data.getTitle())) {
      // mKeyword comes from the base holder. When it is set, matches in the title are highlighted;
      // otherwise the plain title is shown. An empty title leaves the view's previous text
      // untouched.
      if (!TextUtils.isEmpty(mKeyword)) {
        SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(),
                new String[]{mKeyword});
        title.setText(titleSB);
      } else {
        title.setText(data.getTitle());
      }
    }

    // Only the first three images are shown; slots with no image are cleared.
    image1.setImageURI((Uri) null);
    image2.setImageURI((Uri) null);
    image3.setImageURI((Uri) null);
    if (data.getImages() != null) {
      if (data.getImages().size() > 0) {
        image1.setImageURI(Uri.parse((String) data.getImages().get(0)));
      }
      if (data.getImages().size() > 1) {
        image2.setImageURI(Uri.parse((String) data.getImages().get(1)));
      }
      if (data.getImages().size() > 2) {
        image3.setImageURI(Uri.parse((String) data.getImages().get(2)));
      }
    }

    root.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The article is opened first. Its id is then stored, so that later binds colour this
            // title as already read.
            GoActivityUtil.goActivity(mContext, data);
            DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
            // The recolour is delayed by 1000 ms instead of being applied at once.
            title.postDelayed(new Runnable() {
              @Override
              public void run() {
                DiscolorationUtil.getInstance(mContext).setClickColor(title);
              }
            }, 1000);
          }
        });
    DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);

    // Under the "ar" language setting the title is right-aligned.
    if (SettingUtil.getLanguage(mContext).equals("ar")) {
      title.setGravity(Gravity.RIGHT);
    }
    timeSourceView.setData(data);
    // Content types 7, 8 and 9 show the list footer, filled with the item's data, and hide the
    // time/source view. Every other type shows the time/source view, which received the data just
    // above.
    if (data.getContentType()==7||data.getContentType()==8||data.getContentType()==9){
      listBottomView.setData(data);
      listBottomView.setVisibility(View.VISIBLE);
      timeSourceView.setVisibility(View.GONE);
    }else {
      listBottomView.setVisibility(View.GONE);
      timeSourceView.setVisibility(View.VISIBLE);
    }
  }
}
