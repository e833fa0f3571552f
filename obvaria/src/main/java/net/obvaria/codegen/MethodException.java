package net.obvaria.codegen;

/**
 * Thrown by the generator helpers when an argument is not usable.
 */
public class MethodException extends Exception {
	private static final long serialVersionUID = 1L;

	public MethodException(String message) {
		super(message);
	}

	public MethodException(Throwable cause) {
		super(cause);
	}
}
