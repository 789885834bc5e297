/* Stand-in for the Tapdaq ad SDK's configuration, which no registry serves: with no ad served, the placements it takes change nothing. */
package com.tapdaq.sdk;

import android.content.Context;

import com.tapdaq.sdk.ads.TapdaqPlacement;

public class TapdaqConfig {

    public TapdaqConfig(Context context) {
    }

    public void withPlacementTagSupport(TapdaqPlacement[] placements) {
    }
}
