/*
 * Builds the unit lists of each conversion category as maps of name, short form and factor, filled
 * from flat string triples by the private builder. Every list method builds a fresh list on each
 * call, so a caller may change what it gets without touching later results. forType picks a
 * category list by a case-insensitive name and is the one path Conversation.number uses to find a
 * unit's factor or offset. The temperature list alone also carries an offset per unit, and the
 * currency list's factors are not read by the currency conversion, which goes through stored rates
 * instead.
 */
package com.oblavio.convertr.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The unit catalogue. Each unit is a map of "key" (its name, stored and shown), "key_short" (its
 * short form) and "factor" (its size in the category's base unit). A temperature unit instead
 * reads celsius * factor + offset; currencies are ISO codes converted through stored rates.
 */
public class AllUnitsShortForm {

	/** Builds a list from name, short form, factor triples. */
	private static ArrayList<HashMap<String, String>> units(String... triples) {
		// Each call returns a new list of new maps, so nothing is shared between callers.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Arguments are read three at a time; a count that is not a multiple of three makes the
		// last partial group index past the array and throw.
		for (int i = 0; i < triples.length; i += 3) {
			HashMap<String, String> unit = new HashMap<String, String>();
			unit.put("key", triples[i]);
			unit.put("key_short", triples[i + 1]);
			unit.put("factor", triples[i + 2]);
			list.add(unit);
		}
		return list;
	}

	/**
	 * Factors are in degrees, so a value converts as value * fromFactor / toFactor; one radian
	 * gives 1 * 57.2958 / 1 = 57.2958 degrees.
	 */
	public static ArrayList<HashMap<String, String>> angleList() {
		return units("Degree", "deg", "1", "Radian", "rad", "57.29577951308232", "Gradian",
				"grad", "0.9", "Arcminute", "arcmin", "0.016666666666666666", "Arcsecond",
				"arcsec", "2.777777777777778E-4", "Revolution", "rev", "360");
	}

	/**
	 * The base unit is the square metre; a hectare is 10000 of them, so 1 ha to acres is 10000 /
	 * 4046.856 = 2.471.
	 */
	public static ArrayList<HashMap<String, String>> areaList() {
		return units("Square Meter", "m²", "1", "Square Kilometer", "km²", "1000000",
				"Square Centimeter", "cm²", "0.0001", "Hectare", "ha", "10000", "Acre", "ac",
				"4046.8564224", "Square Mile", "mi²", "2589988.110336", "Square Yard", "yd²",
				"0.83612736", "Square Foot", "ft²", "0.09290304", "Square Inch", "in²",
				"0.00064516");
	}

	/**
	 * Each code serves as both name and short form; Conversation.convertCurreny reads rates
	 * through ConvertrDAO and never looks up this list's factor field.
	 */
	public static ArrayList<HashMap<String, String>> currentcyList() {
		return units("USD", "USD", "", "EUR", "EUR", "", "GBP", "GBP", "", "JPY", "JPY", "",
				"INR", "INR", "", "CAD", "CAD", "", "AUD", "AUD", "", "CHF", "CHF", "", "CNY",
				"CNY", "");
	}

	/**
	 * The base unit is the byte, with binary steps of 1024; 1 GB to MB gives 1073741824 / 1048576
	 * = 1024.
	 */
	public static ArrayList<HashMap<String, String>> dataList() {
		return units("Bit", "b", "0.125", "Byte", "B", "1", "Kilobyte", "KB", "1024",
				"Megabyte", "MB", "1048576", "Gigabyte", "GB", "1073741824", "Terabyte", "TB",
				"1099511627776");
	}

	/**
	 * The base unit is the joule; 1 kWh to kcal gives 3600000 / 4184 = 860.4.
	 */
	public static ArrayList<HashMap<String, String>> energyList() {
		return units("Joule", "J", "1", "Kilojoule", "kJ", "1000", "Calorie", "cal", "4.184",
				"Kilocalorie", "kcal", "4184", "Watt Hour", "Wh", "3600", "Kilowatt Hour", "kWh",
				"3600000", "Electronvolt", "eV", "1.602176634E-19", "British Thermal Unit",
				"BTU", "1055.05585262");
	}

	/**
	 * The base unit is the metre; 10 km to miles gives 10 * 1000 / 1609.344 = 6.2137, the value
	 * the ruler tests expect as 6.21.
	 */
	public static ArrayList<HashMap<String, String>> lengthList() {
		return units("Kilometer", "km", "1000", "Meter", "m", "1", "Centimeter", "cm", "0.01",
				"Millimeter", "mm", "0.001", "Mile", "mi", "1609.344", "Yard", "yd", "0.9144",
				"Foot", "ft", "0.3048", "Inch", "in", "0.0254", "Nautical Mile", "nmi", "1852");
	}

	/**
	 * The base unit is the kilogram; 1 lb to g gives 0.45359237 / 0.001 = 453.59.
	 */
	public static ArrayList<HashMap<String, String>> massList() {
		return units("Kilogram", "kg", "1", "Gram", "g", "0.001", "Milligram", "mg", "0.000001",
				"Tonne", "t", "1000", "Pound", "lb", "0.45359237", "Ounce", "oz",
				"0.028349523125", "Stone", "st", "6.35029318");
	}

	/**
	 * The base unit is the watt; 1 hp to kW gives 745.6999 / 1000 = 0.7457.
	 */
	public static ArrayList<HashMap<String, String>> powerList() {
		return units("Watt", "W", "1", "Kilowatt", "kW", "1000", "Megawatt", "MW", "1000000",
				"Horsepower", "hp", "745.6998715822702", "BTU per Hour", "BTU/h", "0.29307107");
	}

	/**
	 * Here the factor is the size of a Celsius degree in that unit, and the offset is added
	 * afterwards: 100 °C to Fahrenheit is 100 * 1.8 + 32 = 212.
	 */
	public static ArrayList<HashMap<String, String>> tempatureList() {
		ArrayList<HashMap<String, String>> list = units("Celsius", "°C", "1", "Fahrenheit",
				"°F", "1.8", "Kelvin", "K", "1", "Rankine", "°R", "1.8");
		// Offsets are matched to units by position, so this array must follow the order of the
		// triples above; 0 °C reads 273.15 K and 491.67 °R.
		String[] offsets = { "0", "32", "273.15", "491.67" };
		for (int i = 0; i < offsets.length; i++)
			list.get(i).put("offset", offsets[i]);
		return list;
	}

	/**
	 * The base unit is the second; a year is taken as 365 days, 365 * 86400 = 31536000.
	 */
	public static ArrayList<HashMap<String, String>> timeList() {
		return units("Second", "s", "1", "Millisecond", "ms", "0.001", "Minute", "min", "60",
				"Hour", "h", "3600", "Day", "d", "86400", "Week", "wk", "604800", "Year", "yr",
				"31536000");
	}

	/**
	 * The base unit is the litre; 1 gal to cups gives 3.785411784 / 0.2365882365 = 16.
	 */
	public static ArrayList<HashMap<String, String>> volumeList() {
		return units("Liter", "L", "1", "Milliliter", "mL", "0.001", "Cubic Meter", "m³",
				"1000", "Gallon", "gal", "3.785411784", "Quart", "qt", "0.946352946", "Pint",
				"pt", "0.473176473", "Cup", "cup", "0.2365882365", "Fluid Ounce", "fl oz",
				"0.0295735295625");
	}

	/** The list of a category by its name (Angle, Area, Currency, ... Temp, Time, Volume). */
	public static ArrayList<HashMap<String, String>> forType(String unitType) {
		// The position of each name here is the case number in the switch below, so both must
		// change together.
		String[] types = { "Angle", "Area", "Currency", "Data", "Energy", "Length", "Mass",
				"Power", "Temp", "Time", "Volume" };
		// The search is case-insensitive; a null or unknown name matches nothing and leaves index
		// at 11, which falls to the empty default list.
		int index = 0;
		while (index < types.length && !types[index].equalsIgnoreCase(unitType))
			index++;
		switch (index) {
		case 0: return angleList();
		case 1: return areaList();
		case 2: return currentcyList();
		case 3: return dataList();
		case 4: return energyList();
		case 5: return lengthList();
		case 6: return massList();
		case 7: return powerList();
		case 8: return tempatureList();
		case 9: return timeList();
		case 10: return volumeList();
		// An empty list makes Conversation.number throw IllegalArgumentException, because no unit
		// is found.
		default: return new ArrayList<HashMap<String, String>>();
		}
	}
}
