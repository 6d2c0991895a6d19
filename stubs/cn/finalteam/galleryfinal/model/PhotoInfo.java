// Stand-in for GalleryFinal's PhotoInfo (cn.finalteam:galleryfinal is not served by any registry).
package cn.finalteam.galleryfinal.model;

/** One chosen or taken photo, as a file path. */
public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
