/* Stand-in for the Tapdaq ad SDK's ad listener, which no registry serves: empty callbacks to override. */
package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;

public class TMAdListener {

    public void didLoad() {
    }

    public void didFailToLoad(TMAdError error) {
    }

    public void willDisplay() {
    }

    public void didDisplay() {
    }

    public void didClose() {
    }

    public void didClick() {
    }
}
