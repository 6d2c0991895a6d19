/*
 * Search screen that shows hot keywords and the six most recent searches, and opens the result
 * activity for a chosen keyword. initData creates the presenters and the history queue that the
 * later hooks and callbacks rely on. initActions asks SearchPresenter for hot words, search types
 * and history, which come back through onHotListGet and onHistoryListGet. History is kept both in
 * an EvictingQueue and as a JSON list under "search_history" in the default SharedPreferences;
 * startSearch rewrites that list and the clear button removes it. TopSearchAnimView's show and
 * hide callbacks drive startAnim and endAnim.
 */
package cn.mitano.newsdigest.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.ChineseResultSearchActivity;
import cn.mitano.newsdigest.ui.activity.SearchActivity;
import cn.mitano.newsdigest.ui.adapter.SearchAdapter;
import cn.mitano.newsdigest.ui.contract.AllSpecialistContract;
import cn.mitano.newsdigest.ui.contract.SearchContract;
import cn.mitano.newsdigest.ui.contract.SubscribeContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SearchHotData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.presenter.AllSpecialistPresenter;
import cn.mitano.newsdigest.ui.presenter.SearchPresenter;
import cn.mitano.newsdigest.ui.presenter.SubscribePresenter;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.widget.TopSearchAnimView;

