/* Stand-in for the Tapdaq ad SDK's load error, which no registry serves: carries a message. */
package com.tapdaq.sdk.common;

public class TMAdError {

    private final String errorMessage;

    public TMAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
