/*
 * Shows a six-entry menu grid and opens a screen for the tapped entry once an interstitial ad has
 * closed or failed to load. onCreate builds the theme, the image loader and the picker options,
 * and onCreateView wires up the grid, its adapter and the click listener. onDestroyView clears the
 * ad listener. Five entries start an activity directly. "Photo Editor" instead opens
 * GalleryFinal's single-photo picker, whose result comes back through photoSelectionListener and
 * is passed on to FilterActivity. Every tap uses the one InterstitialAd object, so each tap
 * replaces the listener set by the tap before it.
 */
package pip.collage.photoa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import pip.collage.photoa.imageload.GlideImageLoader;
import pip.collage.photoa.imageload.ImageRequestLifecycle;
import pip.collage.photoa.collage.OneCollageGrid;
import pip.collage.photoa.collage.ThreeCollageGrid;
import pip.collage.photoa.collage.TwoCollageGrid;
import pip.collage.photoa.edit.FilterActivity;
import pip.collage.photoa.pip.PIPGrid;

public class GalleryFragment extends Fragment
{
    ThemeConfig themeConfig;
    ImageRequestLifecycle pauseOnScrollListener;
    CoreConfig coreConfig;
    FunctionConfig galleryOptionsPlain, galleryOptions, galleryOptionsWithLimit;

    ImageLoader imageLoader;

    InterstitialAd interstitialAd;
    Intent launchIntent;
    Integer pickRequestCode;
    Integer galleryRequestCode;
    GridView gridView;
    TextIconAdapter adapter;
    /**
     * A title's index is the grid position that onItemClick switches on, so "PIP" is 0 and "Three
     * Frame" is 5. menuIcons must keep the same order and at least the same length, because
     * TextIconAdapter counts rows from the titles and reads icons at the same index.
     */
    private String[] menuTitles = new String[]{"PIP", "Photo Editor", "Gallery", "One Frame"
            ,"Two Frame", "Three Frame"};
    private Integer[] menuIcons = new Integer[]{R.drawable.ic_pip, R.drawable.ic_edit,
            R.drawable.ic_gallary, R.drawable.ic_one_collage, R.drawable.ic_two_collage,
            R.drawable.ic_three_collage};
    /**
     * Holds the picker's latest result. It is cleared before each refill, so it never mixes two
     * selections.
     */
    private List<PhotoInfo> selectedPhotos;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // galleryRequestCode is the code passed with photoSelectionListener when the gallery is
        // opened in case 1.
        pickRequestCode = 1000;
        galleryRequestCode = 2000;

        // Built from the host activity's resources. getActivity() is non-null here because
        // onCreate runs only after the fragment is attached. The same theme is handed to every
        // CoreConfig built in case 1.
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
       // One loader shared by each CoreConfig that the picker is initialised with.
       imageLoader = new GlideImageLoader();
        pauseOnScrollListener =
                new ImageRequestLifecycle(false, true);

        galleryOptionsWithLimit =
                new FunctionConfig.Builder()
                        .d(true).a(true).c(true)
                        .h(true).e(false).g(false)
                        .a(10).a();

        // These are the options read when the picker is opened from case 1.
        galleryOptionsPlain = new FunctionConfig.Builder()
                .d(true).a(true).c(true)
                .h(true).e(false).g(false).a();

        galleryOptions =
                new FunctionConfig.Builder()
                        .d(true).a(true).c(true)
                        .h(true).e(false).g(false).a();

        // Created here, before any picker result can arrive, so photoSelectionListener can always
        // clear and fill it.
        selectedPhotos = new ArrayList<PhotoInfo>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here too would add it twice.
        View rootView = inflater.inflate(R.layout.one_tab_fragment_home_activity, container, false);
        // One ad object per view. Each menu tap loads a new request into this object rather than
        // creating another.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstial));
        gridView = (GridView) rootView.findViewById(R.id.gridViewOfOne);
        // Titles and icons are read at the same position, so a tap's index, label and icon always
        // refer to the same entry.
        adapter = new TextIconAdapter(getActivity(),menuTitles,menuIcons);

        if(adapter != null)
        {
            gridView.setAdapter(adapter);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every case follows the same steps: build a new request, load it, then set the
                // listener. onAdLoaded shows the ad. The target opens from onAdClosed, or from
                // onAdFailedToLoad if loading fails, so the entry opens whether or not an ad
                // appears. Whichever listener is in place when an outcome arrives decides what
                // opens.
                switch (position) {

                    case 0:

                            AdRequest request = new AdRequest.Builder().build();
                            interstitialAd.loadAd(request);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // launchIntent is a field that every case reuses, so it only
                                    // holds the most recent target.
                                    launchIntent = new Intent(getActivity(), PIPGrid.class);
                                    startActivity(launchIntent);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    launchIntent = new Intent(getActivity(), PIPGrid.class);
                                    startActivity(launchIntent);
                                }

                                @Override
                                public void onAdLoaded() {

                                    // isLoaded is checked again before show, so show is only
                                    // called once the ad reports that it is ready.
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                            });


