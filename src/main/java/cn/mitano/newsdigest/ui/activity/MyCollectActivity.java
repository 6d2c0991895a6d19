/*
 * Paged list of the user's collected items. It doubles as a notice list when the intent carries
 * isNotice=true plus a colunmId. CollectListPresenter loads pages and calls back refreshData,
 * addListData, showErrorView and the other view methods. Pull-to-refresh reloads from page 0, and
 * reaching the list's end asks for the next page. An edit mode is stored in CollectSharedPre and
 * toggled by the title bar's right button. The toggle is broadcast as an EditEvent over EventBus,
 * so the delete bar and selection count follow it. Deleting sends the adapter's selected items to
 * the presenter.
 */
package cn.mitano.newsdigest.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.CollectListAdapter;
import cn.mitano.newsdigest.ui.contract.MyCollectContract;
import cn.mitano.newsdigest.ui.data.CollectData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.CollectEvent;
import cn.mitano.newsdigest.ui.event.EditEvent;
import cn.mitano.newsdigest.ui.presenter.CollectListPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.CollectSharedPre;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.view.LogOutConfirmView;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.CustomPtrHandler;
import cn.mitano.newsdigest.ui.widget.MainListItemDecoration;
import cn.mitano.newsdigest.ui.widget.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCollectActivity extends BaseTintActivity implements MyCollectContract.View {

    @BindView(R.id.recycler_view)
    MyRecyclerView recyclerView;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.error)
    NetWorkErrorView error_view;

    @BindView(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.delete_root)
    RelativeLayout delete_root;
    @BindView(R.id.delete_bt)
    ImageView delete_bt;
    @BindView(R.id.select_num)
    TextView select_num;

    @BindView(R.id.no_collect_root)
    RelativeLayout nocollect;

    @BindView(R.id.frame_root)
    FrameLayout frame_root;

    private LinearLayoutManager mLayoutManager;
    CollectListAdapter adapter;
    CollectListPresenter presenter;

    /**
     * True when the screen is opened as a notice list; in that case colunmId holds the intent's
     * column id, otherwise it stays "".
     */
    private boolean isNotice;
    private String colunmId="";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_mycollect;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(MyCollectActivity.this)) {
            EventBus.getDefault().register(this);
        }
        if(getIntent()!=null){
            // A missing extra defaults to false, which gives the normal collect list.
            isNotice=getIntent().getBooleanExtra("isNotice",false);
            if(isNotice){
                colunmId=getIntent().getStringExtra("colunmId");
            }
        }
    }

    @Override
    public void initView() {
        titleBar.setRightColor(getResources().getColor(R.color.my_blue));
        View headerView = LayoutInflater.from(this).inflate(R.layout.ultra_header_layout,null);
        ptrFrameLayout.setHeaderView(headerView);
        headerView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // The presenter and adapter are created here, so initActions must run after initView. The
        // adapter receives the presenter so it can work with it.
        presenter = new CollectListPresenter(MyCollectActivity.this, this);
        adapter = new CollectListAdapter(MyCollectActivity.this,presenter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        MainListItemDecoration itemDecoration = new MainListItemDecoration(this);
        itemDecoration.setIgnoreFirstItemLogic();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void initActions() {
        // In notice mode the presenter gets the column id and the right button is hidden, so edit
        // mode cannot be entered.
        if(isNotice){
            presenter.setNotice(isNotice,colunmId);
            titleBar.setRightGone();
            titleBar.setTitle(getResources().getString(R.string.text_notice));
        }else {
            titleBar.setTitle(getResources().getString(R.string.my_collect));
        }
        presenter.start();
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Delegates to CustomPtrHandler, whose refresh switch is turned off while editing.
                return CustomPtrHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 0 first makes the request reload the list from the start.
                presenter.setPage(0);
                presenter.getListData(false,false);
            }
        });
        delete_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the current selection at once, without the confirmation dialog.
                presenter.dodelete(adapter.getSelectList());
            }
        });
        titleBar.setOnclickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // The saved flag decides the direction: true means editing, so this branch leaves
                // edit mode. Example: while editing, a tap saves false, shows "edit", removes the
                // padding, re-enables refresh and posts EditEvent(0). onEvent then hides the
                // delete bar.
                if(CollectSharedPre.getEdit(MyCollectActivity.this)){
                    CollectSharedPre.saveEdit(MyCollectActivity.this,false);
                    titleBar.setRight(getResources().getString(R.string.edit));
                    setPaddingBottom(false);
                    CustomPtrHandler.setCanRefresh(true);
                    EventBus.getDefault().post(new EditEvent(0));
                }else{
                    CollectSharedPre.saveEdit(MyCollectActivity.this,true);
                    titleBar.setRight(getResources().getString(R.string.text_cancel));
                    setPaddingBottom(true);
                    CustomPtrHandler.setCanRefresh(false);
                    EventBus.getDefault().post(new EditEvent(1));
                }
            }
        });
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
        recyclerView.setCallBack(new MyRecyclerView.LoadMoreCallBack() {
            @Override
            public void onLoadMore() {
                // A page is requested only when the presenter reports more. Footer state 1 is set
                // while it loads; showErrorView sets state 2 if that page fails.
                if (presenter.isMore()) {
                    adapter.setShowMoreorRetry(1);
                    adapter.notifyItemChanged(adapter.getItemCount());
                    presenter.getListData(false,false);
                }
            }
        });
        error_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
            }
        });
    }

    @Override
    public void refreshData(CollectData data) {
        // Keeps the right-button label in step with the saved edit flag; for example, a refresh
        // during editing still shows cancel.
        if(!CollectSharedPre.getEdit(this)) {
            titleBar.setRight(getResources().getString(R.string.edit));
        }else{
            titleBar.setRight(getResources().getString(R.string.text_cancel));
        }
        frame_root.setVisibility(View.VISIBLE);
        // Replaces the adapter's contents; later pages arrive through addListData, which appends.
        adapter.refreshData(data.getList());
        recyclerView.setLoading(false);
        error_view.setVisibility(View.GONE);
    }

    @Override
    public void addListData(CollectData data) {
        adapter.addData(data.getList());
    }

    @Override
    public void refreshComplete() {
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        recyclerView.setLoading(false);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showErrorView(ErrorConnectModel errorModel, int page) {
        // Page 0 means the first load failed. The whole list is hidden and the full-screen error
        // is shown, and tapping it calls start again. A failure on a later page only switches the
        // footer to retry state 2.
        if (page == 0) {
            frame_root.setVisibility(View.GONE);
            error_view.showError();
        } else {
            adapter.setShowMoreorRetry(2);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void showLoading() {
        error_view.showLoading();
    }

    @Override
    public void showLoadTip() {

    }

    @Override
    public void deleteSuccess() {
        // After the selected items are removed, the count resets to "0". If the adapter has no
        // real items left, the empty view is shown.
        adapter.deleteData();
        select_num.setText("0");
        ToastUtil.showToast(this,getResources().getString(R.string.collect_delete_success),0);
        if(adapter.getRealItemNum()==0){
            showNoCollect();
        }
    }

    @Override
    public void deleteError() {
        ToastUtil.showToast(this,getResources().getString(R.string.collect_delete_fail), 0);
    }

    @Override
    public void showNoCollect() {
        // Also hides the right button, so edit mode cannot be entered on an empty list.
        nocollect.setVisibility(View.VISIBLE);
        frame_root.setVisibility(View.GONE);
        error_view.setVisibility(View.GONE);
        titleBar.setRightGone();
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // EditEvent type 1 enters edit mode and shows the delete bar with the current count. Type
        // 0 leaves edit mode. Any other type only refreshes the count, for example after a
        // selection changes.
        if(event instanceof EditEvent){
            if(event.type==0){
                delete_root.setVisibility(View.GONE);
                adapter.refreshState();
            }else if(event.type==1){
                delete_root.setVisibility(View.VISIBLE);
                select_num.setText(adapter.getSelectCount()+"");
                adapter.refreshState();
            }else{
                select_num.setText(adapter.getSelectCount()+"");
            }
        }else if(event instanceof CollectEvent){
            // CollectEvent type 0 passes false and any other type passes true, each with the
            // event's data.
            if(event.type==0){
                adapter.notiItemMoved(false,((CollectEvent) event).data);
            }else{
                adapter.notiItemMoved(true,((CollectEvent) event).data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Editing turns refresh off through CustomPtrHandler, so closing mid-edit turns it back
        // on. The flag is then cleared so the next visit starts outside edit mode.
        if(CollectSharedPre.getEdit(this)){
            CustomPtrHandler.setCanRefresh(true);
        }
        CollectSharedPre.saveEdit(this,false);
    }

    /**
     * Asks for confirmation before deleting the selection, and does nothing when no item is
     * selected.
     */
    private void showDialog() {
        if(adapter.getSelectCount()!=0) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.confirm_dialog);
            LogOutConfirmView view = new LogOutConfirmView(this);
            view.setTipText(this.getResources().getString(R.string.tip), this.getResources().getString(R.string.delete_collect_tip));
            dialog.setView(view);
            final AlertDialog alertDialog = dialog.create();
            alertDialog.setCancelable(true);
            view.setOnLogoutListener(new LogOutConfirmView.OnLogoutListener() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                    presenter.dodelete(adapter.getSelectList());
                }

                @Override
                public void onCancel() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    private void setPaddingBottom(boolean isEdit){
        if(isEdit){
            // While editing, adds 55dp of bottom padding, converted to pixels for this screen's
            // density; otherwise the padding is zero.
            recyclerView.setPadding(0,0,0, PhoneUtil.dip2px(this,55.0F));
        }else{
            recyclerView.setPadding(0,0,0,0);
        }
    }
}
