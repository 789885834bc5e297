// Stand-in for GalleryFinal's picked photo (GalleryFinal is served by no registry): a() is the
// photo's file path.
package cn.finalteam.galleryfinal.b;

public class b {

    private final String path;

    public b(String path) {
        this.path = path;
    }

    public String a() {
        return path;
    }
}
