package cn.mitano.newsdigest.ui.data;

import java.io.Serializable;

/**
 * Holder of gallery images; {@link ImageItemData} is created through an instance of it.
 */
public class ImageListData implements Serializable {

    /**
     * One gallery image. An inner class: the app creates it with
     * {@code imageListData.new ImageItemData()}.
     */
    public class ImageItemData implements Serializable {
        /**
         * As an inner class, each item holds a hidden reference to the ImageListData that created
         * it, so Java serialization writes that holder along with the item.
         */
        private String imgUrl;
        private String describe;
        /**
         * No method here writes scale; it keeps its parsed value, or 0.
         */
        private float scale;
        private boolean zoomable;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public float getScale() {
            return scale;
        }

        /**
         * Zoom flag of the gallery adapter; it does not change the scale that {@link #getScale()}
         * returns (the image's scale as sent by the server).
         */
        public void setScale(boolean zoomable) {
            this.zoomable = zoomable;
        }
    }
}
