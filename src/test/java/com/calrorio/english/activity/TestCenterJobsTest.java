/*
 * Exercises the test-centre list: loading more, reloading, filtering through the province, city
 * and area popups, and answers that arrive out of turn. Each test starts from a freshly built
 * activity whose first page of ten sites has arrived. Every wait compares the list's count with
 * the number of sites plus one footer row. The pick helper opens a filter popup, clicks a row and
 * checks that the popup closed, and the filter tests then wait for the reloaded list.
 */
package com.calrorio.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrorio.english.AppFlows;
import com.calrorio.english.Backend;
import com.calrorio.english.R;
import com.calrorio.english.view.refresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Find test centres by province, city and area.
 */
@RunWith(RobolectricTestRunner.class)
public class TestCenterJobsTest {
	private TestCenterActivity centres;
	private ListView list;

	@Before
	public void setUp() {
		// Started before the activity is built, so the load sent during setup can be answered.
		Backend.start();
		centres = Robolectric.buildActivity(TestCenterActivity.class).setup().get();
		list = ((PullToRefreshListView) centres.findViewById(R.id.refresh_listview)).getRefreshableView();
		awaitSites(10);
	}

	@After
	public void tearDown() {
		// Lets any answers still out arrive here, rather than during the next test.
		Backend.settle();
	}

	/** Waits until the list shows that many sites (the footer is the list's last row). */
	private void awaitSites(final int count) {
		Backend.await(new Backend.Condition() {
			@Override
			public boolean holds() {
				// A page of ten sites gives 11 rows.
				return list.getCount() == count + 1;
			}
		});
		// Once the count matches, any further pending answers are allowed to land before the
		// caller reads the rows.
		Backend.settle();
	}

	private String site(int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private String button(int id) {
		return ((TextView) centres.findViewById(id)).getText().toString();
	}

	/** Opens the button's popup and picks a row; the popup closes. */
	private void pick(int button, int position) {
		centres.findViewById(button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.lv);
		// Clicks the row at that position, with the id equal to the position, as an item click on
		// that line would.
		rows.performItemClick(null, position, position);
		assertFalse(popup.isShowing());
	}

	@Test
	public void listShowsEverySiteLoadsMoreAndReloads() {
		assertEquals("海淀中关村考点", site(0, R.id.testCernter_list_item_title));
		assertEquals("北京市海淀区中关村", site(0, R.id.testCernter_list_item_address));
		assertEquals("010-62550000", site(0, R.id.testCernter_list_item_phone));
		assertEquals("SITE-101", site(0, R.id.testCernter_list_item_number));

		AppFlows.scrollTo(list, true);
		// Page 2 adds four sites, giving 14 in all, with the last at index 13.
		awaitSites(14);
		assertEquals("南山蛇口考点", site(13, R.id.testCernter_list_item_title));

		AppFlows.scrollTo(list, false);
		AppFlows.pullDown(centres.findViewById(R.id.refresh_listview));
		// The pull-down goes back to the first page of ten, so the reload replaces the rows
		// already loaded.
		awaitSites(10);
	}

	@Test
	public void aReloadAnsweredAfterALoadOfMoreStartsTheListAgain() {
		AppFlows.pullDown(centres.findViewById(R.id.refresh_listview));
		Backend.answer();
		// The reload's answer is placed while the load of more is still out.
		Backend.hold();
		AppFlows.scrollTo(list, true);
		Backend.run(500);
		Backend.release();
		awaitSites(14);
	}

	@Test
	public void popupsFilterByProvinceCityAndArea() {
		// Index 2 of the province popup is Shanghai, with three sites. City and area go back to
		// their placeholder labels.
		pick(R.id.btn_selection_Province, 2);
		awaitSites(3);
		assertEquals("上海市", button(R.id.btn_selection_Province));
		assertEquals("城市", button(R.id.btn_selection_city));
		assertEquals("区域", button(R.id.btn_selection_Area));

		pick(R.id.btn_selection_city, 0);
		awaitSites(3);
		assertEquals("上海市", button(R.id.btn_selection_city));
		// Index 1 of the area popup, Xuhui, narrows the list to a single site.
		pick(R.id.btn_selection_Area, 1);
		awaitSites(1);
		assertEquals("徐汇区", button(R.id.btn_selection_Area));
		assertEquals("徐汇漕河泾考点", site(0, R.id.testCernter_list_item_title));

		// Row 0 of the province popup is the catch-all entry, which restores the full first page
		// of ten.
		pick(R.id.btn_selection_Province, 0);
		awaitSites(10);
		assertEquals("全部", button(R.id.btn_selection_Province));

		// A touch outside the rows closes the popup.
		centres.findViewById(R.id.btn_selection_Province).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Clicking the popup's content view, rather than one of its rows, closes the popup.
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void aNewProvinceDropsTheEarlierCityFromLaterLoads() {
		pick(R.id.btn_selection_Province, 1);
		awaitSites(7);
		pick(R.id.btn_selection_city, 0);
		awaitSites(7);
		// Province 1 has seven sites and its city filter keeps all seven; province 3 then shows
		// four.
		pick(R.id.btn_selection_Province, 3);
		awaitSites(4);

		// The reload still returns the four sites of province 3, starting with Tianhe, so the city
		// picked under province 1 is not sent again.
		AppFlows.pullDown(centres.findViewById(R.id.refresh_listview));
		Backend.settle();
		assertEquals(4 + 1, list.getCount());
		assertEquals("天河体育西考点", site(0, R.id.testCernter_list_item_title));
	}
}
