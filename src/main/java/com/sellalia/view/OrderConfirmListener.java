package com.sellalia.view;

/**
 * 委托确认回调。确认时调用 onConfirm；实现者也以 onRefresh 或 onReset 作为确认的名字。
 */
public interface OrderConfirmListener {
	default void onConfirm() { onRefresh(); }

	default void onRefresh() { onReset(); }

	default void onReset() {}
}
