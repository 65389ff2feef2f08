// Stand-in for the Vungle SDK (not served here): how an ad is played; the stand-in's player has no options.
package com.vungle.warren;

public class AdConfig {
    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }

    public void setOrdinal(int ordinal) {
    }

    public void setTransitionAnimationEnabled(boolean enabled) {
    }
}
