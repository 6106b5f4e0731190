package com.oblavio.convertr.utils;

import com.oblavio.convertr.dao.ConvertrDAO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Converts a value between two units of a category, returning plain number text.
 */
public class Conversation {

	/** Linear units: through the category's base unit. */
	public String convert(String value, String from, String to, String unitType) {
		return String.valueOf(Double.parseDouble(value) * number(unitType, from, "factor")
				/ number(unitType, to, "factor"));
	}

	/** Temperatures: through Celsius, each unit being celsius * factor + offset. */
	public String convertTemp(String value, String from, String to, String unitType) {
		double celsius = (Double.parseDouble(value) - number(unitType, from, "offset"))
				/ number(unitType, from, "factor");
		return String.valueOf(celsius * number(unitType, to, "factor")
				+ number(unitType, to, "offset"));
	}

	/** Currencies: through the stored rates per USD; a currency with no rate gives NaN. */
	public String convertCurreny(String value, String from, String to, String unitType) {
		ArrayList<HashMap<String, String>> rates = ConvertrDAO.getCurrency();
		return String.valueOf(Double.parseDouble(value) / rate(rates, from) * rate(rates, to));
	}

	private double rate(ArrayList<HashMap<String, String>> rates, String code) {
		double rate = code.equalsIgnoreCase("USD") ? 1 : Double.NaN;
		for (HashMap<String, String> row : rates) {
			// The stored unit keeps the quotes of the server's JSON key.
			if (row.get("unit").replace("\"", "").trim().equalsIgnoreCase(code))
				rate = Double.parseDouble(row.get("value"));
		}
		return rate;
	}

	private double number(String unitType, String unit, String field) {
		for (HashMap<String, String> entry : AllUnitsShortForm.forType(unitType)) {
			if (entry.get("key").equalsIgnoreCase(unit))
				return Double.parseDouble(entry.get(field));
		}
		throw new IllegalArgumentException("Unknown " + unitType + " unit: " + unit);
	}
}
