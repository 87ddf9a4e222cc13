/*
 * Checks that istStringEineJahreszahl with pattern yyyy accepts a bare year but rejects a year
 * followed by more text.
 */
package com.evtatro.immoapp.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidierungsHelperTest {

	@Test
	public void onlyTheWholeTextIsAYear() {
		assertTrue(ValidierungsHelper.istStringEineJahreszahl("1998", "yyyy"));
		assertFalse(ValidierungsHelper.istStringEineJahreszahl("1998 saniert", "yyyy"));
	}
}
