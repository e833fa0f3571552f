package net.obvaria.thrift.exception;

/**
 * Base of the exceptions that a service throws.
 */
public class BaseServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public BaseServiceException() {
		super();
	}

	public BaseServiceException(Throwable cause) {
		super(cause);
	}
}
