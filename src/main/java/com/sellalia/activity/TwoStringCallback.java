/*
 * Callback that delivers a type string and a name string in one result.
 */
package com.sellalia.activity;

public interface TwoStringCallback {
    public void onResult(String type, String name);
}
