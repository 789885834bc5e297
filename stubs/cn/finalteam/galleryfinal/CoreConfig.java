// Stand-in for GalleryFinal's set-up (GalleryFinal is served by no registry): what
// GalleryFinal.init is given; the picker is started from its Context and shows the photos through
// its ImageLoader, with its f listening to the grid's scrolling.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;
    final ThemeConfig themeConfig;
    final FunctionConfig functionConfig;
    final f scrollListener;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        scrollListener = builder.scrollListener;
    }

    public static class Builder {

        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private f scrollListener;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder a(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder a(f scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public CoreConfig a() {
            return new CoreConfig(this);
        }
    }
}
