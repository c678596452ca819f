/*
 * A callback with no arguments or result, for one bare event.
 */
package com.od.util;

public interface SimpleListener {
    void onTrigger();
}
