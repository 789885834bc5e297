/*
 * Shows an exit screen with a banner ad, a button that closes the screen and, once Tapdaq has been
 * initialised, three native ads. onCreate requests the banner, wires the button to finish(), and
 * when SelectionState reports index 2 asks Tapdaq for three native adverts on the "leaderboard"
 * placement. Each request gets its own NativeAdListener bound to one ImageView. When an advert
 * loads, that listener fetches it, shows its image and attaches a NativeClickListener that
 * forwards taps to the advert.
 */
package pip.collage.photoa;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.TMNativeAd;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListener;

public class Exit extends AppCompatActivity {

    private AdView adView;
    private Button exitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags come before super.onCreate and setContentView,
        // because window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request is sent whether or not ads should be shown; the check below only
        // decides whether the view is made visible.
        adView.loadAd(adRequest);

        if (PremiumChecker.shouldShowAds(getApplicationContext())) {
            adView.setVisibility(View.VISIBLE);
        }

        exitButton = (Button) findViewById(R.id.exe);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Index 2 is set by MainActivity's InitListener once Tapdaq finishes initialising. If that
        // has not happened when this screen is created, no native ads are requested here and the
        // three image views are left as the layout defines them.
        if (SelectionState.getIndex() == 2) {
            Tapdaq.getInstance().loadNativeAdvert(this, CreativeType.NEWSFEED_WIDE_LARGE, "leaderboard", new NativeAdListener((ImageView) findViewById(R.id.native_image4), "leaderboard"));

            Tapdaq.getInstance().loadNativeAdvert(this, CreativeType.NEWSFEED_WIDE_LARGE, "leaderboard", new NativeAdListener((ImageView) findViewById(R.id.native_image5), "leaderboard"));

            Tapdaq.getInstance().loadNativeAdvert(this, CreativeType.NEWSFEED_WIDE_LARGE, "leaderboard", new NativeAdListener((ImageView) findViewById(R.id.native_image6), "leaderboard"));
        }
    }

    /**
     * Forwards a tap on a native image to the advert it was built with, passing the tapped view's
     * context.
     */
    private class NativeClickListener implements View.OnClickListener {

        private TMNativeAd nativeAd;

        private NativeClickListener(TMNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public void onClick(View v) {
            nativeAd.triggerClick(v.getContext());
        }
    }

    /**
     * Receives Tapdaq callbacks for one native request. The image view and placement are fixed at
     * construction, so each of the three requests above fills only its own view.
     */
    public class NativeAdListener extends TMAdListener {

        private ImageView imageView;
        private String placement;

        public NativeAdListener(ImageView imageView, String placement) {
            this.imageView = imageView;
            this.placement = placement;
        }

        @Override
        public void didLoad() {

            // Fetches the loaded advert with the same creative type and placement it was requested
            // with. A null advert or a null image returns early, leaves the view untouched and
            // does not retry.
            TMNativeAd ad = Tapdaq.getInstance().getNativeAdvert(Exit.this, CreativeType.NEWSFEED_WIDE_LARGE, placement, this);
            if (ad == null) {
                return;
            }

            Bitmap image = ad.getImage(Exit.this);
            if (image == null) {
                return;
            }

            this.imageView.setImageBitmap(image);
            // The click listener is attached only after an image has been set, so a view whose
            // load came back empty never forwards taps.
            this.imageView.setOnClickListener(new NativeClickListener(ad));

            ad.triggerDisplay(Exit.this);
        }

        /**
         * A failed load does nothing, so the view keeps whatever it showed before.
         */
        @Override
        public void didFailToLoad(TMAdError error) {
        }

        @Override
        public void didDisplay() {
        }

        @Override
        public void willDisplay() {
        }

        @Override
        public void didClose() {
        }

        @Override
        public void didClick() {

        }

    }


}
