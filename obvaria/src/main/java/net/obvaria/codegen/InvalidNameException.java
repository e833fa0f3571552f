package net.obvaria.codegen;

/**
 * Thrown by {@link AnnotationUtils} when an annotation would give invalid code.
 */
public class InvalidNameException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidNameException(String message) {
		super(message);
	}
}
