/*
 * Shows the fullscreen settings screen: a banner ad, a toolbar titled "Setting" with an up arrow
 * that closes the screen, a blurred background, and a SettingFragment put into the content frame.
 */
package pip.collage.photoa;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pip.collage.photoa.theme.DrawableIds;

public class SettingPrefrence extends AppCompatActivity {

    ImageView backgroundBlurLayer;
    Toolbar toolbar;
    LinearLayout bannerAdLayout;
    private AdView adView;

    /**
     * Looks up the blur layer and the banner container from the inflated layout, so it must run
     * after setContentView.
     */
    private void initViews() {
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        bannerAdLayout = (LinearLayout) findViewById(R.id.BannerAd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The banner is made visible only when PremiumChecker allows ads; otherwise it keeps
        // whatever visibility the layout gives it.
        if(PremiumChecker.shouldShowAds(getApplicationContext()))
        {
            adView.setVisibility(View.VISIBLE);
        }
        setTheme(R.style.Theme_DarkText);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // The toolbar becomes the action bar first, so the title and up-arrow calls below have a
        // bar to act on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Setting");

        toolbar.setTitleTextColor(Color.WHITE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();

        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(DrawableIds.blurBackground);

        // Uses the platform fragment manager, not the support one, to put SettingFragment into
        // content_frame.
        getFragmentManager().beginTransaction().replace(R.id.content_frame,new SettingFragment()).commit();
    }

    /**
     * Returns true with no items inflated, so the options menu has nothing in it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }


    /**
     * The up arrow finishes this activity, and the call still passes on to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId()==android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

}
