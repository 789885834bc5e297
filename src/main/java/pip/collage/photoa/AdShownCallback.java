package pip.collage.photoa;

import com.tapdaq.sdk.listeners.TMAdListener;

/**
 * The listener given to Tapdaq's show calls. The screens go on by themselves once the ad is
 * shown, so none of its callbacks has anything to do.
 */
public class AdShownCallback extends TMAdListener {
}
