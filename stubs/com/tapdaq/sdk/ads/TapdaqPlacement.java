/* Stand-in for the Tapdaq ad SDK's placement, which no registry serves: a tag and its creative types. */
package com.tapdaq.sdk.ads;

import com.tapdaq.sdk.CreativeType;

import java.util.List;

public class TapdaqPlacement {

    private final List<CreativeType> types;
    private final String tag;

    private TapdaqPlacement(List<CreativeType> types, String tag) {
        this.types = types;
        this.tag = tag;
    }

    public static TapdaqPlacement createPlacement(List<CreativeType> types, String tag) {
        return new TapdaqPlacement(types, tag);
    }
}
