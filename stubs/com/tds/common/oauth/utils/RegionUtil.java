// Stand-in for the common library's regions (com.tds.common.oauth): region type 0 is CN, others IO.
package com.tds.common.oauth.utils;

import com.tds.common.oauth.RegionType;

public class RegionUtil {
    public static RegionType getRegionType(int regionType) {
        return regionType == 0 ? RegionType.CN : RegionType.IO;
    }
}
