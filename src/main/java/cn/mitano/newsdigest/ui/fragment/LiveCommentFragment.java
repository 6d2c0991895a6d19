/*
 * Shows the question-and-comment list for one article in a RecyclerView, with a button that
 * switches the ordering between newest and hottest. initData reads the article from the arguments,
 * builds the data source, adapter and loading helper, and registers on the default EventBus;
 * initActions relies on those objects to wire the list, the toggle and load-more, then starts the
 * first refresh. getComment is the only place a list request is sent: a refresh replaces the
 * adapter contents, a load-more appends to them, and both rewrite the header text from the
 * response info. A LiveCommentEvent adds one new item to the list at insertPosition.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.CommentListActivity;
import cn.mitano.newsdigest.ui.adapter.CommentAdapter;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LiveCommentEvent;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.widget.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class LiveCommentFragment extends BaseFragment {
    /**
     * Stays null when the host context does not implement FragmentLisenter.
     */
    private FragmentLisenter lisenter;
    @BindView(R.id.no_data)
    RelativeLayout nodataLayout;
    @BindView(R.id.recyclerview)
    MyRecyclerView recyclerView;
    private CommentAdapter adapter;
    /**
     * Article item read from the "mData" argument; its id is sent with every list request.
     */
    private NewsListData.NewsItemData mData;
    private CommentSoure commentSoure;
    private CommentListModel.CommentItemModel replyModel;
    private int replyType;
    private LoadingUtil loadingUtil;
    private boolean first = true;
    /**
     * Page number sent by the next load-more request; starts at 0.
     */
    private int pageindex = 0;
    /**
     * Index where event-delivered comments are inserted; this class never changes it, so they go
     * to the top.
     */
    private int insertPosition = 0;
    /**
     * Ordering key sent with each request; the toggle button flips it between the two values.
     */
    private String listType = "newlist";//newlist : 最新    hotlist : 最热
    @BindView(R.id.img_comment_type)
    ImageView typeCommentImg;
    @BindView(R.id.text_comment_count)
    TextView countComentText;

    /**
     * The bundle must hold a serializable "mData" entry, because getComment calls
     * mData.getArticleId() without a null check.
     */
    public static LiveCommentFragment getInstance(Bundle mBundle) {
        LiveCommentFragment fragment = new LiveCommentFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is done only after the instanceof check, so a host without the interface simply
        // leaves the listener unset.
        if (context instanceof FragmentLisenter) {
            lisenter = (FragmentLisenter) context;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_live_comment_fragment;
    }

    @Override
    public void initData(Bundle mBundle) {
        // mBundle is dereferenced directly here, so the fragment expects non-null arguments.
        mData = (NewsListData.NewsItemData) mBundle.getSerializable("mData");
        commentSoure = new CommentSoure(mContext);
        adapter = new CommentAdapter(mContext,mData,CommentListActivity.TYPE_ASK);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(mContext);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {

    }


    @Override
    public void initActions() {
        // The first image is chosen from the saved language; this chain has no else branch, so any
        // other language keeps the image set by the layout.
        if ("en".equals(SettingUtil.getLanguage(mContext))) {
            typeCommentImg.setImageResource(R.drawable.comment_new_btn_en);
        } else if ("ja".equals(SettingUtil.getLanguage(mContext))) {
            typeCommentImg.setImageResource(R.drawable.comment_new_btn_ja);
        } else if ("ko".equals(SettingUtil.getLanguage(mContext))) {
            typeCommentImg.setImageResource(R.drawable.comment_new_btn_ko);
        } else if ("de".equals(SettingUtil.getLanguage(mContext))) {
            typeCommentImg.setImageResource(R.drawable.comment_new_btn_de);
        } else if ("es".equals(SettingUtil.getLanguage(mContext))) {
            typeCommentImg.setImageResource(R.drawable.comment_new_btn_es);
        } else if ("ru".equals(SettingUtil.getLanguage(mContext))) {
            typeCommentImg.setImageResource(R.drawable.comment_new_btn_ru);
        } else if ("ar".equals(SettingUtil.getLanguage(mContext))) {
            typeCommentImg.setImageResource(R.drawable.comment_new_btn_ar);
        } else if ("fr".equals(SettingUtil.getLanguage(mContext))) {
            typeCommentImg.setImageResource(R.drawable.comment_new_btn_fr);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list requests the next page with refresh false, so the results
        // are appended.
        recyclerView.setCallBack(new MyRecyclerView.LoadMoreCallBack() {
            @Override
            public void onLoadMore() {
                getComment(false);
            }
        });
        // The tag tracks the same value as listType.
        typeCommentImg.setTag("newlist");
        typeCommentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "newlist" switches to "hotlist", and any other value switches back to "newlist";
                // each branch falls back to the generic image for unlisted languages.
                if (TextUtils.equals("newlist",listType)){
                    typeCommentImg.setTag("hotlist");
                    listType = "hotlist";
                    if ("en".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn_en);
                    } else if ("ja".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn_ja);
                    } else if ("ko".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn_ko);
                    } else if ("de".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn_de);
                    } else if ("es".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn_es);
                    } else if ("ru".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn_ru);
                    } else if ("ar".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn_ar);
                    } else if ("fr".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn_fr);
                    } else {
                        typeCommentImg.setImageResource(R.drawable.comment_hot_btn);
                    }
                }else{
                    typeCommentImg.setTag("newlist");
                    listType = "newlist";
                    if ("en".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn_en);
                    } else if ("ja".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn_ja);
                    } else if ("ko".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn_ko);
                    } else if ("de".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn_de);
                    } else if ("es".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn_es);
                    } else if ("ru".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn_ru);
                    } else if ("ar".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn_ar);
                    } else if ("fr".equals(SettingUtil.getLanguage(mContext))) {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn_fr);
                    } else {
                        typeCommentImg.setImageResource(R.drawable.comment_new_btn);
                    }
                }
                // After the toggle, the list is reloaded from page 0 in the new ordering.
                getComment(true);
            }
        });
        // Clears any leftover loading indicator and the empty view before the first refresh shows
        // its own indicator.
        loadingUtil.hideLoading();
        nodataLayout.setVisibility(View.GONE);
        getComment(true);
    }


    /**
     * Only a refresh shows the loading indicator, so paging in more items does not block the
     * screen.
     */
    private void getComment(final boolean refresh) {
        if (refresh)
            loadingUtil.showLoading(mContext);
        // pageindex is read when the request is sent and changed only in onSuccess. A load-more
        // request sends the current value, then adds 1 once it succeeds, e.g. 1 is sent and the
        // field becomes 2. A refresh sends 0 and sets it to 1 after the response, and a failed
        // request leaves it as it was.
        commentSoure.getArticleCommentList(mData.getArticleId(), listType, refresh ? 0 : pageindex, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                CommentListModel resp = (CommentListModel) data;
                // Passes true when the response reports no further pages; the widget uses this
                // flag to control its load-more behaviour.
                recyclerView.setLoading(!resp.isHasMore());
                if (refresh) {
                    // A null or empty first page shows the no-data layout. Load-more responses
                    // never change its visibility.
                    if (resp.getCommentList() == null || resp.getCommentList().size() == 0) {
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else if (resp.getCommentList().size() > 0) {
                        nodataLayout.setVisibility(View.GONE);
                    }
                    pageindex = 1;
                    adapter.refresh(resp.getCommentList());
                } else {
                    pageindex = pageindex + 1;
                    adapter.addList(resp.getCommentList());
                }

                if (resp.getInfo() != null) {
                    // The header joins three string resources with the ask and reply counts, e.g.
                    // askCount 5 and replyCount 3 give title_1 + "5" + title_2 + "3" + title_3.
                    // When info is null, the previous header text stays.
                    String commentTitle = mContext.getString(R.string.text_ask_title_1)
                            + resp.getInfo().getAskCount() + mContext.getString(R.string.text_ask_title_2)
                            + resp.getInfo().getReplyCount() + mContext.getString(R.string.text_ask_title_3);
                    // Status "1" adds the running suffix; any other value, null included, adds the
                    // ended suffix.
                    if ("1".equals(resp.getInfo().getCommentStatus())) {
                        commentTitle = commentTitle + mContext.getString(R.string.text_ask_title_running);
                    } else {
                        commentTitle = commentTitle + mContext.getString(R.string.text_ask_title_ended);
                    }
                    countComentText.setText(commentTitle);
                }
                // Hiding is called on every success, even for a load-more that never showed the
                // indicator.
                loadingUtil.hideLoading();


            }

            @Override
            public void onError(ErrorConnectModel error) {
                // On failure the list and header are left unchanged, and the server message is
                // shown as a toast.
                loadingUtil.hideLoading();
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if ((event instanceof LiveCommentEvent)&&event.type != -1) {
                // The empty view is hidden because the list is about to hold at least this item.
                nodataLayout.setVisibility(View.GONE);
                adapter.addOne(insertPosition, ((LiveCommentEvent)event).getModel());
                // The insert notification lets the list animate the new row, and scrolling to 0
                // keeps a top insertion visible. The full data-set refresh afterwards redraws
                // every row.
                recyclerView.getAdapter().notifyItemInserted(insertPosition);
                if (insertPosition == 0) {
                    recyclerView.scrollToPosition(0);
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }


    /**
     * Callback a host activity can implement to receive a comment item. onAttach captures it when
     * the host implements it.
     */
    public interface FragmentLisenter {
        public void onCall(CommentListModel.CommentItemModel comment);
    }

}
