/* Stand-in for the Tapdaq ad SDK's placement (a tag and its creative types), which no registry serves; with no ad served it holds nothing. */
package com.tapdaq.sdk.ads;

import com.tapdaq.sdk.CreativeType;

import java.util.List;

public class TapdaqPlacement {

    public static TapdaqPlacement createPlacement(List<CreativeType> types, String tag) {
        return new TapdaqPlacement();
    }
}
