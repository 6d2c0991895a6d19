package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.util.UploadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Picture upload for the web pages of the account ("China-hao") portal.
 */
public class ChinaHaoSource extends Source {

    public ChinaHaoSource(Context context) {
        super(context);
    }

    /**
     * Sends the picture at filePath as the multipart file part "file"; the listener gets the
     * server's JSON reply {"url": "<picture address>"} or the failure text.
     */
    public void upload(String filePath, UploadUtil.UploadListener listener) {
        // No text fields are sent; the request carries only the file part.
        Map<String, String> textParams = new HashMap<>();
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("file", filePath);
        // This goes to the getK1Url host, not to getUrl like the other sources.
        new UploadUtil(mContext).excute(getK1Url() + "/newchina/app/cnumber/upload", textParams, fileParams, listener);
    }
}
