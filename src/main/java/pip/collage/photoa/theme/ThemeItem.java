/*
 * Plain data holder for one theme entry: image id, file path and enabled flag. ThemeAdapter reads
 * getImageId and isEnabled.
 */
package pip.collage.photoa.theme;

import java.util.ArrayList;

public class ThemeItem extends ArrayList {
    Integer imageId;
    String path;
    /**
     * Null until setEnabled is called, because it is a boxed Boolean.
     */
    Boolean enabled;

    public ThemeItem() {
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

    public Boolean isEnabled() {
        return enabled;
    }
}
