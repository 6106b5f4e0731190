/*
 * Exercises the home screen through rows put straight into ConvertrDAO before start: favourite
 * tiles, the three recent rows, delete modes, dragging a recent into favourites, the currency
 * fetch and the category link. Helpers fill favourites with initPoint 10 and side right, and
 * recents with initPoint 5 and side left, so the ruler intents that tiles and rows open can be
 * told apart. Tiles are found by position through the grid's nested view groups, and drags and
 * rearranges are driven by hand.
 */
package com.oblavio.convertr;

import static com.oblavio.convertr.Screens.click;
import static com.oblavio.convertr.Screens.idle;
import static com.oblavio.convertr.Screens.next;
import static com.oblavio.convertr.Screens.start;
import static com.oblavio.convertr.Screens.text;
import static com.oblavio.convertr.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.coco.draggablegridviewpager.DraggableGridViewPager;
import com.oblavio.convertr.category.CategoryList;
import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.ruller.RulerListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The fourth and fifth arguments are value and initPoint; a tile opens the ruler with
	 * initPoint 10 and side right.
	 */
	private static void favourite(String from, String to, String type, String fromShort, String toShort) {
		ConvertrDAO.addFavouriteItem(from, to, type, "1", "10", fromShort, toShort, "", "", "right");
	}

	/**
	 * The trailing 10 is how many recents are kept, so none of the four rows used here is dropped
	 * from the table.
	 */
	private static void recent(String from, String to, String type, String fromShort, String toShort) {
		ConvertrDAO.addRecentConversion(from, to, type, "1", "5", fromShort, toShort, "", "", "left", 10);
	}

	/**
	 * Each child of the grid holds two tiles, so position 3 is child 1 of child 1.
	 */
	private static View tile(MainActivity main, int position) {
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.draggable_grid_view_pager);
		return ((ViewGroup) grid.getChildAt(position / 2)).getChildAt(position % 2);
	}

	private static void assertRuler(Intent intent, String unit1, String unit2, String unit, String initPoint,
			String side) {
		// Joining every extra into one string lets a single assert report all differences; a ruler
		// opened from here must say it came from mainActivity.
		assertEquals(unit1 + unit2 + unit + initPoint + side + "mainActivity", intent.getStringExtra("unit1")
				+ intent.getStringExtra("unit2") + intent.getStringExtra("unit") + intent.getStringExtra("initPoint")
				+ intent.getStringExtra("rulerSide") + intent.getStringExtra("from"));
	}

	@Test
	public void favouriteTilesShowTheirPairAndOpenTheRuler() throws Exception {
		favourite("Kilometer", "Mile", "Length", "km", "mi");
		favourite("Celsius", "Kelvin", "Temp", "°C", "K");
		MainActivity main = start(MainActivity.class);
		// Tile 1 is the second favourite added, the Celsius to Kelvin pair, and its icon is chosen
		// by the Temp category.
		assertEquals("°C", text(tile(main, 1), R.id.txtUnit1));
		assertEquals("K", text(tile(main, 1), R.id.txtUnit2));
		assertEquals(R.drawable.temp_icon, shadowOf(tile(main, 1).findViewById(R.id.unit_icon).getBackground())
				.getCreatedFromResId());

		// After moving tile 1 to position 0, the temperature pair leads and a tap on it opens its
		// ruler.
		rearrange(main, 1, 0);
		assertEquals("°C", text(tile(main, 0), R.id.txtUnit1));
		tile(main, 0).performClick();
		assertRuler(next(main, RulerListView.class), "Celsius", "Kelvin", "Temp", "10", "right");
	}

	/** What the grid does when a tile is dragged to another place. */
	private static void rearrange(MainActivity main, int oldIndex, int newIndex) throws Exception {
		// Reads the private listener field of the grid by reflection and calls it the way the grid
		// would after a drag; the field name must match the library's.
		Field listener = DraggableGridViewPager.class.getDeclaredField("onRearrangeListener");
		listener.setAccessible(true);
		((DraggableGridViewPager.OnRearrangeListener) listener.get(main.findViewById(
				R.id.draggable_grid_view_pager))).onRearrange(oldIndex, newIndex);
	}

	@Test
	public void longPressOnATileEntersDeleteModeUntilATap() {
		favourite("Kilometer", "Mile", "Length", "km", "mi");
		favourite("Celsius", "Kelvin", "Temp", "°C", "K");
		favourite("Gram", "Ounce", "Mass", "g", "oz");
		MainActivity main = start(MainActivity.class);
		// A long press on one tile puts every tile into delete mode, checked here on tile 2.
		tile(main, 0).performLongClick();
		assertEquals(View.VISIBLE, tile(main, 2).findViewById(R.id.btnDel).getVisibility());
		// Deleting tile 1 removes the Celsius pair from the table; Gram moves up to position 1 and
		// keeps its delete button.
		tile(main, 1).findViewById(R.id.btnDel).performClick();
		assertEquals(2, ConvertrDAO.getFavouriteItems().size());
		assertEquals("g", text(tile(main, 1), R.id.txtUnit1));
		assertEquals(View.VISIBLE, tile(main, 1).findViewById(R.id.btnDel).getVisibility());

		// The first tap only leaves delete mode and starts nothing, so the second tap is needed to
		// open the ruler.
		tile(main, 0).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.GONE, tile(main, 0).findViewById(R.id.btnDel).getVisibility());
		tile(main, 0).performClick();
		next(main, RulerListView.class);
	}

	@Test
	public void recentRowsShowTheThreeNewestAndOpenTheRuler() {
		recent("Kilometer", "Mile", "Length", "km", "mi");
		recent("Gram", "Ounce", "Mass", "g", "oz");
		recent("Celsius", "Kelvin", "Temp", "°C", "K");
		recent("Hour", "Minute", "Time", "h", "min");
		// Only the three newest recents are shown, newest first: Hour, then Celsius, then Gram;
		// Kilometer, the oldest, is left out.
		MainActivity main = start(MainActivity.class);
		assertEquals("h min °C K g oz", text(main, R.id.txtUnit11) + " " + text(main, R.id.txtUnit21) + " "
				+ text(main, R.id.txtUnit12) + " " + text(main, R.id.txtUnit22) + " " + text(main, R.id.txtUnit13)
				+ " " + text(main, R.id.txtUnit23));
		// The second row holds the Celsius pair, whose ruler opens with the recent's initPoint 5
		// and side left.
		click(main, R.id.ll_recent2);
		assertRuler(next(main, RulerListView.class), "Celsius", "Kelvin", "Temp", "5", "left");
	}

	@Test
	public void fewerRecentsHideTheEmptyRowsAndNoneHidesTheArea() {
		// With no recents the whole recent area is invisible.
		MainActivity main = start(MainActivity.class);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_recent).getVisibility());
		recent("Kilometer", "Mile", "Length", "km", "mi");
		// Calling onResume directly reloads the recents, and idle runs the work it posts; with one
		// recent only its row shows, while the second row and the view are hidden.
		main.onResume();
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_recent).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_recent1).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_recent2).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.view).getVisibility());
	}

	@Test
	public void longPressOnARecentShowsDeleteButtonsThatRemoveIt() {
		recent("Kilometer", "Mile", "Length", "km", "mi");
		recent("Gram", "Ounce", "Mass", "g", "oz");
		MainActivity main = start(MainActivity.class);
		// A long press on the first row shows delete buttons on the others too, checked here on
		// the second.
		main.findViewById(R.id.ll_recent1).performLongClick();
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnDel2).getVisibility());
		// Row 1 holds Gram, the newest, so after deleting it the single remaining recent,
		// Kilometer, moves into row 1.
		click(main, R.id.btnDel1);
		assertEquals(1, ConvertrDAO.getRecentConversion().size());
		assertEquals("km", text(main, R.id.txtUnit11));

		// While in delete mode a tap only leaves that mode; no ruler is started.
		click(main, R.id.ll_recent1);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.GONE, main.findViewById(R.id.btnDel1).getVisibility());
	}

	@Test
	public void droppingARecentOnFavouritesMovesItThere() {
		recent("Kilometer", "Mile", "Length", "km", "mi");
		recent("Gram", "Ounce", "Mass", "g", "oz");
		favourite("Kilometer", "Mile", "Length", "km", "mi");
		MainActivity main = start(MainActivity.class);
		// Row 1 holds Gram, which is not yet a favourite, so it becomes tile 1 and leaves the
		// recents.
		dragRecentToFavourites(main, R.id.ll_recent1);
		assertEquals(2, ConvertrDAO.getFavouriteItems().size());
		assertEquals("g", text(tile(main, 1), R.id.txtUnit1));
		assertEquals(1, ConvertrDAO.getRecentConversion().size());

		// Row 1 now holds Kilometer, already a favourite, so the drop only shows a toast and both
		// tables stay as they were.
		dragRecentToFavourites(main, R.id.ll_recent1);
		assertEquals("Already available in favourite list", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ConvertrDAO.getRecentConversion().size());
		assertEquals(2, ConvertrDAO.getFavouriteItems().size());
	}

	private static void dragRecentToFavourites(MainActivity main, int row) {
		View recentRow = main.findViewById(row);
		// The long press starts the drag; the started and drop events are then built and
		// dispatched to the favourites area with the row as local state.
		recentRow.performLongClick();
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP })
			main.findViewById(R.id.ll_favourite).dispatchDragEvent(DragEventBuilder.newBuilder()
					.setAction(action).setLocalState(recentRow).build());
		idle();
	}

	@Test
	public void onlineItFillsTheCurrencyTableFromTheServer() throws Exception {
		// The currency fetch needs the server on port 8089 named in strings.xml; startServer
		// starts it once per run.
		Screens.startServer();
		ConvertrDAO.addCurreny("\"XXX\"", "0", "USD", "3", "null", "", "", "", "", "left");
		start(MainActivity.class);
		// The fetch runs on another thread, so the test polls until the table holds nine rows;
		// unit codes keep their JSON quotes, which Conversation.rate strips when matching.
		waitFor(() -> ConvertrDAO.getCurrency().size() == 9);
		assertEquals("\"EUR\"", ConvertrDAO.getCurrency().get(1).get("unit"));
		assertEquals("0.92", ConvertrDAO.getCurrency().get(1).get("value"));
	}

	@Test
	public void categoriesLinkOpensTheCategories() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.ll_navigation2);
		next(main, CategoryList.class);
		// Opening the categories also finishes the home screen.
		assertTrue(main.isFinishing());
	}
}
