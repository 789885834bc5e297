package pip.collage.photoa.imageload;

import cn.finalteam.galleryfinal.f;

import com.squareup.picasso.Picasso;

/**
 * Pauses and resumes Picasso requests tagged with whatever a() returns. Both flags go to f
 * unchanged.
 */
public class ImageRequestLifecycle extends f {

    public ImageRequestLifecycle(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void b() {
        Picasso.with(a()).resumeTag(a());
    }

    @Override
    public void c() {
        Picasso.with(a()).pauseTag((Object) a());
    }
}
