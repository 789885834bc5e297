/*
 * Shows a grid of six labelled icons and acts on each tap by its position. The first three
 * positions open a collage screen after an interstitial ad: each tap loads an ad and sets a
 * listener that shows the ad once it has loaded, and starts the screen when the ad is closed or
 * fails to load. The next two open store pages, trying a market: URI first and a web URL when no
 * app handles it, and the last shares a text link through a chooser. The ad object is made in
 * onCreateView and its listener is cleared in onDestroyView.
 */
package pip.collage.photoa;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.finalteam.galleryfinal.ThemeConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import pip.collage.photoa.collage.FiveCollageGrid;
import pip.collage.photoa.collage.FourCollageGrid;
import pip.collage.photoa.collage.SixCollageGrid;

public class HomeFragment extends Fragment{

    GridView gridView;
    TextIconAdapter adapter;
    /**
     * Parallel with icons: the entry at each index labels the grid cell whose tap is handled by
     * the switch case of the same number, so reordering one array means reordering the other and
     * the cases too.
     */
    private String[] titles={"Four Frame","Five Frame","Six Frame","Rate Us","More App","Share App"};
    private Integer[] icons = {R.drawable.ic_four_collage, R.drawable.ic_five_collage, R.drawable.ic_six_collage,
                                R.drawable.ic_rateus,R.drawable.ic_moreapp,R.drawable.ic_shareapp};
    /**
     * Shared by the tap handler and every ad callback, each of which overwrites it just before
     * starting the activity it names.
     */
    Intent intent;
    /**
     * One ad object serves all three collage buttons; each tap loads a new request into it and
     * replaces its listener, so only the callbacks of the most recently tapped frame remain.
     */
    InterstitialAd interstitialAd;
    ThemeConfig themeConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Built when the fragment is created, before its view exists, from the background drawable
        // and colour resources.
        themeConfig = new ThemeConfig.Builder()
                .a(getActivity().getResources().getDrawable(R.drawable.background_image))
                .b(getActivity().getResources().getDrawable(R.drawable.background_image))
                .a(R.color.transpent)
                .d(R.color.transpent)
                .b(R.color.transpent)
                .a(R.color.white)
                .g(R.color.transpent)
                .c(Color.BLACK)
                .a();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // container.
        View view=inflater.inflate(R.layout.two_tab_fragment_home_activity,container,false);

        // Made anew each time the view is built, bound to the current activity, with the ad unit
        // id taken from a string resource.
        interstitialAd=new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstial));

        gridView=(GridView)view.findViewById(R.id.gridViewOfTwo);

        adapter=new TextIconAdapter(getActivity(),titles,icons);

        if (adapter!=null)
            gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes titles and icons, so 0 is Four Frame, 3 is Rate Us and 5 is
                // Share App.
                switch (position)
                {
                    case 0:
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);

                        // Either outcome of the load ends in FourCollageGrid: a failure starts it
                        // at once, while a success shows the ad and closing the ad starts it.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                intent = new Intent(getActivity(), FourCollageGrid.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                intent = new Intent(getActivity(), FourCollageGrid.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded() {
                                // show is called only once isLoaded confirms the ad is ready.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                        break;
                    // Same ad flow as case 0, ending in FiveCollageGrid.
                    case 1:
                        AdRequest adRequest2 = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest2);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                intent = new Intent(getActivity(), FiveCollageGrid.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                intent = new Intent(getActivity(), FiveCollageGrid.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded() {
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });

                        break;
                    // Same ad flow again, ending in SixCollageGrid.
                    case 2:
                        AdRequest adRequest3 = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest3);
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                intent = new Intent(getActivity(), SixCollageGrid.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                intent = new Intent(getActivity(), SixCollageGrid.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded() {
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                        break;

                    case 3:
                        try {
                            // A market: URI is handled only when a store app is installed;
                            // otherwise startActivity throws ActivityNotFoundException and the
                            // catch opens the same listing by web URL, keyed by this app's package
                            // name.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                        }
                        break;

                    // Lists every app of the publisher named by the develper_name string resource.
                    case 4:
                        try {
                            // As for Rate Us: without a store app the search opens as a web page.
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("market://search?q=pub:" + getResources().getString(R.string.develper_name))));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + getResources().getString(R.string.develper_name))));
                        }
                        break;

                    case 5:
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The link is built from the runtime package name, so a package p.q gives
                        // a link ending in details?id=p.q.
                        String shareBody = "Check out " + getResources().getString(R.string.app_name) + ", PIP effects and Collage togather. \n\n Free Download at \n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        // createChooser makes the system show the app picker on every share,
                        // titled with the app name, instead of using a default handler.
                        Intent chooser = Intent.createChooser(intent, "Share " + getResources().getString(R.string.app_name));
                        startActivity(chooser);
                        break;
                }
            }

        });
        return view;
    }

    /**
     * interstitialAd is set in onCreateView, which comes before this call in the fragment
     * lifecycle.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An ad outcome that comes after the view is gone opens nothing: the fragment may no longer
        // have an activity to start from.
        interstitialAd.setAdListener(null);
    }
}
