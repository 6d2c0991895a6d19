/*
 * Draws the footer row of a news list item: publish time, location, source name, and a tag shown
 * either as an image or as coloured text. setData fills these from a NewsItemData and makes the
 * source name open the subscription screen for the item's sub-menu. That sub-menu is found in a
 * list stored by ObjectDataUtil under "submenu". setType restyles the row by item type, swapping
 * icons and colours and moving the source name into tvType or the live-row views. Both methods
 * change the visibility of the same views, so whichever runs last decides what shows.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.SubscribeActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.AppUtils;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.ObjectDataUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ListBottomView extends RelativeLayout {

    private Context mContext;
    private TextView playTimeText;
    private TextView locationText;
    private TextView typeText;
    private TextView tvType;
    private RelativeLayout rlType;
    private RelativeLayout rlLive;
    private TextView titleText;
    /**
     * Passed only when loading the live tag image in setType; the tag image in setData loads with
     * ImageLoader's default options.
     */
    private DisplayImageOptions options;
    private TagTextView tagTextView;
    private TagTextView tagTvLive;
    private ImageView locationView;
    private ImageView ivTag;
    private ImageView ivTagLive;
    private ImageView timeView;
    private TextView tvLive;


    public ListBottomView(Context context) {
        super(context);
        this.mContext = context;
        initData();
        initViews();
        initAction();
    }

    public ListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initData();
        initViews();
        initAction();
    }

    public ListBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initData();
        initViews();
        initAction();
    }

    private void initData() {
        // Built before initViews runs. Images are scaled exactly to the target view, EXIF
        // orientation is honoured, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.item_list_bottom, this, true);
        playTimeText = (TextView) findViewById(R.id.text_play_time);
        locationText = (TextView) findViewById(R.id.text_location);
        typeText = (TextView) findViewById(R.id.text_type);
        tagTextView = (TagTextView) findViewById(R.id.type_icon);
        ivTag = (ImageView) findViewById(R.id.iv_tag);
        locationView = (ImageView) findViewById(R.id.img_location);
        timeView = (ImageView) findViewById(R.id.img_play_time);
        tvType = (TextView) findViewById(R.id.tv_type);
        rlType = (RelativeLayout) findViewById(R.id.layout_type);
        rlLive = (RelativeLayout) findViewById(R.id.rl_live);
        tagTvLive = (TagTextView) findViewById(R.id.tag_tv_live);
        ivTagLive = (ImageView) findViewById(R.id.iv_tag_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
    }

    private void initAction() {

    }

    public void setData(final NewsListData.NewsItemData data) {
        locationText.setText(data.getLocation());


        // A pubTime of 0 hides the time text instead of showing an elapsed time. Otherwise
        // AppUtils.isLiveNotice(data) is passed to DateUtil.ElapsedTime as its third argument.
        if (data.getPubTime() != 0) {
            playTimeText.setVisibility(VISIBLE);
            String str = DateUtil.ElapsedTime(data.getPubTime(),mContext, AppUtils.isLiveNotice(data));
            playTimeText.setText(str);
        } else {
            playTimeText.setVisibility(GONE);
        }

        // A tag image URL takes priority: the text tag is hidden and the image loaded. Without
        // one, the text tag shows, and its colour and text change only when those fields are set,
        // so an unset value keeps what the view already had.
        if (!TextUtils.isEmpty(data.getTagUrl())) {
            tagTextView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(String.valueOf(Uri.parse(data.getTagUrl())), ivTag);
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
            tagTextView.setVisibility(View.VISIBLE);
            if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                // A 0x prefix becomes # for Color.parseColor; for example, 0x3A8EE6 becomes
                // #3A8EE6. Colour strings parseColor cannot parse make it throw.
                tagTextView.setTextColor(Color.parseColor(data.getTagcolor().replace("0x","#")));
            }
            if (data.getTag() != null) {
                tagTextView.setTextContent(data.getTag());
            }
        }
        if (TextUtils.isEmpty(data.getLocation())) {
            locationView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(data.getSourceName())) {
            typeText.setVisibility(View.GONE);
        } else {
            typeText.setText(data.getSourceName());
            typeText.setVisibility(View.VISIBLE);
        }

        // The listener captures this call's data, so each setData rebinds the click to the current
        // item.
        typeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubscribeActivity.class);
                // The list is read when the click happens; if nothing is stored, the click does
                // nothing.
                List<NewsListData.SubMenu> submenu = (List<NewsListData.SubMenu>) ObjectDataUtil.getObjectData("submenu");
                if (submenu != null) {
                    int index = 0;
                    boolean isExit = false;
                    for (int i = 0; i < submenu.size(); i++) {
                        // The item's submenuId is parsed as an int and compared with each menu id.
                        // An empty submenuId never matches, and a non-numeric one makes
                        // Integer.parseInt throw NumberFormatException. For example, "12" matches
                        // the first entry whose getMenuId() is 12, and the loop stops there.
                        if (!TextUtils.isEmpty(data.getSubmenuId()) && submenu.get(i).getMenuId() == Integer.parseInt(data.getSubmenuId())) {
                            index = i;
                            isExit = true;
                            break;
                        }
                    }
                    if (isExit) {
                        NewsListData.SubMenu itemData = submenu.get(index);

                        SubscribeData subscribeData = new SubscribeData();
                        // The stored subscription entry for this menu id is used when
                        // SubscribeUtil has one. Otherwise a placeholder is built from the menu's
                        // name and id and flagged with setNoExist(true).
                        SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(mContext, itemData.getMenuId() + "");
                        if (subscribeItemData == null) {
                            // SubscribeItemData is an inner class, so it must be created through a
                            // SubscribeData instance.
                            subscribeItemData = subscribeData.new SubscribeItemData();
                            subscribeItemData.setTitle(itemData.getMenuName());
                            subscribeItemData.setMenuId(itemData.getMenuId() + "");
                            subscribeItemData.setNoExist(true);
                        }
                        // SubscribeActivity receives the item under the extra key "data".
                        intent.putExtra("data",subscribeItemData);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Types 10011, 10012 and 10003 each have their own branch; any other value only resets the
     * icons and text colours. The first two hide rlType and show the source name in tvType. 10003
     * hides rlType and fills the rlLive views, including their own tag.
     */
    public void setType(int type, final NewsListData.NewsItemData data) {
        if (type == 10011) {
            locationView.setImageResource(R.drawable.address_icon_zhibo);
            timeView.setImageResource(R.drawable.time_icon_zhibo);
            playTimeText.setTextColor(mContext.getResources().getColor(R.color.live_time));
            locationText.setTextColor(mContext.getResources().getColor(R.color.live_time));
            tvType.setTextColor(mContext.getResources().getColor(R.color.live_time));
            tvType.setBackgroundResource(R.drawable.bg_source_type_grey);
            rlType.setVisibility(GONE);
            // tvType is shown first and then hidden again if the source name is empty, so the name
            // alone decides its final state.
            tvType.setVisibility(VISIBLE);

            if (TextUtils.isEmpty(data.getSourceName())) {
                tvType.setVisibility(GONE);
            } else {
                tvType.setText(data.getSourceName());
                tvType.setVisibility(VISIBLE);
            }
            // In this branch the location icon is also shown again whenever a location exists.
            if (TextUtils.isEmpty(data.getLocation())) {
                locationView.setVisibility(GONE);
            } else {
                locationView.setVisibility(VISIBLE);
            }
        } else if (type == 10012) {
            locationView.setImageResource(R.drawable.location_icon);
            timeView.setImageResource(R.drawable.time_icon);
            // The same fixed ARGB literal is used for all default-styled text in this method.
            playTimeText.setTextColor(0xffC9C9C9);
            locationText.setTextColor(0xffC9C9C9);
            tvType.setTextColor(0xffC9C9C9);
            tvType.setBackgroundResource(R.drawable.bg_source_type_grey);

            rlType.setVisibility(GONE);
            tvType.setVisibility(VISIBLE);

            if (TextUtils.isEmpty(data.getSourceName())) {
                tvType.setVisibility(GONE);
            } else {
                tvType.setText(data.getSourceName());
                tvType.setVisibility(VISIBLE);
            }
        } else if (type == 10003) {
            locationView.setImageResource(R.drawable.location_icon);
            timeView.setImageResource(R.drawable.time_icon);
            playTimeText.setTextColor(0xffC9C9C9);
            locationText.setTextColor(0xffC9C9C9);
            rlType.setVisibility(GONE);
            rlLive.setVisibility(VISIBLE);
            tvLive.setVisibility(VISIBLE);


            if (TextUtils.isEmpty(data.getSourceName())) {
                tvLive.setVisibility(GONE);
            } else {
                tvLive.setText(data.getSourceName());
                tvLive.setVisibility(VISIBLE);
            }
            // Follows the tag rules in setData, but on the live-row views and using this view's
            // image options.
            if (!TextUtils.isEmpty(data.getTagUrl())) {
                tagTvLive.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(String.valueOf(Uri.parse(data.getTagUrl())), ivTagLive, options);
                ivTagLive.setVisibility(View.VISIBLE);
            } else {
                ivTagLive.setVisibility(View.GONE);
                tagTvLive.setVisibility(View.VISIBLE);
                if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                    tagTvLive.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
                }
                if (data.getTag() != null) {
                    tagTvLive.setTextContent(data.getTag());
                }
            }

        } else {
            // Any other type resets only icons and colours; rlType, tvType and rlLive keep
            // whatever visibility they had.
            locationView.setImageResource(R.drawable.location_icon);
            timeView.setImageResource(R.drawable.time_icon);
            playTimeText.setTextColor(0xffC9C9C9);
            locationText.setTextColor(0xffC9C9C9);
        }
    }
}
