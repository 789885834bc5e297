/*
 * A Preference that, once the framework binds its row view, recolors the standard title and
 * summary TextViews white. The three constructors pass their arguments through unchanged, so it
 * works from code or XML.
 */
package pip.collage.photoa.prefrence;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class mPreference extends Preference {
    public mPreference(Context context) {
        super(context);
    }

    public mPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onBindView(View view) {
        // The superclass binds the title and summary text first, and the color is then applied to
        // those same views.
        super.onBindView(view);

        // Customize title
        TextView title = (TextView) view.findViewById(android.R.id.title);
        title.setTextColor(Color.WHITE);

        // Customize summary
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        summary.setTextColor(Color.WHITE);
    }
}
