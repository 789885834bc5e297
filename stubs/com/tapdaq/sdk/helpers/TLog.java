/* Stand-in for the Tapdaq ad SDK's logger, which no registry serves: the stand-in logs nothing. */
package com.tapdaq.sdk.helpers;

public class TLog {

    public static void setLoggingLevel(TLogLevel level) {
    }
}
