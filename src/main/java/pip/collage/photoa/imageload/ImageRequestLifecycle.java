package pip.collage.photoa.imageload;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.squareup.picasso.Picasso;

/**
 * Pauses and resumes Picasso requests tagged with whatever getActivity() returns. Both flags go to
 * PauseOnScrollListener unchanged.
 */
public class ImageRequestLifecycle extends PauseOnScrollListener {

    public ImageRequestLifecycle(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        Picasso.with(getActivity()).resumeTag(getActivity());
    }

    @Override
    public void pause() {
        Picasso.with(getActivity()).pauseTag(getActivity());
    }
}
