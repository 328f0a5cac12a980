// Stands in for the arity evaluator (not served); the arithmetic is done by exp4j.
package org.javia.arity;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.operator.Operator;

public class Symbols {

	/** Plain double division: x/0 gives +-Infinity and 0/0 NaN, where exp4j's own '/' throws. */
	private static final Operator DIVISION = new Operator("/", 2, true, Operator.PRECEDENCE_DIVISION) {
		@Override
		public double apply(double... args) {
			return args[0] / args[1];
		}
	};

	/** Evaluates an expression written with the calculator's signs (U+2212, U+00D7, U+00F7) or - * /. */
	public double eval(String expression) throws SyntaxException {
		String expr = expression.replace('\u2212', '-').replace('\u00d7', '*').replace('\u00f7', '/');
		try {
			return new ExpressionBuilder(expr).operator(DIVISION).build().evaluate();
		} catch (IllegalArgumentException e) {
			throw new SyntaxException(e.getMessage());
		}
	}
}
