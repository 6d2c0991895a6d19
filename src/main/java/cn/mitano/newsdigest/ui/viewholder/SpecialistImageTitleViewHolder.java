/*
 * Binds one article row of an author's list: title, description, title image and a month-day date.
 * Its views are found by id in the constructor rather than through annotations. A tap converts the
 * ArticleList with toNewsItem and opens it through GoActivityUtil. The first row also gets extra
 * top margin.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialistImageTitleViewHolder  extends BaseRecyclerViewHolder {
    private TextView title;//标题
    private TextView content;//描述
    private TextView date;//时间
    private ImageView image;
    private SimpleDraweeView imageTilte;

    private View itemView;
    private Context mContext;

    public SpecialistImageTitleViewHolder(Context  mContext,View itemView) {
        super(itemView);
        this.itemView=itemView;
        this.mContext=mContext;
        title = (TextView) itemView.findViewById(R.id.txt_title);
        content = (TextView) itemView.findViewById(R.id.content);
        date = (TextView) itemView.findViewById(R.id.date);
        imageTilte = (SimpleDraweeView) itemView.findViewById(R.id.image_title);
        image = (ImageView) itemView.findViewById(R.id.image);
    }

    public void updateView(final SpecialistData.ArticleListByAuthor.ArticleList aticle, int position) {
        title.setText(aticle.getTitle());
        content.setText(aticle.getDescribe());
        // getImages is treated as a single URI string for the title image.
        imageTilte.setImageURI(Uri.parse(aticle.getImages()));
        try {
            // pubTime arrives as a string of milliseconds and is formatted in the default locale
            // and time zone. If the string is null or not a number, the exception is swallowed and
            // the date view keeps its previous text.
            SimpleDateFormat sdf=new SimpleDateFormat("MM-dd");
            date.setText(sdf.format(new Date(Long.parseLong(aticle.getPubTime()))));
        }catch (Exception e){

        }
        // Both branches set the margin because holders are reused; otherwise a holder that once
        // showed row 0 would keep its 22dp gap at later positions. The cast needs the parent to
        // supply margin layout params.
        ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)itemView.getLayoutParams();
        if(params!=null) {
            if (position==0) {
                params.topMargin = PhoneUtil.dip2px(mContext, 22.0f);
            }else{
                params.topMargin =0;
            }
            itemView.setLayoutParams(params);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext,toNewsItem(aticle));

            }
        });

    }

    /**
     * Copies the author-list article into the common news item type that goActivity and the
     * title-only row take.
     */
    public static NewsListData.NewsItemData toNewsItem(SpecialistData.ArticleListByAuthor.ArticleList aticle) {
        // Fields are copied one by one, and anything not set here keeps the NewsItemData default.
        NewsListData.NewsItemData model=new NewsListData.NewsItemData();
        model.setArticleId(aticle.getArticleId());
        model.setMenuId(aticle.getMenuId());
        model.setTitle(aticle.getTitle());
        model.setDescribe(aticle.getDescribe());
        try {
            // If pubTime does not parse, the model's pubTime stays unset and the rest of the copy
            // still completes.
            model.setPubTime(Long.parseLong(aticle.getPubTime()));
        }catch (NumberFormatException e){

        }
        model.setEditor(aticle.getEditor());
        model.setArtUrl(aticle.getArtUrl());
        model.setBodyUrl(aticle.getBodyUrl());
        model.setVideoUrl(aticle.getVideoUrl());
        model.setVideoartUrl(aticle.getVideoartUrl());
        model.setContentType(aticle.getContentType());
        model.setNewsType(aticle.getNewsType());
        return model;
    }
}
