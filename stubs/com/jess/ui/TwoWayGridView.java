// Stand-in for the TwoWayGridView library's grid, which no registry serves: the editors' category
// and item strips, inflated from their layouts; items come from the adapter set on it.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
