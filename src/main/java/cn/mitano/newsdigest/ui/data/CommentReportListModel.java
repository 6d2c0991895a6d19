/*
 * Wraps a list of CommentReportItemModel entries behind a getter and setter. The list is null
 * until setList is called or the field is filled from outside.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;
import cn.mitano.newsdigest.ui.model.CommentReportItemModel;

import java.util.List;

/**
 * @Description: 评论举报原因
 */

public class CommentReportListModel extends BaseModel {

    private List<CommentReportItemModel> list;

    public List<CommentReportItemModel> getList() {
        return list;
    }

    public void setList(List<CommentReportItemModel> list) {
        this.list = list;
    }
}
