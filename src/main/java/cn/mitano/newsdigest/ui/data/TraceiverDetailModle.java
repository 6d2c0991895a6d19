/*
 * Response wrapper whose only content is a TraceiverModel stored under list, behind a getter and
 * setter.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * @Description: 要闻详情model
 */

public class TraceiverDetailModle extends BaseModel {

    private TraceiverModel list;

    public TraceiverModel getList() {
        return list;
    }

    public void setList(TraceiverModel list) {
        this.list = list;
    }
}
