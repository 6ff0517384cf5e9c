// Stand-in for the common library's entities (com.tds.common.entities): the game's config.
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    public Context appContext;
    public String clientId;
    public String clientToken;
    public int regionType;
    public TapBillboardConfig tapBillboardConfig;

    public static class Builder {
        private final TapConfig config = new TapConfig();

        public Builder withAppContext(Context context) {
            config.appContext = context.getApplicationContext();
            return this;
        }

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder withClientToken(String clientToken) {
            config.clientToken = clientToken;
            return this;
        }

        public Builder withRegionType(int regionType) {
            config.regionType = regionType;
            return this;
        }

        public Builder withBillboardConfig(TapBillboardConfig billboardConfig) {
            config.tapBillboardConfig = billboardConfig;
            return this;
        }

        public TapConfig build() {
            return config;
        }
    }
}
