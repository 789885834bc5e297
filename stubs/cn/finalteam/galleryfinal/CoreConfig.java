// Stand-in for GalleryFinal's set-up (GalleryFinal is served by no registry): what
// GalleryFinal.init is given; the picker is started from its Context and shows the photos through
// its ImageLoader, with its PauseOnScrollListener listening to the grid's scrolling; the
// ThemeConfig and FunctionConfig it takes change nothing here.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;
    final PauseOnScrollListener scrollListener;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        scrollListener = builder.scrollListener;
    }

    public static class Builder {

        private final Context context;
        private final ImageLoader imageLoader;
        private PauseOnScrollListener scrollListener;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
        }

        public Builder a(FunctionConfig functionConfig) {
            return this;
        }

        public Builder a(PauseOnScrollListener scrollListener) {
            this.scrollListener = scrollListener;
            return this;
        }

        public CoreConfig a() {
            return new CoreConfig(this);
        }
    }
}
