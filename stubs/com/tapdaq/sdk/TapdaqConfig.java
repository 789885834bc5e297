/* Stand-in for the Tapdaq ad SDK's configuration, which no registry serves: holds the placements. */
package com.tapdaq.sdk;

import android.content.Context;

import com.tapdaq.sdk.ads.TapdaqPlacement;

public class TapdaqConfig {

    private TapdaqPlacement[] placements = new TapdaqPlacement[0];

    public TapdaqConfig(Context context) {
    }

    public void withPlacementTagSupport(TapdaqPlacement[] placements) {
        this.placements = placements;
    }
}
