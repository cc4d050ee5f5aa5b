/*
 * One row of the policy select list. isTitle selects the title layout, which shows title, or the
 * content layout, which shows redText and greenText on two buttons.
 */
package com.sellalia.activity;

class PolicyItem {
    final QLPolicySelectActivity activity;
    boolean isTitle;
    String title;
    String redText;
    String greenText;

    public PolicyItem(QLPolicySelectActivity activity, boolean isTitle, String title, String redText, String greenText) {
        this.activity = activity;
        this.isTitle = isTitle;
        this.title = title;
        this.redText = redText;
        this.greenText = greenText;
    }
}
