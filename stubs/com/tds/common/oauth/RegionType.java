// Stand-in for the common library's regions (com.tds.common.oauth).
package com.tds.common.oauth;

public enum RegionType {
    CN, IO
}
