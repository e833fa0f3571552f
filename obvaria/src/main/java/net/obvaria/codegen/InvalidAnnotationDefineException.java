package net.obvaria.codegen;

/**
 * Thrown by {@link AnnotationUtils} when an annotation would give invalid code.
 */
public class InvalidAnnotationDefineException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidAnnotationDefineException(String message) {
		super(message);
	}
}
