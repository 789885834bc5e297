// Stand-in for GalleryFinal's picked photo (GalleryFinal is served by no registry): getPhotoPath()
// is the photo's file path.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private final String path;

    public PhotoInfo(String path) {
        this.path = path;
    }

    public String getPhotoPath() {
        return path;
    }
}
