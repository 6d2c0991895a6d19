/*
 * Binds the top block of a live page: a header view, a horizontal strip of captioned images, an
 * optional row of venue chips and an optional row of date chips. updateView drives everything. It
 * fills the header and rebuilds the image strip. It builds the venue and date rows once, through
 * addHcView and addDataView. It also toggles each section's visibility and writes presence flags
 * through ObjectDataUtil. Chip taps only restyle the chips and post HcEvent or DateXcEvent on the
 * default EventBus, and header height changes are posted as HeadViewEvent. hcViewList and
 * dateViewList hold the chip TextViews in display order, with the All chip at index 0.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.ImagesZoomActivity;
import cn.mitano.newsdigest.ui.adapter.LiveHuiChangAdapter;
import cn.mitano.newsdigest.ui.data.DateFifterModel;
import cn.mitano.newsdigest.ui.data.ImageListData;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.LiveTopData;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.DateXcEvent;
import cn.mitano.newsdigest.ui.event.HcEvent;
import cn.mitano.newsdigest.ui.event.HeadViewEvent;
import cn.mitano.newsdigest.ui.util.ObjectDataUtil;
import cn.mitano.newsdigest.ui.view.LiveFragmentHeadView;
import cn.mitano.newsdigest.ui.view.ZhiBoLineView;
import cn.mitano.newsdigest.ui.widget.LiveHScrollView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveHScrollViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.scroll_linear)
    LinearLayout linearLayout;
    @BindView(R.id.scroll_linear_huichang)
    LinearLayout huichangLayout;
    @BindView(R.id.scroll_linear_date)
    LinearLayout dateLayout;
    @BindView(R.id.layout_scroll)
    LinearLayout imageScrollLayout;
    @BindView(R.id.view_line)
    ZhiBoLineView lineView;
    @BindView(R.id.view_placeholder_left)
    View leftLineView;
    @BindView(R.id.view_placeholder_right)
    View rightLineView;

    @BindView(R.id.live_fragment_head_view)
    LiveFragmentHeadView liveFragmentHeadView;

    @BindView(R.id.live_hscroll)
    LiveHScrollView LiveHScroll;
    @BindView(R.id.live_hscroll_huichang)
    LiveHScrollView huichangHScroll;
    @BindView(R.id.live_hscroll_date)
    LiveHScrollView dateScroll;


    private LiveHuiChangAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    private Context mContext;

    /**
     * Venue chip labels in on-screen order; index 0 is All and index i + 1 is the i-th
     * ';'-separated location.
     */
    private List<TextView> hcViewList;
    /**
     * Date chip labels in on-screen order; index 0 is All and index k maps to daysList entry k -
     * 1.
     */
    private List<TextView> dateViewList;

    /**
     * Day list captured on the first date-row build; the chip listeners read it to turn a tapped
     * index into the origin value sent in DateXcEvent.
     */
    private List<DateFifterModel> daysList;

    /**
     * Index of the venue chip last tapped, written by the chip listeners.
     */
    private int selectPotion = 0;

    /**
     * Prepares empty chip lists and a horizontal LinearLayoutManager. It registers the given
     * context with the default EventBus only if it is not registered yet, so building several
     * holders for one context registers it a single time.
     */
    public LiveHScrollViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;

        hcViewList = new ArrayList<>();
        dateViewList = new ArrayList<>();

        adapter = new LiveHuiChangAdapter(mContext);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (!EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().register(context);
        }

    }

    /**
     * Only the header listener and header data are set unconditionally. Every other section is
     * touched only when liveItemData and its image list are non-null, and it keeps its previous
     * state otherwise. liveTopData is dereferenced inside that block, so it must be non-null
     * whenever liveItemData has images.
     */
    public void updateView(LiveListData.LiveItemData liveItemData, final Context context, LiveTopData liveTopData, LiveData liveData) {
        // Each bind replaces the listener; every reported header height is forwarded as a
        // HeadViewEvent(0) on the default EventBus.
        liveFragmentHeadView.setOnTextViewHeightChangedListener(new LiveFragmentHeadView.OnTextViewHeightChangedListener() {
            @Override
            public void onHeightChanged(float height) {
                HeadViewEvent headViewEvent = new HeadViewEvent(0);
                headViewEvent.setHeight(height);
                EventBus.getDefault().post(headViewEvent);
            }
        });

        liveFragmentHeadView.setData(liveTopData);

        if (liveItemData != null && liveItemData.getImages() != null) {
            //大图模式加边距
            if (liveItemData.getFrom() == 8) {
                liveFragmentHeadView.setLayoutPadding();
            } else if (liveItemData.getFrom() == 7) {

            } else if (liveItemData.getFrom() == 9) {

            }

            // One detail object, one item and one image list are shared by every row's click
            // listener. The loop keeps appending to list and re-attaching it, so by the time a row
            // is tapped the detail object holds all the images.
            final NewsDetailData newsDetailData = new NewsDetailData();
            final NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
            final List<ImageListData.ImageItemData> list = new ArrayList<>();


            // Clearing first makes the child count equal i on each pass. The add check below
            // therefore passes every time and row i lands at index i, so row index always equals
            // image index.
            linearLayout.removeAllViews();
            for (int i = 0; i < liveItemData.getImages().size(); i++) {
                // Written once per image, so the flag is set to true only when the list has at
                // least one entry.
                ObjectDataUtil.putObjectData("isHaveImages", true);
                final int j = i;
                LinearLayout linear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.live_image, null);
                TextView text = (TextView) linear.findViewById(R.id.text_describe);
                SimpleDraweeView img = (SimpleDraweeView) linear.findViewById(R.id.img);

                ImageListData imageListData = new ImageListData();
                ImageListData.ImageItemData imageItemData = imageListData.new ImageItemData();
                imageItemData.setImgUrl(liveItemData.getImages().get(i).getImgUrl());
                imageItemData.setDescribe(liveItemData.getImages().get(i).getDescribe());

                text.setText(Html.fromHtml(liveItemData.getImages().get(i).getDescribe()));
                img.setImageURI(Uri.parse(liveItemData.getImages().get(i).getImgUrl()));

                list.add(imageItemData);
                if (linearLayout.getChildCount() < liveItemData.getImages().size()) {
                    // A row with an empty URL is still added but hidden, so later positions stay
                    // aligned with the image list. For example, URLs ["", a] give a hidden row 0
                    // and a visible row 1 that opens the zoom screen at position 1.
                    if (liveItemData.getImages().get(i).getImgUrl().equalsIgnoreCase("")) {
                        linear.setVisibility(View.GONE);
                    }
                    linearLayout.addView(linear, i);
                }
                linearLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ImagesZoomActivity on the shared detail object, starting at this
                        // row's index j, with an empty article id and isFind set to true.
                        Intent intent = new Intent(context, ImagesZoomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newsDetailData", newsDetailData);
                        bundle.putString("articleId", "");
                        bundle.putInt("imagepostion", j);
                        bundle.putBoolean("isFind", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                newsItemData.setImgList(list);
                newsDetailData.setInfo(newsItemData);
            }

            if (liveItemData.getImages() == null || liveItemData.getImages().size() == 0) {
                LiveHScroll.setVisibility(View.GONE);
                imageScrollLayout.setVisibility(View.GONE);
            } else {
                // The strip is shown only if at least one URL is non-empty. With ["", ""],
                // isNothing stays true and the strip is hidden; with ["", "x"], the loop breaks at
                // i = 1 and the strip is shown.
                boolean isNothing = true;
                for (int i = 0; i < liveItemData.getImages().size(); i++) {
                    if (!liveItemData.getImages().get(i).getImgUrl().equalsIgnoreCase("")) {
                        isNothing = false;
                        break;
                    }
                }

                if (isNothing) {
                    LiveHScroll.setVisibility(View.GONE);
                    imageScrollLayout.setVisibility(View.GONE);
                } else {
                    LiveHScroll.setVisibility(View.VISIBLE);
                    imageScrollLayout.setVisibility(View.VISIBLE);
                }
            }


            //直播会场数据
            if (liveTopData != null && liveTopData.getLocation() != null) {
                // Venue chips are built only for a non-empty location string; the row's visibility
                // is decided separately below.
                if (!liveTopData.getLocation().equals("")) {
                    addHcView(liveTopData);
                }
            }

            //直播事件轴时间数据
            if (liveData != null && liveData.getDaysList() != null && liveData.getDaysList().size() > 0) {
                // The date row needs both a non-empty day list and getHasDate() == 1. In every
                // other case it is hidden and isHaveDate is stored as false.
                if (liveTopData.getHasDate() == 1) {
                    dateScroll.setVisibility(View.VISIBLE);
                    ObjectDataUtil.putObjectData("isHaveDate", true);
                    addDataView(liveTopData, liveData.getDaysList());
                } else {
                    dateScroll.setVisibility(View.GONE);
                    ObjectDataUtil.putObjectData("isHaveDate", false);
                }
            } else {
                dateScroll.setVisibility(View.GONE);
                ObjectDataUtil.putObjectData("isHaveDate", false);
            }

            //判断会场是否为空
            if (TextUtils.isEmpty(liveTopData.getLocation())) {
                huichangHScroll.setVisibility(View.GONE);
                ObjectDataUtil.putObjectData("isHaveLocation", false);
            } else {
                huichangHScroll.setVisibility(View.VISIBLE);
                ObjectDataUtil.putObjectData("isHaveLocation", true);
            }

            lineView.setData(liveItemData.getFrom());
        }

    }

    /**
     * Builds the venue row only while huichangLayout is empty, so later binds never add chips,
     * even if the location string changed. On those later binds, a refresh-all top data only moves
     * the highlight back to the All chip.
     */
    private void addHcView(LiveTopData topData) {
        if (huichangLayout.getChildCount() == 0) {
            if (topData.getLocation() != null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_huichang, null);
                TextView titleText = (TextView) view.findViewById(R.id.text_title);
                titleText.setText(mContext.getString(R.string.text_all));

                huichangLayout.addView(view);
                hcViewList.add(titleText);


                // All starts out selected, with the selected background and red text.
                titleText.setBackgroundResource(R.drawable.back_live_xianchang_text_selecter);
                titleText.setTextColor(0xffe63b3b);
                // String.split drops trailing empty pieces, so "A;B;" yields the chips All, A, B.
                // "A;;B" yields an empty chip between A and B.
                String[] locations = topData.getLocation().split(";");

                for (int i = 0; i < locations.length; i++) {
                    View hcview = LayoutInflater.from(mContext).inflate(R.layout.item_live_huichang, null);
                    TextView text = (TextView) hcview.findViewById(R.id.text_title);
                    text.setText(Html.fromHtml(locations[i]));
                    huichangLayout.addView(hcview);
                    hcViewList.add(text);
                }
            }


            // Listeners are attached over the whole list, All included; j fixes each chip's index
            // for its closure.
            for (int i = 0; i < hcViewList.size(); i++) {
                final int j = i;
                hcViewList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPotion = j;
                        allNoSelect();
                        hcViewList.get(j).setBackgroundResource(R.drawable.back_live_xianchang_text_selecter);
                        hcViewList.get(j).setTextColor(0xffe63b3b);

                        HcEvent hcEvent = new HcEvent(0);
                        // All is recognised by its label text and sends an empty location; any
                        // other chip sends its own displayed text.
                        if (hcViewList.get(j).getText().toString().equals(mContext.getString(R.string.text_all))) {
                            hcEvent.setLocation("");
                        } else {
                            hcEvent.setLocation(hcViewList.get(j).getText().toString());
                        }
                        EventBus.getDefault().post(hcEvent);
                    }
                });
            }

        } else {
            // Only the highlight changes here; selectPotion keeps the index of the last tapped
            // chip.
            if (topData.isRefreshAll()) {
                allNoSelect();
                if (hcViewList.get(0) != null) {
                    hcViewList.get(0).setBackgroundResource(R.drawable.back_live_xianchang_text_selecter);
                    hcViewList.get(0).setTextColor(0xffe63b3b);
                }
            }
        }
    }

    /**
     * Returns every venue chip to the unselected background and grey text.
     */
    private void allNoSelect() {
        for (int i = 0; i < hcViewList.size(); i++) {
            hcViewList.get(i).setBackgroundResource(R.drawable.back_live_xianchang_text);
            hcViewList.get(i).setTextColor(0xff6e6e6e);
        }
    }

    /**
     * Uses the same once-only pattern as the venue row, but date chips change only their text
     * colour, never their background. daysList is captured on the first build, and lists passed on
     * later binds are ignored.
     */
    private void addDataView(LiveTopData topData, List<DateFifterModel> list) {
        if (dateLayout.getChildCount() == 0) {
            daysList = list;
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_huichang_date, null);
            TextView titleText = (TextView) view.findViewById(R.id.text_title);
            titleText.setText(mContext.getString(R.string.text_all));
            dateLayout.addView(view);
            dateViewList.add(titleText);

            titleText.setTextColor(0xffe63b3b);
            for (int i = 0; i < list.size(); i++) {
                View hcview = LayoutInflater.from(mContext).inflate(R.layout.item_live_huichang_date, null);
                TextView text = (TextView) hcview.findViewById(R.id.text_title);
                text.setText(Html.fromHtml(list.get(i).getFormatTime()));
                dateLayout.addView(hcview);
                dateViewList.add(text);
            }


            for (int i = 0; i < dateViewList.size(); i++) {
                final int j = i;
                dateViewList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allDateNoSelect();
                        dateViewList.get(j).setTextColor(0xffe63b3b);

                        DateXcEvent dateXcEvent = new DateXcEvent(0);
                        if (dateViewList.get(j).getText().toString().equals(mContext.getString(R.string.text_all))) {
                            dateXcEvent.setDate("");
                        } else {
                            // Index 0 is All, so chip j maps to daysList entry j - 1. Tapping the
                            // third chip (j = 2) sends the origin of daysList.get(1) as a string.
                            dateXcEvent.setDate(daysList.get(j - 1).getOrigin() + "");
                        }
                        EventBus.getDefault().post(dateXcEvent);
                    }
                });

            }

        } else {

            // A refresh-all bind puts the red highlight back on the All chip.
            if (topData.isRefreshAll()) {
                allDateNoSelect();
                if (dateViewList.get(0) != null) {
                    dateViewList.get(0).setTextColor(0xffe63b3b);
                }
            }
        }
    }


    /**
     * Greys every date chip; the click handler then reddens the chosen one.
     */
    private void allDateNoSelect() {
        for (int i = 0; i < dateViewList.size(); i++) {
            dateViewList.get(i).setTextColor(0xff6e6e6e);
        }
    }
}
