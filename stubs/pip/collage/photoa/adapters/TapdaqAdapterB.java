/*
 * Stand-in for mediation adapter B, which plugs an ad network into the Tapdaq SDK and which no
 * registry serves. Tapdaq.registerAdapter takes it; no network stands behind it.
 */
package pip.collage.photoa.adapters;

import android.content.Context;

public class TapdaqAdapterB {

    public TapdaqAdapterB(Context context) {
    }
}
