// Stand-in for AdMob's VideoOptions (the ad network is not rebuilt here): its ads carry no video to mute.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
