/*
 * Tells the policy list adapter which layout and view type each PolicyItem uses, based only on
 * isTitle.
 */
package com.sellalia.activity;

import com.anxin.qqb.R;
import com.sellalia.adapter.ListIndexer;

class PolicyViewTypeProvider implements ListIndexer<PolicyItem> {
    final QLPolicySelectActivity activity;

    PolicyViewTypeProvider(QLPolicySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int lastIndexOfItem(final int position, final PolicyItem item) {
        // Returns a layout id rather than an index, the same two ids PolicyContentAdapter branches
        // on.
        return item.isTitle ? R.layout.ql_item_listview_policy_title : R.layout.ql_item_listview_policy_content;
    }

    @Override
    public int size() {
        // There are two view types. indexOfItem returns 1 for title rows and 2 for content rows.
        return 2;
    }

    @Override
    public int indexOfItem(final int position, final PolicyItem item) {
        return item.isTitle ? 1 : 2;
    }
}
