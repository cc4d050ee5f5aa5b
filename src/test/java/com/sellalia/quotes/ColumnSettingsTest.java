/*
 * Checks that the two column managers under 设置 save their choices to preferences and that the
 * T-quote and contract screens then show those columns in that order. manage opens a manager,
 * asserts the eight default checked titles, toggles two columns, drags one row, then leaves and
 * ends that activity. Each test then reads the stored list and opens the matching quote screen. q
 * is made in each test and stopped in tearDown.
 */
package com.sellalia.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.anxin.qqb.R;
import com.sellalia.activity.HybjActivity;
import com.sellalia.activity.HybjFiledManageActivity;
import com.sellalia.activity.TxbjActivity;
import com.sellalia.activity.TxbjFiledManageActivity;
import com.sellalia.utils.ColumnTitles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The column managers under 设置 and the quote screens that show their choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColumnSettingsTest {
	private Quotes q;

	@After
	public void tearDown() {
		// q stays null if a test failed before creating it.
		if (q != null) q.stop();
	}

	private static List<String> titles(Integer... ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) out.add(ColumnTitles.getTitle(id));
		return out;
	}

	/**
	 * Counts only laid-out child rows whose check mark is visible, in list order, so unchecked
	 * columns are skipped.
	 */
	private static List<String> shown(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.tv_check).getVisibility() == View.VISIBLE) {
				out.add(Quotes.text(list.getChildAt(i), R.id.tv_name));
			}
		}
		return out;
	}

	/** Opens a 设置 row's column manager, hides hide, shows show, drags row from to row to and leaves. */
	private <T extends TxbjFiledManageActivity> ListView manage(Class<T> cls, String row, int hide, int show, int from, int to)
			throws Exception {
		q.tab("设置");
		Quotes.tapRow((ListView) q.main.findViewById(R.id.lv_setting), row);
		ActivityController<T> c = Quotes.opened(cls);
		ListView list = (ListView) c.get().findViewById(R.id.dslv);
		// The default columns are 5, 17, 23, 72, 73, 6, 8 and 176 for both managers.
		assertEquals(titles(5, 17, 23, 72, 73, 6, 8, 176), shown(list));
		Quotes.tapRow(list, ColumnTitles.getTitle(hide));
		Quotes.tapRow(list, ColumnTitles.getTitle(show));
		Quotes.drag(list, from, to);
		c.get().findViewById(R.id.tv_back).performClick();
		// The manager is taken through its whole lifecycle before the test goes on; the returned
		// list is not used by either test.
		c.pause().stop().destroy();
		return list;
	}

	@Test
	public void tQuoteShowsTheChosenColumnsInTheirOrder() throws Exception {
		q = new Quotes();
		// From the defaults, 5 is hidden, 1 is added last and the drag moves 176 to the front,
		// giving the stored string below.
		manage(TxbjFiledManageActivity.class, "T型报价字段管理", 5, 1, 7, 0);
		assertEquals("[176,17,23,72,73,6,8,1]", q.app.spUtils.getString("txbj_fields"));

		q.tab("报价");
		shadowOf((ListView) q.main.findViewById(R.id.lv_qqbd)).performItemClick(0);
		final TxbjActivity t = Quotes.opened(TxbjActivity.class).get();
		Quotes.await("the T-quote rows", () -> ((ListView) t.findViewById(R.id.lv_right)).getChildCount() > 0);
		List<String> puts = Quotes.texts(t.findViewById(R.id.ll_title_right));
		assertEquals(titles(176, 17, 23, 72, 73, 6, 8, 1), puts);
		List<String> calls = Quotes.texts(t.findViewById(R.id.ll_title_left));
		// The call side's titles are the put side's mirrored, so reversing them must give the same
		// list.
		Collections.reverse(calls);
		assertEquals(puts, calls);
		LinearLayout putRow = (LinearLayout) ((ListView) t.findViewById(R.id.lv_right)).getChildAt(0).findViewById(R.id.ll_group);
		// One cell per chosen column: eight.
		assertEquals(8, putRow.getChildCount());
	}

	@Test
	public void contractFilterShowsTheChosenColumns() throws Exception {
		q = new Quotes();
		// Hiding 17, showing 2 and dragging leaves 23 first and 2 last; the T-quote list stays at
		// its defaults, so the two settings are stored apart.
		manage(HybjFiledManageActivity.class, "合约报价字段管理", 17, 2, 2, 0);
		assertEquals("[23,5,72,73,6,8,176,2]", q.app.spUtils.getString("hybj_fields"));
		assertEquals("[5,17,23,72,73,6,8,176]", q.app.spUtils.getTxbjFields().toString().replace(" ", ""));

		q.tab("首页");
		q.grid("合约筛选");
		final HybjActivity hybj = Quotes.opened(HybjActivity.class).get();
		Quotes.await("the contracts", () -> ((ListView) hybj.findViewById(R.id.lv_hybj)).getChildCount() > 0);
		// The contract screen always puts 最新价 before the chosen columns, so a row has 8 + 1 = 9
		// cells.
		List<String> expected = new ArrayList<String>(Arrays.asList("最新价"));
		expected.addAll(titles(23, 5, 72, 73, 6, 8, 176, 2));
		assertEquals(expected, Quotes.texts(hybj.findViewById(R.id.ll_title)));
		LinearLayout row = (LinearLayout) ((ListView) hybj.findViewById(R.id.lv_hybj)).getChildAt(0).findViewById(R.id.ll_group);
		assertEquals(9, row.getChildCount());
	}
}
