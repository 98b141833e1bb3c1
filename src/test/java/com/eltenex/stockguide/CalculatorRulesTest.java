package com.eltenex.stockguide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/**
 * M Weight's formula and rounding branches, hand-computed, without starting the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorRulesTest {

	/** M Weight: sheet area picks 2 (floor), 1 or 0 (half up) decimals; the ream weight is doubled. */
	@Test
	public void reamWeightRounding() {
		//8.5 x 11 = 93.5 < 336: 93.5 x 21 / 374 = 5.25 -> 10.50
		assertEquals("10.50", MWeightFragment.CalculateReamWeight(8.5f, 11, 21, 374));
		//16 x 21 = 336 is in the 1-decimal band: 17.968 -> 18.0 -> 36.0 (2 decimals would give 35.92)
		assertEquals("36.0", MWeightFragment.CalculateReamWeight(16, 21, 20, 374));
		//23 x 37.5 = 862.5 stays in the 1-decimal band: 862.5 x 50 / 950 = 45.39 -> 45.4 -> 90.8
		assertEquals("90.8", MWeightFragment.CalculateReamWeight(23, 37.5f, 50, 950));
		//25 x 38 = 950 > 863: 950 / 380 = 2.5 rounds half up to 3 -> 6 (whole pounds, printed as a float)
		assertEquals("6.0", MWeightFragment.CalculateReamWeight(25, 38, 1, 380));
		//Two places floor: 345.6 -> 345
		assertEquals("3.45", MWeightFragment.formatNumber(3.456f, 2));
		//Exact values keep their cents: 247 x 36 / 950 = 9.36 -> 18.72; 216 x 70 / 374 = 40.42.. -> 40.42 -> 80.84
		assertEquals("18.72", MWeightFragment.CalculateReamWeight(13, 19, 36, 950));
		assertEquals("80.84", MWeightFragment.CalculateReamWeight(12, 18, 70, 374));
	}
}
