/* Stand-in for the Tapdaq ad SDK's initialisation listener, which no registry serves. */
package com.tapdaq.sdk.listeners;

public class TMInitListener {

    public void didInitialise() {
    }
}
