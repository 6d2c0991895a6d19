/*
 * Event carrying an editor name, which is null until setEditor is called after construction.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * 仅看 TA 按钮点击事件
 * */
public class OnlyEvent extends BaseEvent{
    public OnlyEvent(int type) {
        super(type);
    }

    private String editor;

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }
}
