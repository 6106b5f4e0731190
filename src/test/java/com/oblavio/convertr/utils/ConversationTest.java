/*
 * Tests the conversion arithmetic. Linear units scale through a base unit, temperatures use offset
 * formulas, currencies divide through dollar rates stored in the DAO, and an unknown unit raises
 * IllegalArgumentException. Results come back as strings and are parsed before being compared
 * within a tolerance.
 */
package com.oblavio.convertr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblavio.convertr.dao.ConvertrDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
	private final Conversation conversation = new Conversation();

	private static double number(String text) {
		return Double.parseDouble(text);
	}

	@Test
	public void linearUnitsGoThroughTheBaseUnit() {
		assertEquals(1.609344, number(conversation.convert("1", "Mile", "Kilometer", "Length")), 1e-12);
		assertEquals(12, number(conversation.convert("1", "Foot", "Inch", "Length")), 1e-12);
		// A kilobyte counts as 1024 bytes, and 1024 × 8 = 8192 bits.
		assertEquals(8192, number(conversation.convert("1", "Kilobyte", "Bit", "Data")), 1e-9);
		// π radians is 180 degrees, and the tolerance absorbs rounding.
		assertEquals(180, number(conversation.convert("3.141592653589793", "Radian", "Degree", "Angle")), 1e-9);
	}

	@Test
	public void temperaturesUseTheirFormulas() {
		assertEquals(0, number(conversation.convertTemp("32", "Fahrenheit", "Celsius", "Temp")), 1e-9);
		assertEquals(273.15, number(conversation.convertTemp("0", "Celsius", "Kelvin", "Temp")), 1e-9);
		assertEquals(-40, number(conversation.convertTemp("-40", "Celsius", "Fahrenheit", "Temp")), 1e-9);
		// 212 °F is 100 °C, which is 373.15 K, and 373.15 × 1.8 = 671.67 °R.
		assertEquals(671.67, number(conversation.convertTemp("212", "Fahrenheit", "Rankine", "Temp")), 1e-9);
	}

	@Test
	public void currenciesGoThroughTheStoredRatesPerDollar() {
		ConvertrDAO.addCurreny("\"EUR\"", "0", "USD", "0.92", "null", "", "", "", "", "left");
		ConvertrDAO.addCurreny("\"GBP\"", "1", "USD", "0.8", "null", "", "", "", "", "left");
		// 100 EUR is 100 / 0.92 = 108.6957 dollars, and 108.6957 × 0.8 = 86.9565 GBP.
		assertEquals(86.95652173913044, number(conversation.convertCurreny("100", "EUR", "GBP", "Currency")), 1e-9);
		// 100 GBP / 0.8 = 125 USD, with no stored row needed for the dollar.
		assertEquals(125, number(conversation.convertCurreny("100", "GBP", "USD", "Currency")), 1e-9);
		// JPY has no stored rate, and the expected result is NaN, not an exception.
		assertTrue(Double.isNaN(number(conversation.convertCurreny("100", "USD", "JPY", "Currency"))));
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownUnitIsAnError() {
		// Furlong is not a Length unit here, so the call must throw.
		conversation.convert("1", "Furlong", "Meter", "Length");
	}
}