import com.google.common.collect.EvictingQueue;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SearchAnimView extends BaseView implements SearchContract.View, AllSpecialistContract.View, SubscribeContract.View {

    @BindView(R.id.search_view)
    TopSearchAnimView topSearchView;
    @BindView(R.id.layout_hot_his)
    LinearLayout hotHisLayout;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.iv_clear_history)
    ImageView ivClearHistory;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    private SearchAdapter mHotAdapter;
    private SearchAdapter mHistoryAdapter;
    /**
     * Holds search history from oldest to newest. It has a fixed capacity, and adding to a full
     * queue drops the oldest entry.
     */
    private EvictingQueue<String> mHistoryQueue;
    SearchPresenter presenter;
    AllSpecialistPresenter mAllSpecialistPresenter;
    SubscribePresenter mSubscribePresenter;

    @BindView(R.id.error)
    NetWorkErrorView mNetWorkErrorView;
    @BindView(R.id.no_content)
    LinearLayout no_content;
    private RecyclerView.LayoutManager mResultLayoutManager;
    private RecyclerView.LayoutManager mHotLayoutManager;
    private RecyclerView.LayoutManager mHistoryLayoutManager;
    private View footerView;
    ProgressBar mProgressBar;
    TextView tip;

    public SearchAnimView(Context context) {
        super(context);
    }

    public SearchAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        // Capacity 6: after searches a through g, the queue holds b through g.
        mHistoryQueue = EvictingQueue.create(6);
        mAllSpecialistPresenter = new AllSpecialistPresenter(mContext, this);
        mSubscribePresenter = new SubscribePresenter(mContext, this, false);
        presenter = new SearchPresenter(mContext, this);
    }

    @Override
    protected void initViews() {
		LayoutInflater.from(mContext).inflate(
				R.layout.activity_search_anim,
				this, true);
        ButterKnife.bind(this);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar_footer);
        tip = (TextView) footerView.findViewById(R.id.text);
        mResultLayoutManager = new LinearLayoutManager(mContext);
        // A horizontal grid with three rows, so keywords fill columns of three and the list
        // scrolls sideways.
        mHotLayoutManager = new GridLayoutManager(mContext, 3, LinearLayoutManager.HORIZONTAL, false);
        mHotAdapter = new SearchAdapter(mContext, true, new SearchAdapter.SearchItemClickListener() {
            @Override
            public void onItemClicked(String title) {
                topSearchView.showSearch(title);
                startSearch(title);
            }
        });
        rvHot.setLayoutManager(mHotLayoutManager);
        rvHot.setAdapter(mHotAdapter);

        mHistoryLayoutManager = new LinearLayoutManager(mContext);
        rvHistory.setLayoutManager(mHistoryLayoutManager);
        mHistoryAdapter = new SearchAdapter(mContext, false, new SearchAdapter.SearchItemClickListener() {
            @Override
            public void onItemClicked(String title) {
                topSearchView.showSearch(title);
                startSearch(title);
            }
        });
        rvHistory.setAdapter(mHistoryAdapter);
    }
    
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    	super.onVisibilityChanged(changedView, visibility);
    	// History is reloaded each time the view becomes visible, so searches saved by startSearch
    	// appear when it is shown again.
    	if(visibility == View.VISIBLE){
    		presenter.getHistoryList();
    	}
    }
    @Override
    protected void initActions() {
        topSearchView.setSearchBoxBg(R.drawable.bg_search_grey);
        topSearchView.setOnSearchListener(new TopSearchAnimView.OnSearchListener() {
            @Override
            public void onSearch(String str) {
                startSearch(str);
            }
        });
        ivClearHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter, the stored key and the in-memory queue are all cleared. If the
                // queue were kept, the next search would write the old entries back to
                // preferences.
                mHistoryAdapter.clear();
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.remove("search_history");
                // commit writes synchronously, so the key is gone before the next read.
                editor.commit();
                mHistoryQueue.clear();
            }
        });

        presenter.getHotList();
        presenter.getSearchType();
        new Handler().postDelayed(new Runnable(){
			public void run() {
				KeyBoardUtil.showSoftKeyboard((Activity)mContext);
			}
		}, 200);
        presenter.getHistoryList();
        // 220 dp is converted to pixels for the current screen density.
        topSearchView.setStartWidth(PhoneUtil.dip2px(mContext, 220));
        topSearchView.setCallBack(new TopSearchAnimView.CallBack() {
			
			@Override
			public void showSearchView() {
				startAnim();
			}
			
			@Override
			public void hideSearchView() {
				// callBacK may be null. Only showIcon is invoked, and only on hide.
				if(callBacK!=null){
					callBacK.showIcon();
				}
				endAnim();
			}
		});
    }

    private void startSearch(String keyword) {
        // An empty keyword becomes a single space, so an empty search still runs and is stored as
        // " ".
        if (TextUtils.equals("", keyword)) {
            keyword = " ";
        }
        // Any other keyword is trimmed for the presenter and the history, but the intent gets it
        // untrimmed. For example, "  cat " sends "cat" to the presenter and "  cat " to the result
        // activity.
        presenter.setContent(TextUtils.equals(" ", keyword) ? " " : keyword.trim());
        KeyBoardUtil.hideSoftKeyboard((Activity) mContext);
        // The page is reset to 0 so that a new keyword starts from the first page of results.
        presenter.setPage(0);
        // A keyword already in the queue is not added again, so it keeps its old position instead
        // of moving to the newest slot.
        if (!mHistoryQueue.contains(keyword)) {  
            mHistoryQueue.add(TextUtils.equals(" ", keyword) ? " " : keyword.trim());
        }
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        // The queue is copied into a list for Gson, which gives a JSON array ordered oldest first.
        // This is the same order that onHistoryListGet reloads.
        List<String> list = new ArrayList<String>();
        for (String str : mHistoryQueue) {
            list.add(str);
            Log.e("tag","str2="+str);
        }
        String json = gson.toJson(list);
        editor.putString("search_history", json);
        editor.commit();
        // Results open in a separate activity, with the keyword passed under the "searchContent"
        // extra.
        Intent intent = new Intent(mContext,ChineseResultSearchActivity.class);
        intent.putExtra("searchContent", keyword);
        mContext.startActivity(intent);
    }

    @Override
    public void refreshData(NewsListData data) {

    }

    @Override
    public void addListData(NewsListData data) {

    }

    @Override
    public void pageStart() {
        // The hot and history sections are hidden while a page loads, and the error view shows its
        // loading state in their place.
        llHot.setVisibility(View.GONE);
        llHistory.setVisibility(View.GONE);
        mNetWorkErrorView.showLoading();
    }

    @Override
    public void pageComplete() {
        mNetWorkErrorView.setVisibility(GONE);
    }

    @Override
    public void pageError() {
        no_content.setVisibility(View.GONE);
        mNetWorkErrorView.showError();
    }

    @Override
    public void refreshFinish() {

    }

    @Override
    public void loadMoreFinish() {

    }

    @Override
    public void pageNoContent() {
        no_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHotListGet(List<SearchHotData.KeywordData> hotList) {
        // Only the keyword strings are passed to the adapter.
        List<String> list = new ArrayList<>();
        for (SearchHotData.KeywordData dataInfo : hotList) {
            list.add(dataInfo.keyword);
        }
        mHotAdapter.setData(list);
    }

    @Override
    public void onHistoryListGet(List<String> historyList) {
        // A null or empty list leaves both the queue and the adapter as they were.
        if (historyList == null || historyList.size() == 0 || mHistoryQueue == null) return;
        mHistoryQueue.clear();
        List<String> list = new ArrayList<>();
        // If more than six stored entries come back, the queue keeps only the last six.
        mHistoryQueue.addAll(historyList);
        for (String str : mHistoryQueue) {
            list.add(str);
            Log.e("tag","str="+str);
        }
        // The list is reversed so the newest search shows first. A queue of [a, b, c] is displayed
        // as c, b, a.
        Collections.reverse(list);
        mHistoryAdapter.setData(list);
    }

    @Override
    public void onSearchTypeGet(Map<Integer, Integer> menuTitles, List<String> pageTitleList) {

    }

    /**
     * Launches SearchActivity rather than showing this view.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The callbacks from here down, for the SearchContract loading states, AllSpecialistContract
     * and SubscribeContract, do nothing here, so those calls have no visible effect in this view.
     */
    @Override
	public void showLoading() {
		
	}

	@Override
	public void hideLoading() {
		
	}

	@Override
	public void showEmptyView() {
		
	}

	@Override
	public void showError() {
		
	}

	@Override
	public void showCategoriesData(SpecialistData.Categories categories) {
		
	}

	@Override
	public void showSpecialistError() {
		
	}

	@Override
	public void showSpecialistEmpty() {
		
	}

	@Override
	public void showSpecialistLoading() {
		
	}

	@Override
	public void hideSpecialistLoading() {
		
	}

	@Override
	public void showSpecialistData(SpecialistData.AuthorsByCategories authorsByCategories) {
		
	}

	@Override
	public void addSpecialistData(SpecialistData.AuthorsByCategories authorsByCategories) {
		
	}

	@Override
	public void showSpecialistLoadMore() {
		
	}

	@Override
	public void showSpecialistLoadMoreEmpty() {
		
	}

	@Override
	public void hideSpecialistLoadMore() {
		
	}

	 @Override
	    public void showSubLoading() {

	    }

	    @Override
	    public void hideSubLoading() {

	    }

	    @Override
	    public void showLoadingView() {

	    }

	    @Override
	    public void hideLoadingView() {

	    }

	    @Override
	    public void setTopRightImage(boolean isSubscribe) {

	    }

	    @Override
	    public void showSubscribeCount(int userCount) {

	    }
	    
	    public CallBacK callBacK;
	    public static interface CallBacK{
	    	void showIcon();
	    	void hideIcon();
	    }
	    
	    public void startAnim(){
	    	setVisibility(View.VISIBLE);
	    	// Alpha is reset to 1 because endAnim leaves the view at 0 when it hides it.
	    	setAlpha(1);
	    	// -dip2px(-200) works out to +200 dp in pixels, so the hot and history panel slides up
	    	// from 200 dp below its place to 0 over 300 ms.
	    	ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(hotHisLayout, "translationY", -PhoneUtil.dip2px(mContext, -200),0);
	        translationYAnimator.setDuration(300);
	        translationYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	            @Override
	            public void onAnimationUpdate(ValueAnimator animation) {
	            }
	        });
	        translationYAnimator.start();
	    }
	    
	    public void endAnim(){
			// Fades the whole view from alpha 1 to 0 over 300 ms, then sets it to GONE when the
			// animation ends.
			ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this, "alpha",1,0);
			translationYAnimator.setDuration(300);
			translationYAnimator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					setVisibility(View.GONE);
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
			translationYAnimator.start();
		}
	    
	    public void topSearchAnim(){
	    	topSearchView.startAnim();
	    }
	    
	    public void setCallBack(CallBacK callBacK) {
			this.callBacK = callBacK;
		}
}
