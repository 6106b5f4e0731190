/*
 * Wraps one SQLite database behind static methods that all go through the single helper set by
 * init(), so calling any of them before init() fails on a null helper. onCreate makes the settings
 * table with one default row, three conversion tables sharing the CONVERSION columns, and a
 * currency table; every data column is TEXT. Reads come back from query() as lists of maps from
 * column name to string. Writes go through insert(), update() or direct deletes.
 */
package com.oblavio.convertr.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblavio.convertr.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's SQLite storage: one settings row, favourites, recent and saved conversions, and the
 * latest currency rates (per USD). init() is called once by the Application.
 */
public class ConvertrDAO extends SQLiteOpenHelper {
	/**
	 * Table names used by every query; the subquery in addRecentConversion spells "recent" itself,
	 * so renaming RECENT means changing that string too.
	 */
	private static final String UTILS = "utils", FAVOURITE = "favourite", RECENT = "recent",
			SAVED = "save_conversation", CURRENCY = "currency";
	/** Columns of the favourite, recent and saved tables, in the order the add methods take. */
	private static final String[] CONVERSION = { "from_unit", "to_unit", "unit_type", "timestamp",
			"initPoint", "short_form", "short_to", "from_value", "to_value", "ruler_side" };
	/**
	 * Shares its last six names with CONVERSION; addCurreny passes its ten values in exactly this
	 * order.
	 */
	private static final String[] CURRENCY_COLUMNS = { "unit", "position", "base", "value",
			"initPoint", "short_form", "short_to", "from_value", "to_value", "ruler_side" };

	/**
	 * Set by init(); each static method reaches the database through it.
	 */
	private static ConvertrDAO helper;

	private ConvertrDAO(Context context) {
		// The name and version are read from resources; the open helper creates the tables on
		// first access to the database, not here.
		super(context, context.getString(R.string.dbname), null,
				context.getResources().getInteger(R.integer.dbversion));
	}

