/*
 * Checks the DAO's rules for recents, saved conversions and favourites directly against the table.
 * Recents are newest first, bounded by the count passed on each add, and hold each conversion
 * once.
 */
package com.oblavio.convertr.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertrDAOTest {

	/**
	 * Every recent converts to Meter in Length, so only the source unit and initPoint vary; kept
	 * is the bound on rows.
	 */
	private static void recent(String from, String initPoint, int kept) {
		ConvertrDAO.addRecentConversion(from, "Meter", "Length", "1", initPoint, "", "m", "", "", "left", kept);
	}

	private static String recents() {
		StringBuilder rows = new StringBuilder();
		for (java.util.HashMap<String, String> row : ConvertrDAO.getRecentConversion())
			rows.append(row.get("from_unit")).append(row.get("initPoint")).append(' ');
		return rows.toString().trim();
	}

	@Test
	public void recentsAreNewestFirstBoundedAndHoldEachConversionOnce() {
		recent("Mile", "1", 3);
		recent("Foot", "1", 3);
		recent("Inch", "1", 3);
		// Adding Mile again with the same initPoint moves it to the front instead of making a
		// second row.
		recent("Mile", "1", 3);
		assertEquals("Mile1 Inch1 Foot1", recents());
		// The bound of three drops Foot, the oldest row.
		recent("Yard", "1", 3);
		assertEquals("Yard1 Mile1 Inch1", recents());
		// A different initPoint makes a different conversion, so both Yard rows stay and Inch is
		// dropped.
		recent("Yard", "2", 3);
		assertEquals("Yard2 Yard1 Mile1", recents());
		// Removal matches initPoint too, so only Yard1 goes.
		ConvertrDAO.removeFromRecent("Yard", "Meter", "1", "Length");
		assertEquals("Yard2 Mile1", recents());
	}

	@Test
	public void savedConversionsAreKeyedByTheirValueAndFavouritesByThePair() {
		// Saved conversions are told apart by their fifth argument, so removing value 5 leaves the
		// row with 7.
		ConvertrDAO.addSaveConversatoin("Mile", "Meter", "Length", "1", "5", "mi", "m", "", "8046.72", "left");
		ConvertrDAO.addSaveConversatoin("Mile", "Meter", "Length", "2", "7", "mi", "m", "", "11265.41", "left");
		ConvertrDAO.removeFromConversation("Mile", "Meter", "Length", "5");
		assertFalse(ConvertrDAO.isAlreadItemInSaveConversatoin("Mile", "Meter", "Length", "5"));
		assertTrue(ConvertrDAO.isAlreadItemInSaveConversatoin("Mile", "Meter", "Length", "7"));

		// Favourites are keyed by the ordered pair and type, so the reversed pair does not count.
		ConvertrDAO.addFavouriteItem("Mile", "Meter", "Length", "1", "5", "mi", "m", "", "", "left");
		assertTrue(ConvertrDAO.isAlreadItemInFavourite("Mile", "Meter", "Length"));
		assertFalse(ConvertrDAO.isAlreadItemInFavourite("Meter", "Mile", "Length"));
		ConvertrDAO.removeFromFavourite("Mile", "Meter", "Length");
		assertEquals(0, ConvertrDAO.getFavouriteItems().size());
	}
}
