// Stand-in for the Flurry Analytics session listener.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
