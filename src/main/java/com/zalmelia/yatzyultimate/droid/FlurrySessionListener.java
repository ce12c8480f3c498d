/*
 * Session listener given to the Flurry builder; it ignores session starts.
 */
package com.zalmelia.yatzyultimate.droid;

import com.flurry.android.FlurryAgentListener;

public final class FlurrySessionListener implements FlurryAgentListener {
    @Override
    public final void onSessionStarted() {
    }
}
