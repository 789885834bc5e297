/* Stand-in for the Tapdaq ad SDK's log levels, which no registry serves: the one the app names. */
package com.tapdaq.sdk.helpers;

public enum TLogLevel {
    DEBUG
}
