/*
 * Loads an image page's detail and its comment count for the zoom screen. getDataNet fetches the
 * detail by code and keeps its info item so getData can return it later. getCommentCount fetches
 * the count separately and applies it on the UI thread, which requires the context to be an
 * Activity.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.ImagesZoomContract;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.model.ImagesZoomDataSouce;

public class ImagesZoomPresenter  implements ImagesZoomContract.ImagesZoomPresenter{

    private Context mContext;

    private ImagesZoomDataSouce dataSouce;

    private ImagesZoomContract.View imageview;

    private NewsListData.NewsItemData itemData;

    CommentSoure commentSoure;

    public ImagesZoomPresenter(Context mContext, ImagesZoomContract.View imageview){
        this.mContext = mContext;
        dataSouce = new ImagesZoomDataSouce(mContext);
        this.imageview = imageview;
        commentSoure = new CommentSoure(mContext);
    }

    @Override
    public void getDataNet(String code) {
        imageview.showLoading();
        dataSouce.getImageDaetail(code, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                imageview.hideLoading();
                NewsDetailData model = (NewsDetailData) data;
                // A response code of 0 marks success; any other code only toasts the server
                // message and leaves itemData as it was.
                if(model.getCode() == 0){
                    imageview.dataNetSuccess(model);
                    itemData = model.getInfo();
                }else{
                    Toast.makeText(mContext, model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Failures only hide the loading indicator, with no message.
                imageview.hideLoading();
            }
        });
    }

    /**
     * Null until getDataNet has succeeded at least once.
     */
    public NewsListData.NewsItemData getData(){
        return  itemData;
    }


    public void getCommentCount(String code){

        commentSoure.getCommentCount(code, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                final CommentListModel.CommentItemModel model = (CommentListModel.CommentItemModel) data;
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //评论数量
                        if(!TextUtils.isEmpty(model.getCommentCount())) {
                            // A null or empty count leaves the view unchanged; a non-empty value
                            // must be a decimal integer string for Integer.valueOf.
                            imageview.setCount(Integer.valueOf(model.getCommentCount()));
                        }
                    }
                });
            }

            // Errors are ignored, so the view keeps whatever count it had.
            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }


}
