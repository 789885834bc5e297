/*
 * Stand-in for the OneSignal push SDK, whose served versions need Play services that are not
 * served. The app's one call,
 * OneSignal.startInit(context).inFocusDisplaying(OSInFocusDisplayOption.Notification)
 * .unsubscribeWhenNotificationsAreDisabled(true).init(), sets up push; no push is received here,
 * so the set-up ends with nothing to start.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean flag) {
            return this;
        }

        public void init() {
        }
    }
}