                        break;



                    case 1:

                        // This case ("Photo Editor") opens the GalleryFinal picker after the ad
                        // outcome instead of an activity. The chosen photo is then handled by
                        // photoSelectionListener.
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                // The gallery config is built only after the ad ends, using
                                // galleryOptionsPlain and a new ImageRequestLifecycle rather than
                                // the pauseOnScrollListener field.
                                coreConfig =
                                        new CoreConfig.Builder(getActivity(), imageLoader, themeConfig)
                                                .a(galleryOptionsPlain)
                                                .a(new ImageRequestLifecycle(false, true))
                                                .a();
                                // The config is handed over first, then the call with
                                // galleryRequestCode and photoSelectionListener.
                                GalleryFinal.init(coreConfig);
                                GalleryFinal.openGallerySingle(galleryRequestCode, photoSelectionListener);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                // Same config and calls as onAdClosed, so a failed ad load still
                                // lets the user pick a photo.
                                coreConfig =
                                        new CoreConfig.Builder(getActivity(), imageLoader, themeConfig)
                                                .a(galleryOptionsPlain)
                                                .a(new ImageRequestLifecycle(false, true))
                                                .a();
                                GalleryFinal.init(coreConfig);
                                GalleryFinal.openGallerySingle(galleryRequestCode, photoSelectionListener);

                            }

                            @Override
                            public void onAdLoaded() {
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                        break;

                   case 2:

                       // This case ("Gallery") opens GalleryActivity through the same
                       // ad-then-launch steps.
                       AdRequest anotherRequest = new AdRequest.Builder().build();
                       interstitialAd.loadAd(anotherRequest);

                       interstitialAd.setAdListener(new AdListener() {
                           @Override
                           public void onAdClosed() {
                               super.onAdClosed();

                               launchIntent = new Intent(getActivity(), GalleryActivity.class);
                               startActivity(launchIntent);
                           }

                           @Override
                           public void onAdFailedToLoad(int i) {
                               super.onAdFailedToLoad(i);

                               launchIntent = new Intent(getActivity(), GalleryActivity.class);
                               startActivity(launchIntent);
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
                        // Cases 3, 4 and 5 differ only in the screen they open: OneCollageGrid,
                        // TwoCollageGrid and ThreeCollageGrid, matching "One Frame", "Two Frame"
                        // and "Three Frame".
                        AdRequest adRequestOfOne = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequestOfOne);

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                launchIntent = new Intent(getActivity(), OneCollageGrid.class);
                                startActivity(launchIntent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);

                                // The failure path opens the same screen as closing the ad, so an
                                // ad that never loads does not block the entry.
                                launchIntent = new Intent(getActivity(), OneCollageGrid.class);
                                startActivity(launchIntent);

                            }

                            @Override
                            public void onAdLoaded() {

                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });

                        break;

                    case 4:
                        AdRequest adRequestOfTwo = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequestOfTwo);

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                launchIntent = new Intent(getActivity(), TwoCollageGrid.class);
                                startActivity(launchIntent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);

                                launchIntent = new Intent(getActivity(), TwoCollageGrid.class);
                                startActivity(launchIntent);

                            }

                            @Override
                            public void onAdLoaded() {

                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });

                        break;

                    case 5:
                        AdRequest adRequestOfThree = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequestOfThree);

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                launchIntent = new Intent(getActivity(), ThreeCollageGrid.class);
                                startActivity(launchIntent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);

                                launchIntent = new Intent(getActivity(), ThreeCollageGrid.class);
                                startActivity(launchIntent);

                            }

                            @Override
                            public void onAdLoaded() {

                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });


                        break;
                }

            }
        });

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An ad outcome that comes after the view is gone opens nothing: the fragment may no longer
        // have an activity to start from.
        interstitialAd.setAdListener(null);
    }


    /**
     * This field is initialised when the fragment object is constructed, before onCreate, so it
     * exists whenever the picker calls back. requestCode is not checked, so any result delivered
     * here is treated as a pick made from case 1.
     */
    private GalleryFinal.OnHanlderResultCallback photoSelectionListener =
            new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

                    // A null list opens nothing. Only the first photo goes on; for example, a list
                    // of three photos still sends just the first one's path to FilterActivity.
                    if (resultList != null) {
                        // Clearing first makes index 0 the new result's first photo rather than a
                        // leftover from an earlier pick.
                        selectedPhotos.clear();
                        selectedPhotos.addAll(resultList);
                        String image = selectedPhotos.get(0).getPhotoPath();
                        Intent intent = new Intent(getActivity(), FilterActivity.class);
                        // The extra keys "image" and "module" must match what the receiving
                        // activity reads. The value 1 is sent for every pick made here.
                        intent.putExtra("image", image);
                        intent.putExtra("module", 1);
                        startActivity(intent);
                    }
                }


                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    // Shows the picker's error text as is, briefly. Nothing is opened on failure.
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            };



}
