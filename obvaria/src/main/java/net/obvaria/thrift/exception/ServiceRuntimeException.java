/*
 * Thrift-serializable service exception that carries an integer type code alongside an optional
 * cause, exposed as Thrift struct field 5 through its getter and setter.
 */
package net.obvaria.thrift.exception;

import com.facebook.swift.codec.ThriftField;
import com.facebook.swift.codec.ThriftStruct;

@ThriftStruct
public final class ServiceRuntimeException extends BaseServiceException {
	private static final long serialVersionUID = 1L;

	public ServiceRuntimeException() {
		super();
	}

	public ServiceRuntimeException(Throwable cause) {
		super(cause);
	}
	/**
	 * Stays 0 unless the two-argument constructor or setType supplies a code.
	 */
	private int type = 0;

	public ServiceRuntimeException(int type,Throwable cause) {
		super(cause);
		this.type = type;
	}

	@ThriftField(5)
	public int getType() {
		return type;
	}
	@ThriftField
	public void setType(int type) {
		this.type = type;
	}

}
