/*
 * Stand-in for the OneSignal push SDK (its shortened name kept as the app calls it), whose
 * served versions need Play services that are not served. The app's one call,
 * z.a(context).a(z.h.Notification).a(true).a(), sets up push; no push is received here, so the
 * set-up ends with nothing to start.
 */
package com.onesignal;

import android.content.Context;

public class z {

    public enum h {
        Notification
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder a(h option) {
            return this;
        }

        public Builder a(boolean flag) {
            return this;
        }

        public void a() {
        }
    }
}
