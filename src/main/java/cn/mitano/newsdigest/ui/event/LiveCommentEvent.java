/*
 * Event carrying one comment item and a list-type string, both null until their setters are called
 * after construction.
 */
package cn.mitano.newsdigest.ui.event;

import cn.mitano.newsdigest.ui.data.CommentListModel;

public class LiveCommentEvent extends BaseEvent {

    private CommentListModel.CommentItemModel model;
    /**
     * Read back unchanged by getListType; nothing checks its value.
     */
    private String listType;

    public LiveCommentEvent(int type) {
        super(type);
    }

    public CommentListModel.CommentItemModel getModel() {
        return model;
    }

    public void setModel(CommentListModel.CommentItemModel model) {
        this.model = model;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }
}
