/*
 * Checks that the Swift codec manager can build a Thrift codec for ServiceRuntimeException: an
 * instance written with the binary protocol reads back with the same type value.
 */
package net.obvaria.thrift.exception;

import static org.junit.Assert.assertEquals;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

import com.facebook.swift.codec.ThriftCodec;
import com.facebook.swift.codec.ThriftCodecManager;

public class ServiceRuntimeExceptionTest {
	@Test
	public void typeCrossesThrift() throws Exception {
		ThriftCodec<ServiceRuntimeException> codec = new ThriftCodecManager().getCodec(ServiceRuntimeException.class);
		TMemoryBuffer transport = new TMemoryBuffer(64);
		// The same in-memory buffer serves both the write and the read, so the read consumes
		// exactly what was written.
		codec.write(new ServiceRuntimeException(7, null), new TBinaryProtocol(transport));
		assertEquals(7, codec.read(new TBinaryProtocol(transport)).getType());
	}
}
