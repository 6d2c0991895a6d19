/*
 * Binds a title-only article row: the title, highlighted against mKeyword when one is set, plus
 * the description and a month-day date. An expert icon shows when the tag contains the localized
 * expert label, and the first row gets a 22dp top margin. A tap passes the item itself to
 * GoActivityUtil.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import java.text.SimpleDateFormat;

public class SpecialistTitleViewHolder  extends BaseRecyclerViewHolder {
    private TextView title;//标题
    private TextView content;//描述
    private TextView date;//时间
    private ImageView image;

    private View itemView;
    private Context mContext;

    public SpecialistTitleViewHolder(Context  mContext,View itemView) {
        super(itemView);
        this.itemView=itemView;
        this.mContext=mContext;
        title = (TextView) itemView.findViewById(R.id.txt_title);
        content = (TextView) itemView.findViewById(R.id.content);
        date = (TextView) itemView.findViewById(R.id.date);
        image = (ImageView) itemView.findViewById(R.id.image);
    }

    public void updateView(final NewsListData.NewsItemData aticle, int position) {
        // An empty title leaves the title view untouched, so a reused holder keeps the previous
        // row's title.
        if(!TextUtils.isEmpty(aticle.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                // The keyword is passed as a one-element array, and the styled builder that comes
                // back replaces the plain title.
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(aticle.getTitle(), new String[]{mKeyword});
                title.setText(titleSB);
            } else {
                title.setText(aticle.getTitle());
            }
        }
        content.setText(aticle.getDescribe());
        try {
            // The long pubTime is boxed and formatted as milliseconds. Any formatting exception is
            // swallowed and leaves the previous date text.
            SimpleDateFormat sdf=new SimpleDateFormat("MM-dd");
            date.setText(sdf.format(Long.valueOf(aticle.getPubTime())));
        }catch (Exception e){

        }
        //带专家标签时显示图标
        if (aticle.getTag()!=null&&aticle.getTag().contains(mContext.getString(R.string.special_expert))){
            image.setVisibility(View.VISIBLE);
        }else{
            image.setVisibility(View.GONE);
        }
        // Both branches set topMargin, so reused holders do not carry the first row's gap to other
        // positions.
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
                GoActivityUtil.goActivity(mContext,aticle);
            }
        });

    }
}
