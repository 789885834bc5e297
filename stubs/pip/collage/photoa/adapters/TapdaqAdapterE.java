/*
 * Stand-in for mediation adapter E, which plugs an ad network into the Tapdaq SDK and which no
 * registry serves. Tapdaq.registerAdapter takes it; no network stands behind it.
 */
package pip.collage.photoa.adapters;

import android.content.Context;

public class TapdaqAdapterE {

    public TapdaqAdapterE(Context context) {
    }
}
