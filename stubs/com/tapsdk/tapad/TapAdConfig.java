// Stand-in for the Tap ad SDK (an outside ad service): the SDK's configuration.
package com.tapsdk.tapad;

/**
 * Settings copied from a Builder with no checks. TapAdManager.createAdNative returns null until
 * TapAdSdk.init or updateAdConfig has stored one, and each TapAdNative load reads its
 * customController for the user.
 */
public class TapAdConfig {
    public final long mediaId;
    public final String mediaName;
    public final String mediaKey;
    public final String mediaVersion;
    public final String gameChannel;
    public final String tapClientId;
    public final boolean debug;
    public final TapAdCustomController customController;
    public final String aggregationChannel;
    public final String data;
    public final boolean shakeEnabled;

    private TapAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        mediaName = builder.mediaName;
        mediaKey = builder.mediaKey;
        mediaVersion = builder.mediaVersion;
        gameChannel = builder.gameChannel;
        tapClientId = builder.tapClientId;
        debug = builder.debug;
        customController = builder.customController;
        aggregationChannel = builder.aggregationChannel;
        data = builder.data;
        shakeEnabled = builder.shakeEnabled;
    }

    public static class Builder {
        private long mediaId;
        private String mediaName;
        private String mediaKey;
        private String mediaVersion;
        private String gameChannel;
        private String tapClientId;
        private boolean debug;
        private TapAdCustomController customController;
        private String aggregationChannel;
        private String data;
        private boolean shakeEnabled;

        public Builder withMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder withMediaVersion(String mediaVersion) {
            this.mediaVersion = mediaVersion;
            return this;
        }

        public Builder withGameChannel(String gameChannel) {
            this.gameChannel = gameChannel;
            return this;
        }

        public Builder withTapClientId(String tapClientId) {
            this.tapClientId = tapClientId;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withCustomController(TapAdCustomController customController) {
            this.customController = customController;
            return this;
        }

        public Builder withAggregationChannel(String aggregationChannel) {
            this.aggregationChannel = aggregationChannel;
            return this;
        }

        public Builder withData(String data) {
            this.data = data;
            return this;
        }

        public Builder shakeEnabled(boolean shakeEnabled) {
            this.shakeEnabled = shakeEnabled;
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig(this);
        }
    }
}
