/*
 * Serializable model for one date choice in a filter list, pairing a display string with a raw
 * long timestamp.
 */
package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;

/**
 * @Description: 筛选日期
 */

public class DateFifterModel extends BaseModel implements Serializable {
    private String formatTime;//xx月MM
    private long origin;//时间戳
    private boolean isSelect;//是否选择

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public long getOrigin() {
        return origin;
    }

    public void setOrigin(long origin) {
        this.origin = origin;
    }
}
