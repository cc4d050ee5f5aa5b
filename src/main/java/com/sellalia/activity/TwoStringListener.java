/*
 * Listener that delivers a type string and a name string in one result.
 */
package com.sellalia.activity;

public interface TwoStringListener {
    void onResult(String type, String name);
}
