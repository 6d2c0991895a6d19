/*
 * Response wrapping one click-count record in data.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;

/**
 * @Description: 短点击接口
 */

public class ShortClickModel extends BaseModel implements Serializable {
    /**
     * A non-static inner class, so creating one directly needs an enclosing ShortClickModel
     * instance.
     */
    public class ShortClickDataModel extends BaseModel implements Serializable{
        public String articleId;
        public String type;
        public String clickCount;
    }

    public ShortClickDataModel data;
}
