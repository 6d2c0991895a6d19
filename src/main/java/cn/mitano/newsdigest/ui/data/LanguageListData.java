package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.util.List;

/**
 * Interface languages, read from a bundled JSON file.
 */
public class LanguageListData extends BaseModel {
    /**
     * Null when the JSON has no list key; nothing here assigns it otherwise.
     */
    private List<LanguageData> list;

    public List<LanguageData> getList() {
        return list;
    }

    /**
     * One language: display name, code and whether it is the chosen one.
     */
    public static class LanguageData {
        private String name;
        private String local;
        /**
         * The only field with a setter; the app can change it after parsing.
         */
        private boolean selected;

        public String getName() {
            return name;
        }

        public String getLocal() {
            return local;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
