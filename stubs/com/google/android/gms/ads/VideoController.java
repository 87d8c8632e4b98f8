// Stand-in for AdMob's VideoController (the ad network is not rebuilt here): the stand-in's ads carry no video,
// so no video callback ever comes.
package com.google.android.gms.ads;

public final class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
