// Stand-in for GalleryFinal's look settings (GalleryFinal is served by no registry): the Builder
// takes the two drawables and the colours the callers set; the picker here has one plain look, so
// they are kept but not applied.
package cn.finalteam.galleryfinal;

import android.graphics.drawable.Drawable;

public class ThemeConfig {

    final Drawable drawableA;
    final Drawable drawableB;
    final int colorA;
    final int colorB;
    final int colorC;
    final int colorD;
    final int colorG;

    private ThemeConfig(Builder builder) {
        drawableA = builder.drawableA;
        drawableB = builder.drawableB;
        colorA = builder.colorA;
        colorB = builder.colorB;
        colorC = builder.colorC;
        colorD = builder.colorD;
        colorG = builder.colorG;
    }

    public static class Builder {

        private Drawable drawableA;
        private Drawable drawableB;
        private int colorA;
        private int colorB;
        private int colorC;
        private int colorD;
        private int colorG;

        public Builder a(Drawable drawable) {
            drawableA = drawable;
            return this;
        }

        public Builder b(Drawable drawable) {
            drawableB = drawable;
            return this;
        }

        public Builder a(int color) {
            colorA = color;
            return this;
        }

        public Builder b(int color) {
            colorB = color;
            return this;
        }

        public Builder c(int color) {
            colorC = color;
            return this;
        }

        public Builder d(int color) {
            colorD = color;
            return this;
        }

        public Builder g(int color) {
            colorG = color;
            return this;
        }

        public ThemeConfig a() {
            return new ThemeConfig(this);
        }
    }
}
