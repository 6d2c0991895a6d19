// Stand-in for the Tencent ad SDK's VideoOption (the SDK is not served by any registry).
package com.qq.e.ads.cfg;

/** How video ads play: auto-play policy and whether they start muted. With no ads, nothing is kept. */
public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
