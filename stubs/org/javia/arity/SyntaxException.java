// Stands in for the arity evaluator (not served): thrown when an expression cannot be parsed.
package org.javia.arity;

public class SyntaxException extends Exception {

	public SyntaxException(String message) {
		super(message);
	}
}
