// Stand-in for the Tap ad SDK (an outside ad service): how an express feed ad renders.
package com.tapsdk.tapad.feed;

public class FeedOption {
    public final int expressWidth;
    public final int expressHeight;
    public final VideoOption videoOption;

    private FeedOption(Builder builder) {
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
        videoOption = builder.videoOption;
    }

    public static class Builder {
        private int expressWidth;
        private int expressHeight;
        private VideoOption videoOption;

        public Builder expressWidth(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public Builder expressHeight(int expressHeight) {
            this.expressHeight = expressHeight;
            return this;
        }

        public Builder videoOption(VideoOption videoOption) {
            this.videoOption = videoOption;
            return this;
        }

        public FeedOption build() {
            return new FeedOption(this);
        }
    }
}
