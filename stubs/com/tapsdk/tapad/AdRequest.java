// Stand-in for the Tap ad SDK (an outside ad service): what one load asks for.
package com.tapsdk.tapad;

/**
 * One ad load's settings, copied from a Builder; unset fields stay zero or null and build checks
 * nothing, so spaceId 0 fails only when loaded.
 */
public class AdRequest {
    public final long spaceId;
    public final String query;
    public final int rewardAmount;
    public final String rewardName;
    public final String userId;
    public final String extra1;

    private AdRequest(Builder builder) {
        spaceId = builder.spaceId;
        query = builder.query;
        rewardAmount = builder.rewardAmount;
        rewardName = builder.rewardName;
        userId = builder.userId;
        extra1 = builder.extra1;
    }

    public static class Builder {
        private long spaceId;
        private String query;
        private int rewardAmount;
        private String rewardName;
        private String userId;
        private String extra1;

        public Builder withSpaceId(long spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder withRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder withRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withExtra1(String extra1) {
            this.extra1 = extra1;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
