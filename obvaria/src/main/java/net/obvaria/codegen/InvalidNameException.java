package net.obvaria.codegen;

/**
 * Thrown by {@link AnnotationUtils} when a name in an annotation is not valid.
 */
public class InvalidNameException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidNameException(String message) {
		super(message);
	}
}
