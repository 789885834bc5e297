package pip.collage.photoa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Splash-style screen. It auto-advances a four-image pager once a second, then after four seconds
 * opens PIPMainActivity and finishes itself, so Back does not return here.
 */
public class View_Pager extends AppCompatActivity {
    ViewPager pager;
    PagerImageAdapter adapter; // Declared the object of PagerImageAdapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tap_main);                     //Define the tap_main.xml file
        pager = (ViewPager) findViewById(R.id.myviewpager);
        adapter = new PagerImageAdapter();
        pager.setAdapter(adapter);
        final Handler handler = new Handler();
        // Re-posts itself after every step, so positions run 0, 1, 2, 3, 0, 1 and so on, one
        // step per second, until the screen is replaced below.
        final Runnable runnable = new Runnable() {
            int position = 0; 				// Defined the value of starting image.
            int lastPosition = 3;					// Defined the value of last images.
            public void run() {
                pager.setCurrentItem(position);	// Used to set the currently selected image
                if(position == lastPosition)
                {
                    position = 0;
                }
                else
                {
                    position++;
                }
                handler.postDelayed(this, 1000);  // it id used to display the images in delay manner.
            }
        };

        // The first step waits one second, so page 0 stays as first laid out until then.
        handler.postDelayed(runnable, 1000); // this function is used to delay the image slide by 1second.


        // Four seconds after onCreate the screen is replaced. With the 1000 ms steps above, about
        // four slide changes happen before that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(runnable);
                Intent intent = new Intent(View_Pager.this, PIPMainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 4000);
    }

    /**
     * Fixed set of four drawables. count must not exceed imageIds.length, because instantiateItem
     * indexes the array by position.
     */
    private class PagerImageAdapter extends PagerAdapter {
        int count = 4;
        int[] imageIds = new int[] {				// creating an array of integer
                R.drawable.i2,
                R.drawable.i1,
                R.drawable.i3,
                R.drawable.i4

        };

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {									        // used to remove a view.
            // The object is the LinearLayout wrapper returned by instantiateItem, not the
            // ImageView.
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)  {
            ImageView image = new ImageView(View_Pager.this);
            image.setImageResource(imageIds[position]);
            image.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT
            ));
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            // isViewFromObject compares the page view with the returned object, so the wrapper
            // added to the container must be the same object that is returned.
            LinearLayout linear = new LinearLayout(View_Pager.this);
            linear.setOrientation(LinearLayout.VERTICAL);

            linear.setLayoutParams(new ViewGroup.LayoutParams(	 // added the layout parames to linear layout
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            linear.addView(image);
            container.addView(linear);						 // add the view to container
            return linear;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) { // return the boolean type value

            // Identity check; each page object is its own view.
            return view == object;
        }

    }
}
