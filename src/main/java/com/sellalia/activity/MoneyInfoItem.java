/*
 * Plain holder for one description and value pair that MoneyInfoAdapter shows.
 */
package com.sellalia.activity;

class MoneyInfoItem {

    private final MoneyInfoActivity activity;
    public String desc;
    public String value;

    MoneyInfoItem(MoneyInfoActivity activity) {

        this.activity = activity;
    }
}
