// Stand-in for GalleryFinal's look settings (GalleryFinal is served by no registry): the Builder
// takes the two drawables and the colours the callers set; the picker here has one plain look, so
// they change nothing.
package cn.finalteam.galleryfinal;

import android.graphics.drawable.Drawable;

public class ThemeConfig {

    public static class Builder {

        public Builder a(Drawable drawable) {
            return this;
        }

        public Builder b(Drawable drawable) {
            return this;
        }

        public Builder a(int color) {
            return this;
        }

        public Builder b(int color) {
            return this;
        }

        public Builder c(int color) {
            return this;
        }

        public Builder d(int color) {
            return this;
        }

        public Builder g(int color) {
            return this;
        }

        public ThemeConfig a() {
            return new ThemeConfig();
        }
    }
}
