// Stand-in for the Tap ad SDK (an outside ad service): the user facts the app hands the SDK.
package com.tapsdk.tapad;

/**
 * User facts copied from a Builder into final ints; unset ones stay 0 and build checks no range.
 * TapAdNative asks the config's controller for one on each load and keeps it for
 * TapAdSdk.getCustomUser.
 */
public class CustomUser {
    public final int realAge;
    public final int realSex;
    public final int avatarSex;
    public final int avatarLevel;
    public final int newUserStatus;
    public final int payedUserStatus;
    public final int beginMissionFinished;
    public final int avatarPayedToolCnt;

    private CustomUser(Builder builder) {
        realAge = builder.realAge;
        realSex = builder.realSex;
        avatarSex = builder.avatarSex;
        avatarLevel = builder.avatarLevel;
        newUserStatus = builder.newUserStatus;
        payedUserStatus = builder.payedUserStatus;
        beginMissionFinished = builder.beginMissionFinished;
        avatarPayedToolCnt = builder.avatarPayedToolCnt;
    }

    public static class Builder {
        private int realAge;
        private int realSex;
        private int avatarSex;
        private int avatarLevel;
        private int newUserStatus;
        private int payedUserStatus;
        private int beginMissionFinished;
        private int avatarPayedToolCnt;

        public Builder withRealAge(int realAge) {
            this.realAge = realAge;
            return this;
        }

        public Builder withRealSex(int realSex) {
            this.realSex = realSex;
            return this;
        }

        public Builder withAvatarSex(int avatarSex) {
            this.avatarSex = avatarSex;
            return this;
        }

        public Builder withAvatarLevel(int avatarLevel) {
            this.avatarLevel = avatarLevel;
            return this;
        }

        public Builder withNewUserStatus(int newUserStatus) {
            this.newUserStatus = newUserStatus;
            return this;
        }

        public Builder withPayedUserStatus(int payedUserStatus) {
            this.payedUserStatus = payedUserStatus;
            return this;
        }

        public Builder withBeginMissionFinished(int beginMissionFinished) {
            this.beginMissionFinished = beginMissionFinished;
            return this;
        }

        public Builder withAvatarPayedToolCnt(int avatarPayedToolCnt) {
            this.avatarPayedToolCnt = avatarPayedToolCnt;
            return this;
        }

        public CustomUser build() {
            return new CustomUser(this);
        }
    }
}
