/*
 * One option entry for the options query screen: a label, whether it is selected, and the owning
 * activity.
 */
package com.sellalia.activity;

class QueryOptionItem {
    final OptionsQueryActivity activity;
    public boolean selected;
    public String label;

    public QueryOptionItem(OptionsQueryActivity activity, boolean selected, String label) {
        this.activity = activity;
        this.selected = selected;
        this.label = label;
    }
}
