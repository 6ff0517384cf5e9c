/*
 * Empty abstract base type that both ad item classes extend, so one list can hold either kind.
 */
package com.tds.tapad.demo.feed;

public abstract class RecyclerViewItem {
}
