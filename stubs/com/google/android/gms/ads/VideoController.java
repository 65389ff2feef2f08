// Stand-in for Google Mobile Ads (not served here): a native ad's video; the stand-in's ads carry none.
package com.google.android.gms.ads;

public final class VideoController {
    private boolean muted;
    private VideoLifecycleCallbacks callbacks;

    public void mute(boolean muted) {
        this.muted = muted;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
