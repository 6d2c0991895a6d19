/*
 * Loads a topic page and turns its tagged sections into one flat list plus a tag bar for the view.
 * When the topic has comments, loadData first fetches them and inserts a comment section at the
 * front; otherwise it builds the list at once. getListData and getTagListData share one layout, a
 * header row followed by that section's items, and the tag positions index into it. dataMap maps
 * tag keys to list indexes for tag taps, and scroll callbacks show or hide the floating tag bar.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.SpecialTopicContract;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialTopicData;
import cn.mitano.newsdigest.ui.data.TagData;
import cn.mitano.newsdigest.ui.data.TopicTagModel;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.widget.SafeList;
import cn.mitano.newsdigest.ui.widget.TagCloudView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SpecialTopicPresenter implements SpecialTopicContract.Presenter {
    /**
     * Tag cloud inside the list. Its on-screen position decides whether the floating tag bar
     * shows, and while it is unset the bar is always shown.
     */
    TagCloudView view;
    /**
     * Maps a tag key to a list index and is read by onClickTag. It is filled by addDataMap,
     * addAndClearDataMap and dealWithDataMap.
     */
    private Map<String, Integer> dataMap = new HashMap<>();
    SafeList<NewsListData.NewsItemData> finalList = new SafeList<>();
    private CommentSoure commentSoure;

    private SpecialTopicContract.View mView;
    private DataSource mSource;
    private NewsListData.NewsItemData mItemData;
    private SpecialTopicData mData;
    Context mContext;
    private int tagHeight;//tag悬浮框的高度
    /**
     * 20 dp converted to pixels: the distance within which the tag cloud counts as having reached
     * the list's top.
     */
    private int dt20;
    private int locationY;
    /**
     * Whether a non-empty comment section sits at index 0. When dealWithDataMap gets a null model,
     * it keeps its previous value.
     */
    private boolean hasCommentArea;

    public SpecialTopicPresenter(Context context, SpecialTopicContract.View view,NewsListData.NewsItemData itemData) {
        mContext = context;
        mView = view;
        mSource = new DataSource(mContext);
        dt20 = PhoneUtil.dip2px(mContext,20);
        mItemData = itemData;
        commentSoure = new CommentSoure(mContext);
    }

    @Override
    public void loadData(final boolean cache) {
        mView.showLoading();
        mSource.loadSpecialTopic(mItemData.getProjectId(),cache, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mData = (SpecialTopicData) data;

                // With comments, building the list and hiding the loader both wait for the
                // callbacks in getComnetList; without comments, both happen here.
                if("1".equals(mData.getInfo().getHasComments())){
                    getComnetList(mItemData.getProjectId(),mData);
                }else{
                    List<NewsListData.NewsItemData> list = getListData(mData);
                    List<TopicTagModel> tagList = getTagListData(mData);
                    mView.refreshData(list,mData.getInfo(),mData,tagList);
                }

                // Only the no-comment path hides the loader here; the comment path hides it after
                // the comment request finishes.
                if(mData.getInfo() != null && !"1".equals(mData.getInfo().getHasComments())){
                    mView.hideLoading();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public List<NewsListData.NewsItemData> getListData(SpecialTopicData data) {
        List<NewsListData.NewsItemData> list = new ArrayList<>();
        // size is reduced for sections without items and used as the total in each header's
        // tagKey_sequence label, which is numbered from 1.
        int size = data.getList().size();
        int num = 1;
        for (int i = 0; i < data.getList().size(); i++) {
            if(data.getList().get(i) != null && (data.getList().get(i).getDataList() == null || data.getList().get(i).getDataList().size() == 0)){
                size--;
            }
        }
        for (int i = 0; i < data.getList().size(); i++) {
            if(data.getList().get(i) != null && data.getList().get(i).getDataList() != null) {
                // Sections A with 2 items and B with 3 become [header A, a1, a2, header B, b1, b2,
                // b3], with headers labelled 1/2 and 2/2. Headers and items carry tagPosition
                // equal to their section index.
                NewsListData.NewsItemData listData = new NewsListData.NewsItemData();
                listData.setTagKey(data.getList().get(i).getTagkey());
                listData.tagKey_sequence = num + "/"+ size;
                num++;
                // NEWS_TYPE_TOPIC_MENU marks a tag header row and NEWS_TYPE_OTPIC_COMMENT the comment
                // row; the view tells row kinds apart by these values.
                listData.setNewsType(Constant.NEWS_TYPE_TOPIC_MENU);
                listData.isComment = data.getList().get(i).isComment;
                // A comment section's header copies the comment list of its first item, which
                // getComnetList fills.
                if(listData.isComment && data.getList().get(i).getDataList().size() > 0){
                    NewsListData.NewsItemData itemData = data.getList().get(i).getDataList().get(0);
                    if(itemData != null){
                        listData.setCommentList(itemData.getCommentList());
                    }
                }
                list.add(listData);
                listData.tagPosition = i;
                List<NewsListData.NewsItemData> datas = data.getList().get(i).getDataList();
                for(int j = 0; j < datas.size(); j++){
                    datas.get(j).tagPosition = i;
                }
                list.addAll(datas);
            } else {
                size--;
            }
        }

        return list;
    }

    public List<TopicTagModel> getTagListData(SpecialTopicData data) {
        List<TopicTagModel> list = new ArrayList<>();
        int x = 0;
        for (int i = 0; i < data.getList().size(); i++) {
            if(data.getList().get(i).getDataList() != null) {
                TopicTagModel model = new TopicTagModel();
                model.tag = data.getList().get(i).getTagkey();
                // position is the header's index in the flattened list from getListData. x grows
                // by the item count plus one header, so for sections of 2 and 3 items the tags sit
                // at 0 and 3.
                model.position = x;
                if(i == 0){
                    model.select = true;
                }
                list.add(model);
                x+=data.getList().get(i).getDataList().size()+1;
            }
        }
        return list;
    }

    @Override
    public Map<String, Integer> getScrollPosition(SpecialTopicData data){
        Map<String, Integer> map = new Hashtable<>();
        for (int i = 0; i < data.getList().size(); i++) {
            // Unlike getTagListData, these offsets count items only, not header rows, so sections
            // of 2 and 3 items map to 0 and 2. A later section with a repeated tag key overwrites
            // the earlier entry.
            if(i == 0) {
                map.put(data.getList().get(i).getTagkey(),   0 );
            } else{
                map.put(data.getList().get(i).getTagkey(),   getPosition(i,data));
            }
        }
        return map;
    }

    private int getPosition(int i,SpecialTopicData data){
        int size = 0;
        for (int z = 0; z < i; z++) {
            if(data.getList().get(z).getDataList() != null) {
                size += data.getList().get(z).getDataList().size();
            }
        }
        return size;
    }


    @Override
    public void onClickTag(int position, String[] strs) {
        // Taps on a tag with no entry in dataMap are ignored. strs is indexed directly, so
        // position must be within its bounds.
        if(strs != null && strs[position] != null && dataMap.get(strs[position]) != null) {
            this.mView.scrollToList(dataMap.get(strs[position]));
        }
    }

    @Override
    public void onScrollChange(int x, int y) {
        if(view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // The bar shows once the tag cloud's top is at most 20 dp below the list's top, or
            // above it. Say the list is at y 200 and 20 dp is 40 px: the cloud at y 230 shows the
            // bar, and at y 260 hides it.
            if((location[1] - locationY) <= dt20) {
                this.mView.showTagView();
            } else {
                this.mView.hideTagView();
            }
        } else {
            this.mView.showTagView();
        }
    }

    @Override
    public void setTagHeight(int height) {
        tagHeight = height;
    }

    @Override
    public void setRecyclerLocation(int x, int y) {
        locationY = y;
    }

    @Override
    public void getComnetList(String articleId,final SpecialTopicData specialTopicData) {
        commentSoure.getTopicCommentList(0, articleId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                CommentListModel model = (CommentListModel) data;
                // Only a non-empty comment list adds the section. The new TagData goes to index 0,
                // so it becomes the first header and the first tag, which is selected by default.
                if(model != null && model.getCommentList() != null && model.getCommentList().size() > 0) {
                    List<CommentListModel.CommentItemModel> listDatas = model.getCommentList();
                    NewsListData.NewsItemData itemData = new NewsListData.NewsItemData();
                    if(specialTopicData != null && specialTopicData.getInfo() != null){
                        itemData.setTagKey(specialTopicData.getInfo().getComment());
                    }
                    itemData.setNewsType(Constant.NEWS_TYPE_OTPIC_COMMENT);
                    itemData.setCommentList(listDatas);
                    itemData.isComment = true;
                    List<NewsListData.NewsItemData> datas = new ArrayList<>();
                    datas.add(itemData);
                    TagData tagData = new TagData();
                    tagData.setDataList(datas);
                    tagData.isComment = true;
                    if(specialTopicData != null && specialTopicData.getInfo() != null){
                        tagData.setTagkey(specialTopicData.getInfo().getComment());
                    }

                    if(specialTopicData != null && specialTopicData.getList() != null){
                        specialTopicData.getList().add(0,tagData);
                    }
                }

                List<NewsListData.NewsItemData> list = getListData(mData);
                List<TopicTagModel> tagList = getTagListData(mData);
                mView.refreshData(list,mData.getInfo(),mData,tagList);
                mView.hideLoading();

            }

            @Override
            public void onError(ErrorConnectModel error) {
                // On failure the topic is built without a comment section, and dataMap is
                // refreshed from finalList using the previous hasCommentArea.
                dealWithDataMap(null);
                List<NewsListData.NewsItemData> list = getListData(mData);
                List<TopicTagModel> tagList = getTagListData(mData);
                mView.refreshData(list,mData.getInfo(),mData,tagList);
                mView.hideLoading();
            }
        });
    }

    public void setTagView(TagCloudView tagView){
        this.view = tagView;
    }

    @Override
    public void start() {
        loadData(true);
    }

    public void addDataMap(String key, int value){
        this.dataMap.put(key, value);
    }

    public void addAndClearDataMap(SafeList<NewsListData.NewsItemData> finalList){
        // Rebuilds the map from scratch, recording the first index of each run of equal tag keys:
        // keys [A, A, B, B] give A→0 and B→2.
        dataMap.clear();
        String s = "";
        for(int i = 0; i<finalList.size(); i++){
            String key = finalList.get(i).getTagKey();
            if(!TextUtils.equals(key, s)) {
                dataMap.put(key, i);
                s = key;
            }
        }
    }

    public void dealWithDataMap(CommentListModel model){
        if(model != null && mData != null && mData.getInfo() != null) {
            hasCommentArea = "1".equals(mData.getInfo().getHasComments()) && model.getCommentList() != null && model.getCommentList().size() > 0;
            if (hasCommentArea) {
                // The comment section is mapped to 0, and every key in the loop below is shifted
                // by one to make room.
                dataMap.put(mData.getInfo().getComment(), 0);
            }
        }

        String s = "";
        for(int i = 0; i<finalList.size(); i++) {
            String key = finalList.get(i).getTagKey();
            if(!TextUtils.equals(key, s)) {
                // Unlike addAndClearDataMap, this does not clear the map first, so keys absent
                // from finalList keep their old entries.
                dataMap.put(key, hasCommentArea ? i + 1 : i);
                s = key;
            }
        }
    }

}
