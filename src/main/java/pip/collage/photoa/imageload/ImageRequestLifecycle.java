package pip.collage.photoa.imageload;

import cn.finalteam.galleryfinal.f;

import com.image.loader.ImageLoader;

/**
 * Pauses and resumes ImageLoader requests tagged with whatever a() returns. Both flags go to f
 * unchanged.
 */
public class ImageRequestLifecycle extends f {

    public ImageRequestLifecycle(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void b() {
        ImageLoader.with(a()).resumeTag(a());
    }

    @Override
    public void c() {
        ImageLoader.with(a()).pauseTag((Object) a());
    }
}
