/*
 * Turns a string into a screen: a prefix and colon fetch live content by the part after the colon,
 * and a plain string fetches article detail. Both paths make an asynchronous request and, on
 * success, pass the result to GoActivityUtil.goActivity. Errors are ignored, so a failed request
 * opens nothing.
 */
package cn.mitano.newsdigest.ui.util;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.ImagesZoomDataSouce;
import cn.mitano.newsdigest.ui.model.LiveDataSource;

public class AdvertisingUtil {
    public void start(final Context context, String str) {
        // For example, "zb:123" splits into ["zb", "123"] and calls getLiveData with content type
        // 7. "abc" has no colon and goes to getDetail as a whole. "zb:" also splits to length 1,
        // because split drops trailing empty strings.
        String information[] = str.split(":");
        if (information.length > 1) {
            if ("zb".equals(information[0])) {
                // A prefix other than the three checked, with a colon present, falls through and
                // does nothing.
                getLiveData(context, information[1], 7);
            } else if ("zj".equals(information[0])) {
                getLiveData(context, information[1], 9);
            } else if ("zbzt".equals(information[0])) {//专题
                getLiveData(context, information[1], 8);
            }
        } else {
            getDetail(context, str);
        }


    }

    /**
     * Builds a minimal NewsItemData from the response info, enough for navigation. The article id
     * comes from the caller, not from the response.
     */
    private void getLiveData(final Context mContext, final String articleId, final int contentType) {
        LiveDataSource dataSource = new LiveDataSource(mContext);
        dataSource.getLiveData(articleId, "", contentType, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                LiveData liveData = (LiveData) object;

                // A null response or a null info skips navigation without any message.
                if (liveData != null && liveData.getInfo() != null) {
                    NewsListData.NewsItemData data = new NewsListData.NewsItemData();
                    data.setContentType(liveData.getInfo().getContentType());
                    data.setTitle(liveData.getInfo().getTitle());
                    data.setDescribe(liveData.getInfo().getDescribe());
                    data.setArticleId(articleId);
                    GoActivityUtil.goActivity(mContext, data);
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {

            }
        });

    }

    /**
     * Sends the whole string as the article id. The success result is cast to NewsDetailData and
     * its info is opened directly.
     */
    private void getDetail(Context context, String articleid) {
        final Context mcontext = context;
        ImagesZoomDataSouce dataSouce = new ImagesZoomDataSouce(context);
        dataSouce.getImageDaetail(articleid, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                NewsDetailData newsDetailData = (NewsDetailData) object;
                GoActivityUtil.goActivity(mcontext, newsDetailData.getInfo());
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {

            }
        });

    }
}
