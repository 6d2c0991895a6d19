package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;

/**
 * Response of the app version check.
 */
public class UpdateInfoModel extends BaseModel {
    /**
     * info stays null when the response carries no info object.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    /**
     * The newest version: 0 or less means none, 1 an optional update, otherwise a forced one.
     */
    public static class Info implements Serializable {
        private int updateType;
        /**
         * The version and the texts are kept as strings exactly as received; none of them is
         * parsed here.
         */
        private String newVersion;
        private String updateInfo;
        private String downloadUrl;

        public int getUpdateType() {
            return updateType;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
