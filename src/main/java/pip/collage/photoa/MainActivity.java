/*
 * Acts as a three-second splash screen that starts the ad and notification libraries and then
 * moves to View_Pager. onCreate starts OneSignal, registers five Tapdaq adapters, and declares
 * eight placement tags, each tied to one creative type. It then starts Tapdaq initialisation with
 * InitListener. When initialisation succeeds, InitListener records index 2 in SelectionState,
 * which Exit and GalleryActivity check before requesting Tapdaq ads.
 */
package pip.collage.photoa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.onesignal.OneSignal;
import com.tapdaq.sdk.CreativeType;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.TapdaqConfig;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.helpers.TLogLevel;
import com.tapdaq.sdk.listeners.TMInitListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pip.collage.photoa.adapters.TapdaqAdapterA;
import pip.collage.photoa.adapters.TapdaqAdapterB;
import pip.collage.photoa.adapters.TapdaqAdapterC;
import pip.collage.photoa.adapters.TapdaqAdapterD;
import pip.collage.photoa.adapters.TapdaqAdapterE;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_main);

        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications, and the device is unsubscribed when notifications are disabled.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        TLog.setLoggingLevel(TLogLevel.DEBUG);

        Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterA(this));
        Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterD(this));
        Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterE(this));
        Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterB(this));
        Tapdaq.getInstance().registerAdapter(this, new TapdaqAdapterC(this));

        List<TapdaqPlacement> placements = new ArrayList<>();
        // These tags must match the strings other screens request: Exit asks for "leaderboard"
        // (wide native) and GalleryActivity for "bootup" (portrait interstitial).
        placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "game_over"));
        placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "start"));
        placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "main_menu"));
        placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.SQUARE_MEDIUM), "home_screen"));
        placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "bootup"));
        placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.NEWSFEED_WIDE_LARGE), "leaderboard"));
        placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.VIDEO_INTERSTITIAL), "settings"));
        placements.add(TapdaqPlacement.createPlacement(Arrays.asList(CreativeType.INTERSTITIAL_PORTRAIT), "pause"));
        TapdaqConfig config = new TapdaqConfig(this);
        config.withPlacementTagSupport(placements.toArray(new TapdaqPlacement[placements.size()]));

        Tapdaq.getInstance().initialize(this, "YOUR_TAPDAQ_APP_ID", "YOUR_TAPDAQ_CLIENT_KEY", config, new InitListener());

        // The switch runs after 3000 ms whether or not Tapdaq has finished. If initialisation
        // completes later, screens created before then skip Tapdaq ads. finish removes the splash
        // so Back does not return to it.
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {


                Intent intent = new Intent(MainActivity.this, View_Pager.class);

                startActivity(intent);

                finish();

            }

        }, 3000);
    }

    public class InitListener extends TMInitListener {
        @Override
        public void didInitialise() {
            super.didInitialise();
            // Other screens only request Tapdaq ads once this is set
            SelectionState.setIndex(2);
        }

    }
}
