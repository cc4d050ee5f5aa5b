/*
 * Tests the exercise screen after buying options through Services.order. The first test exercises
 * part of a 3-lot position after the blank and too-large quantities are refused. It then finds the
 * new order in the second tab, cancels it there and sees it as cancelled in the history tab. The
 * second test edits the agreement exercise setting in the fourth tab: it picks the contract from
 * the positions, saves a new value and deletes the row.
 */
package com.sellalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.sellalia.activity.ExerciseActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.server.Served;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Exercise orders and agreement exercise settings, from the trade page's 行权 menu. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
	/** 50ETF's near-month call at 2.500, as the stand-in names it. */
	static final String CALL = Served.name("10000007");
	/**
	 * A fresh server runs per test, so each starts with no positions until Services.order buys
	 * them.
	 */
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	/**
	 * Hidden tabs reuse the lv_query id, so only the visible list is read; when none is visible
	 * the result is empty rather than null.
	 */
	private static List<String> rows(ExerciseActivity a) {
		ListView list = (ListView) Services.shown(a.getWindow().getDecorView(), R.id.lv_query);
		return list == null ? new ArrayList<String>() : Services.rows(list);
	}

	private static void exercise(ExerciseActivity a, String quantity) {
		((EditText) a.findViewById(R.id.et_num)).setText(quantity);
		a.findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Returns "" for no rows, so the polling conditions that call startsWith or contains simply
	 * stay false until rows appear.
	 */
	private static String first(ExerciseActivity a) {
		List<String> rows = rows(a);
		return rows.isEmpty() ? "" : rows.get(0);
	}

	@Test
	public void exerciseOrderIsListedAndCanBeCancelled() throws Exception {
		QLMainActivity main = Services.startAndLogin();
		Services.order("10000007", "0", 3);
		ExerciseActivity a = Services.open(main, "行权", ExerciseActivity.class);
		EditText quantity = (EditText) a.findViewById(R.id.et_num);
		// The position row shows name, code, the two quantities 3 and 3, and the strike 2.500 that
		// the name's contract carries.
		Services.until("the exercisable position", () -> first(a).startsWith("[" + CALL + ", 10000007, 3, 3, 2.500"));
		assertEquals(CALL, ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		Services.expect("可行权3手", () -> String.valueOf(quantity.getHint()));

		exercise(a, "");
		assertEquals("请输入行权数量", ShadowToast.getTextOfLatestToast());
		// 5 exceeds the 3 exercisable lots; the refusal appears only after the confirmation dialog
		// is accepted.
		exercise(a, "5");
		Services.confirm(a.getSupportFragmentManager());
		Services.expectDialog("可行权数量不足");

		exercise(a, "1");
		Services.confirm(a.getSupportFragmentManager());
		Services.until("the order reply", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功！委托编号："));
		// The order number is whatever follows the success prefix in the toast; it is matched in
		// the order and history lists below.
		String no = ShadowToast.getTextOfLatestToast().substring("委托成功！委托编号：".length());

		a.findViewById(R.id.rbtn_2).performClick();
		Services.until("the exercise order", () -> first(a).contains(no + ", 10000007, 1, 已报"));
		assertEquals(1, rows(a).size());
		// The cancel icon is taken from the visible page, because hidden pages hold views with the
		// same id; its dialog names the order number.
		Services.shown(a.getWindow().getDecorView(), R.id.iv_right).performClick();
		Services.expectDialog("委托编号:" + no);
		Services.expect(0, () -> rows(a).size());

		a.findViewById(R.id.rbtn_3).performClick();
		Services.until("the cancelled order in the history", () -> first(a).contains(CALL + ", " + no + ", 1, 已撤"));
		assertEquals(1, rows(a).size());
	}

	@Test
	public void agreementExerciseSettingIsSavedAndDeleted() throws Exception {
		QLMainActivity main = Services.startAndLogin();
		Services.order("10000007", "0", 1);
		ExerciseActivity a = Services.open(main, "行权", ExerciseActivity.class);
		a.findViewById(R.id.rbtn_4).performClick();
		View root = a.getWindow().getDecorView();
		// The fourth tab starts with one setting row valued 0.01; an empty value is refused by a
		// toast before anything is sent.
		Services.expect("[[全部, 行权收益, 0.01, 1, A100000001, 删除]]", () -> rows(a).toString());

		((EditText) a.findViewById(R.id.et_value)).setText("");
		AppDriver.tap(root, "提交");
		assertEquals("请输入策略值", ShadowToast.getTextOfLatestToast());

		AppDriver.tap(root, "持仓");
		Services.until("the positions", () -> AppDriver.findText(root, CALL) != null);
		AppDriver.tap(root, CALL);
		// Tapping the position fills the contract field as name(code).
		assertEquals(CALL + "(10000007)", ((TextView) a.findViewById(R.id.tv_contract)).getText().toString());
		((EditText) a.findViewById(R.id.et_value)).setText("0.05");
		AppDriver.tap(root, "提交");
		Services.confirm(a.getSupportFragmentManager());
		Services.expect("设置成功", ShadowToast::getTextOfLatestToast);
		AppDriver.tap(root, "协议设置");
		// After saving, the row must show the new value 0.05 in place of 0.01, and deleting it
		// must leave the list empty.
		Services.expect("[[全部, 行权收益, 0.05, 1, A100000001, 删除]]", () -> rows(a).toString());

		AppDriver.tap(root, "删除");
		Services.confirm(a.getSupportFragmentManager());
		Services.expect("删除设置成功", ShadowToast::getTextOfLatestToast);
		Services.expect(0, () -> rows(a).size());
	}
}