	public static void init(Context context) {
		helper = new ConvertrDAO(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE utils (_id INTEGER PRIMARY KEY AUTOINCREMENT, theme TEXT,"
				+ " ruler_position TEXT, sound TEXT, vibrate TEXT, showHelp TEXT)");
		// The settings table starts with one row, which gets _id 1 in an empty AUTOINCREMENT
		// table; the update methods address it by that id.
		db.execSQL("INSERT INTO utils (theme, ruler_position, sound, vibrate, showHelp)"
				+ " VALUES ('theme0', '1', 'off', 'off', '0')");
		for (String table : new String[] { FAVOURITE, RECENT, SAVED })
			db.execSQL(createTable(table, CONVERSION));
		db.execSQL(createTable(CURRENCY, CURRENCY_COLUMNS));
	}

	private static String createTable(String table, String[] columns) {
		// For example, createTable("recent", CONVERSION) gives "CREATE TABLE recent (_id INTEGER
		// PRIMARY KEY AUTOINCREMENT, from_unit TEXT, to_unit TEXT, ..., ruler_side TEXT)".
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : columns)
			sql.append(", ").append(column).append(" TEXT");
		return sql.append(')').toString();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static ArrayList<HashMap<String, String>> query(String table, String selection,
			String[] args, String orderBy) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		// Null columns selects every column, so each row map also holds _id, and every value is
		// read as a string.
		Cursor cursor = helper.getReadableDatabase().query(table, null, selection, args, null,
				null, orderBy);
		while (cursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++)
				row.put(cursor.getColumnName(i), cursor.getString(i));
			rows.add(row);
		}
		// Closed after the last row is copied, so callers hold only plain maps.
		cursor.close();
		return rows;
	}

	private static void insert(String table, String[] columns, String... values) {
		ContentValues row = new ContentValues();
		// values needs at least as many entries as columns; extra values are ignored, and too few
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < columns.length; i++)
			row.put(columns[i], values[i]);
		helper.getWritableDatabase().insert(table, null, row);
	}

	private static void update(String id, String column, String value) {
		ContentValues row = new ContentValues();
		row.put(column, value);
		// Always targets the utils table; an id that matches no row changes nothing.
		helper.getWritableDatabase().update(UTILS, row, "_id = ?", new String[] { id });
	}

	/**
	 * Matches a conversion by unit pair and category only; PAIR_AT also requires the same starting
	 * point, so argument arrays must follow this order.
	 */
	private static final String PAIR = "from_unit = ? AND to_unit = ? AND unit_type = ?";
	private static final String PAIR_AT = PAIR + " AND initPoint = ?";

	// ---- settings row ----

	public static ArrayList<HashMap<String, String>> getUtils() {
		return query(UTILS, null, null, "_id");
	}

	public static void updateTheme(String id, String theme) {
		update(id, "theme", theme);
	}

	public static void updateRulerPos(String id, String rulerPosition) {
		update(id, "ruler_position", rulerPosition);
	}

	public static void updateSound(String id, String sound) {
		update(id, "sound", sound);
	}

	public static void updateVibrate(String id, String vibrate) {
		update(id, "vibrate", vibrate);
	}

	public static void updateShowHelp(String id, String showHelp) {
		update(id, "showHelp", showHelp);
	}

	// ---- favourites ----

	public static ArrayList<HashMap<String, String>> getFavouriteItems() {
		return query(FAVOURITE, null, null, "_id");
	}

	public static void addFavouriteItem(String fromUnit, String toUnit, String unitType,
			String timestamp, String initPoint, String shortForm, String shortTo,
			String fromValue, String toValue, String rulerSide) {
		insert(FAVOURITE, CONVERSION, fromUnit, toUnit, unitType, timestamp, initPoint,
				shortForm, shortTo, fromValue, toValue, rulerSide);
	}

	public static void removeFromFavourite(String fromUnit, String toUnit, String unitType) {
		// Without initPoint, every favourite with this pair and category is removed at once.
		helper.getWritableDatabase().delete(FAVOURITE, PAIR,
				new String[] { fromUnit, toUnit, unitType });
	}

	public static boolean isAlreadItemInFavourite(String fromUnit, String toUnit, String unitType) {
		return query(FAVOURITE, PAIR, new String[] { fromUnit, toUnit, unitType }, null).size() > 0;
	}

	// ---- recent conversions ----

	/** Newest first. */
	public static ArrayList<HashMap<String, String>> getRecentConversion() {
		return query(RECENT, null, null, "_id DESC");
	}

	/**
	 * Stores the conversion as the newest recent one, dropping an older copy of it, and keeps at
	 * most maxItems rows.
	 */
	public static void addRecentConversion(String fromUnit, String toUnit, String unitType,
			String timestamp, String initPoint, String shortForm, String shortTo,
			String fromValue, String toValue, String rulerSide, int maxItems) {
		// Drops any older row with the same pair, category and start point first, so a repeated
		// conversion moves to the top instead of appearing twice.
		removeFromRecent(fromUnit, toUnit, initPoint, unitType);
		insert(RECENT, CONVERSION, fromUnit, toUnit, unitType, timestamp, initPoint, shortForm,
				shortTo, fromValue, toValue, rulerSide);
		// Keeps the maxItems highest ids: with maxItems 10 and 11 rows after the insert, only the
		// oldest goes, while maxItems 0 empties the table, new row included.
		helper.getWritableDatabase().delete(RECENT,
				"_id NOT IN (SELECT _id FROM recent ORDER BY _id DESC LIMIT ?)",
				new String[] { String.valueOf(maxItems) });
	}

	/**
	 * Takes initPoint before unitType, unlike removeFromConversation; the array below puts them in
	 * PAIR_AT's order.
	 */
	public static void removeFromRecent(String fromUnit, String toUnit, String initPoint,
			String unitType) {
		helper.getWritableDatabase().delete(RECENT, PAIR_AT,
				new String[] { fromUnit, toUnit, unitType, initPoint });
	}

	// ---- saved conversions ----

	public static ArrayList<HashMap<String, String>> getSaveConversation() {
		// Newest first, since ids only grow.
		return query(SAVED, null, null, "_id DESC");
	}

	public static void addSaveConversatoin(String fromUnit, String toUnit, String unitType,
			String timestamp, String initPoint, String shortForm, String shortTo,
			String fromValue, String toValue, String rulerSide) {
		insert(SAVED, CONVERSION, fromUnit, toUnit, unitType, timestamp, initPoint, shortForm,
				shortTo, fromValue, toValue, rulerSide);
	}

	public static void removeFromConversation(String fromUnit, String toUnit, String unitType,
			String initPoint) {
		helper.getWritableDatabase().delete(SAVED, PAIR_AT,
				new String[] { fromUnit, toUnit, unitType, initPoint });
	}

	public static boolean isAlreadItemInSaveConversatoin(String fromUnit, String toUnit,
			String unitType, String initPoint) {
		// True when at least one row matches all four values.
		return query(SAVED, PAIR_AT, new String[] { fromUnit, toUnit, unitType, initPoint }, null)
				.size() > 0;
	}

	// ---- currency rates ----

	public static void addCurreny(String unit, String position, String base, String value,
			String initPoint, String shortForm, String shortTo, String fromValue,
			String toValue, String rulerSide) {
		insert(CURRENCY, CURRENCY_COLUMNS, unit, position, base, value, initPoint, shortForm,
				shortTo, fromValue, toValue, rulerSide);
	}

	public static ArrayList<HashMap<String, String>> getCurrency() {
		// Returned in insertion order.
		return query(CURRENCY, null, null, "_id");
	}

	public static void deleteCurrency() {
		// Clears every stored rate; the table itself stays.
		helper.getWritableDatabase().delete(CURRENCY, null, null);
	}
}
