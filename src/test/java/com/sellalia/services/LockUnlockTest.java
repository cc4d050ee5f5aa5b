/*
 * Reaches the lock/unlock screen through the contract detail's right menu. On the way it checks
 * which screens the menu's other rows start. The contract is written to preferences as JSON under
 * "hyinfo" before the detail screen is built with sub_index 2. The test then checks the lock
 * screen's rules and quantities: blank, zero and excessive amounts are refused, 20000 is locked
 * and 5000 unlocked. The locked-securities query must show the final split.
 */
package com.sellalia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.AppDriver;
import com.google.gson.Gson;
import com.sellalia.activity.BankTransferActivity;
import com.sellalia.activity.ExerciseActivity;
import com.sellalia.activity.LockUnlockActivity;
import com.sellalia.activity.OptionsQueryActivity;
import com.sellalia.activity.OptionsQueryManageActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.server.Served;
import com.sellalia.utils.PreferenceHelper;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Lock and unlock of the underlying, from the contract detail's right menu. */
@RunWith(RobolectricTestRunner.class)
public class LockUnlockTest {
	@Rule
	public final AppDriver.Server server = new AppDriver.Server();

	/** Taps the right menu's row labelled text and returns the screen it starts. */
	private static Intent menu(ListView menu, String text) {
		// A row matches only when its first visible text equals the label exactly, since the
		// joined text must continue with a comma.
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (Services.texts(menu.getChildAt(i)).startsWith("[" + text + ",")) {
				menu.performItemClick(menu.getChildAt(i), i, i);
				// The next started activity is consumed, so each call returns the intent of the
				// row it just clicked.
				return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		throw new AssertionError("no " + text + " in the right menu " + Services.rows(menu));
	}

	private static void order(LockUnlockActivity a, String quantity) throws Exception {
		((EditText) a.findViewById(R.id.et_sdsl)).setText(quantity);
		a.findViewById(R.id.btn_perform).performClick();
	}

	private static String first(ListView list) {
		List<String> rows = Services.rows(list);
		return rows.isEmpty() ? "" : rows.get(0);
	}

	private static String available(LockUnlockActivity a) {
		return ((TextView) a.findViewById(R.id.et_kssl)).getText().toString();
	}

	@Test
	public void lockThenUnlockMovesTheQuantity() throws Exception {
		QLMainActivity main = Services.startAndLogin();
		HyInfo contract = new HyInfo();
		contract.code = "10000007";
		contract.name = Served.name("10000007");
		contract.market = 18;
		contract.optionType = "C";
		PreferenceHelper.getInstance(main).putString("hyinfo", new Gson().toJson(contract));
		SubMainActivity detail = Robolectric.buildActivity(SubMainActivity.class,
				new Intent(main, SubMainActivity.class).putExtra("sub_index", 2)).setup().get();
		detail.findViewById(R.id.iv_more).performClick();
		ListView rightMenu = (ListView) detail.findViewById(R.id.lv_menu);
		// Each menu row is checked by the activity class its intent names; 历史查询 also passes the
		// query type in the query_type extra.
		assertEquals(ExerciseActivity.class.getName(), menu(rightMenu, "行权").getComponent().getClassName());
		Intent history = menu(rightMenu, "历史查询");
		assertEquals(OptionsQueryManageActivity.class.getName(), history.getComponent().getClassName());
		assertEquals("opt_期权历史成交", history.getStringExtra("query_type"));
		assertEquals(BankTransferActivity.class.getName(), menu(rightMenu, "银衍转账").getComponent().getClassName());
		Intent lock = menu(rightMenu, "证券锁定/解锁");
		// The lock screen is built from the captured intent, so it gets whatever extras the menu
		// put on it.
		LockUnlockActivity a = Robolectric.buildActivity(LockUnlockActivity.class, lock).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The first row reads name, code, locked 0, available 100000 and market, and the quantity
		// field shows the same 100000 available.
		Services.expect("[50ETF, 510050, 0, 100000, 上海]", () -> first(list));
		Services.expect("100000", () -> available(a));

		order(a, "");
		Services.expectDialog("请输入锁定量");
		order(a, "0");
		Services.expectDialog("锁定数量不能为0");
		// 200000 exceeds the 100000 available and is refused after confirmation, with the row left
		// unchanged.
		order(a, "200000");
		Services.confirm(a.getSupportFragmentManager());
		Services.expectDialog("可锁定数量不足");
		assertEquals("[50ETF, 510050, 0, 100000, 上海]", first(list));

		order(a, "20000");
		Services.confirm(a.getSupportFragmentManager());
		// Locking 20000 moves it from available to locked: 100000 − 20000 = 80000.
		Services.expect("[50ETF, 510050, 20000, 80000, 上海]", () -> first(list));
		Services.expect("80000", () -> available(a));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("委托成功！委托编号："));

		// The unlock tab shows the locked 20000 as its available amount. Unlocking 5000 gives
		// locked 15000 and available 85000.
		a.findViewById(R.id.rbtn_2).performClick();
		Services.expect("20000", () -> available(a));
		order(a, "5000");
		Services.confirm(a.getSupportFragmentManager());
		Services.expect("[50ETF, 510050, 15000, 85000, 上海]", () -> first(list));
		Services.expect("15000", () -> available(a));

		OptionsQueryActivity queries = Services.open(main, "查询", OptionsQueryActivity.class);
		OptionsQueryManageActivity locked = Services.open(queries, "锁定证券", OptionsQueryManageActivity.class);
		// The locked-securities query reports the same 15000 and 85000.
		Services.expect("[510050, 15000, 85000, 15000, A100000001]", () -> first((ListView) locked.findViewById(R.id.lv_right)));
	}
}
