// Stand-in for the common library's localisation (com.tds.common.localize): the device's language.
package com.tds.common.localize;

import java.util.Locale;

public class LocalizeManager {
    public static String getPreferredLanguageString() {
        return Locale.getDefault().toLanguageTag();
    }
}
