// Stand-in for the common library's entities (com.tds.common.entities): the board's part of the config.
package com.tds.common.entities;

import java.util.HashSet;
import java.util.Set;

public class TapBillboardConfig {
    public Set<Pair<String, String>> dimensionSet = new HashSet<>();
    public String template;
    public String serverUrl;

    public static class Builder {
        private final TapBillboardConfig config = new TapBillboardConfig();

        public Builder withDimensionSet(Set<Pair<String, String>> dimensionSet) {
            config.dimensionSet = dimensionSet;
            return this;
        }

        public Builder withTemplate(String template) {
            config.template = template;
            return this;
        }

        public Builder withServerUrl(String serverUrl) {
            config.serverUrl = serverUrl;
            return this;
        }

        public TapBillboardConfig build() {
            return config;
        }
    }
}
