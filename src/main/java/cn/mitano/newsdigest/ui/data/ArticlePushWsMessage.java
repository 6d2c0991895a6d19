/*
 * Plain holder for a pushed article message; no logic here touches its public fields.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * @ClassName: ArticlePushWsMessage
 * @Description: 文章推送消息bean
 */
public class ArticlePushWsMessage extends BaseModel {
    /**
     * Holds -1 until a caller assigns an index.
     */
    public int index = -1;// 自定义的消息唯一标识

    public String type;
    public String status;
    public String articleId;
    public String url;

}
