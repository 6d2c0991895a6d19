/*
 * Binds a list row with a title, a description and one of three bottom bars. Its @BindView fields
 * are filled by NewsTypeTitleDescriptionViewHolder_ViewBinding. updateView sets the selection
 * mark, the title (highlighted for the inherited mKeyword), the description, the click handling,
 * the read colors and the bottom bar from the item's content type and author name.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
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
import cn.mitano.newsdigest.ui.view.ContentTextView;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.SpecialistBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

/**
 * 标题和描述模式
 */
public class NewsTypeTitleDescriptionViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.title)
    TitleTextView title;
    TextView source;
    TextView time;
    @BindView(R.id.check)
    ImageView check;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.view_time_soruce)
    TimeSourceView timeSourceView;

    @BindView(R.id.descrip)
    ContentTextView descrip;


    @BindView(R.id.view_list_bottom)
    ListBottomView listBottomView;

    @BindView(R.id.view_specialist_bottom)
    SpecialistBottomView specialistBottomView;

    public NewsTypeTitleDescriptionViewHolder(View itemView) {
        super(itemView);
    }

    //设置View
    public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
        // Selected items show follow_author_red and others user_collect_circle.
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                title.setText(titleSB);
            } else {
                title.setText(data.getTitle());
            }
        }
        // An empty description clears the previous text on a recycled holder.
        if (!TextUtils.isEmpty(data.getDescribe())) {
            descrip.setText(data.getDescribe());
        } else {
            descrip.setText("");
        }
        // On a click, both title and description are recolored 1000 ms later, matching the two
        // colors applied at bind time.
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                //根据动静止改变title颜色
                title.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                        DiscolorationUtil.getInstance(mContext).setClickColor(descrip);
                    }
                }, 1000);

            }
        });
        // Title and description colors are both reapplied for this article id on every bind, by
        // separate DiscolorationUtil calls.
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);
        DiscolorationUtil.getInstance(mContext).initDesColor(data.getArticleId(), descrip);
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            title.setGravity(Gravity.RIGHT);
        }

        //不同的状态显示不同的底
        if (data.getContentType() == 7
                || data.getContentType() == 8
                || data.getContentType() == 9) {
            listBottomView.setData(data);
            listBottomView.setType(10003, data);
            listBottomView.setVisibility(View.VISIBLE);
            timeSourceView.setVisibility(View.GONE);
            specialistBottomView.setVisibility(View.GONE);
        } else {
            listBottomView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getAuthName())) {
                specialistBottomView.setVisibility(View.VISIBLE);
                specialistBottomView.setData(data);
                timeSourceView.setVisibility(View.GONE);
            } else {
                timeSourceView.setData(data);
                timeSourceView.setVisibility(View.VISIBLE);
                specialistBottomView.setVisibility(View.GONE);
            }
        }
    }

}
