/*
 * Receives the figures that PolicyView recomputes on each update.
 */
package com.sellalia.policy;

import com.sellalia.model.PolicyInfo;

public interface PolicyInfoListener {
	void onPolicyInfo(PolicyInfo info);
}
