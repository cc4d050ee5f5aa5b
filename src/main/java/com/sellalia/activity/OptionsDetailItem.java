/*
 * One key and value pair for a row of the options detail list, set through the constructor.
 */
package com.sellalia.activity;

class OptionsDetailItem {

    private final OptionsDetailActivity activity;
    public String key;
    public String value;

    public OptionsDetailItem(OptionsDetailActivity activity, String key, String value) {

        this.activity = activity;
        this.key = key;
        this.value = value;
    }
}
