// Stands in for the arity evaluator (not served): formats results for the calculator display.
package org.javia.arity;

import java.math.BigDecimal;
import java.math.MathContext;

public class Util {

	/**
	 * Formats x as a plain decimal (ASCII '-', no exponent, no trailing ".0"); "NaN", "Infinity", "-Infinity" as such.
	 * A double holds at most 16 significant digits; rounding drops that many more from the end to hide float noise
	 * (0.1+0.2 gives "0.3"). maxLen > 0 cuts digits until the text fits, 0 means no limit.
	 */
	public static String doubleToString(double x, int maxLen, int rounding) {
		if (Double.isNaN(x) || Double.isInfinite(x)) {
			return Double.toString(x);
		}
		int digits = 16 - rounding;
		String result;
		do {
			result = new BigDecimal(x).round(new MathContext(digits--)).stripTrailingZeros().toPlainString();
		} while (maxLen > 0 && result.length() > maxLen && digits > 0);
		return result;
	}
}
