package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * One report reason (read from the bundled report_list files) and the server's reply to a report.
 */
public class CommentReportItemModel extends BaseModel {
    /**
     * Reason code sent as reportType.
     */
    public String reportType;
    /**
     * Text shown for the reason.
     */
    public String reportContent;
    /**
     * UI state: the reason is ticked in the report list.
     */
    public boolean isSelect;
}
