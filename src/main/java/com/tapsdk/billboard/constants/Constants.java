/*
 * Template types; each BillboardType keeps its string form, such as navigate or splash, in value.
 */
package com.tapsdk.billboard.constants;

public class Constants {
    public enum BillboardType {
        NAVIGATE("navigate"),
        SPLASH("splash");

        public final String value;

        BillboardType(String value) {
            this.value = value;
        }
    }
}
