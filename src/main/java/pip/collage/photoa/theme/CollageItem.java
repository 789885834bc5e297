/*
 * Plain data holder for one collage entry: image id, thumbnail id, file path and enabled flag.
 * CollageAdapter reads only getThumbId and isEnabled.
 */
package pip.collage.photoa.theme;

import java.util.ArrayList;

public class CollageItem extends ArrayList {
    Integer imageId;
    String path;
    Integer thumbId;
    /**
     * Boxed flag that is null until setEnabled is called.
     */
    Boolean enabled;

    public CollageItem() {
    }

    public Integer getImageId() {
        return imageId;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getThumbId() {
        return thumbId;
    }

    public void setThumbId(Integer thumbId) {
        this.thumbId = thumbId;
    }

    public Boolean isEnabled() {
        return enabled;
    }
}
