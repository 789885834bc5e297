// Stand-in for GalleryFinal's grid scroll listener (GalleryFinal is served by no registry): set on
// the picker's grid, it calls c() (pause) while the grid scrolls or flings, as the two flags ask,
// and b() (resume) otherwise; a() is the picker screen.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.widget.AbsListView;

public abstract class f implements AbsListView.OnScrollListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private Activity activity;

    public f(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    /** The picker screen whose grid this listens to. */
    public Activity a() {
        return activity;
    }

    void a(Activity activity) {
        this.activity = activity;
    }

    /** Resumes loading. */
    public abstract void b();

    /** Pauses loading. */
    public abstract void c();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean pause = (scrollState == SCROLL_STATE_TOUCH_SCROLL && pauseOnScroll)
                || (scrollState == SCROLL_STATE_FLING && pauseOnFling);
        if (pause) {
            c();
        } else {
            b();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
