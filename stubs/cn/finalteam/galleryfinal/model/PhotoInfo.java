// Stand-in for GalleryFinal's PhotoInfo (cn.finalteam:galleryfinal is not served by any registry).
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/** One chosen or taken photo, as a file path. */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
