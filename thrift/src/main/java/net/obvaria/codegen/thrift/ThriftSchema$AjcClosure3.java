package net.obvaria.codegen.thrift;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Calls the body of isCanMove with state packed as [this, cxxType, join point].
 */
public class ThriftSchema$AjcClosure3 extends AroundClosure {

	public ThriftSchema$AjcClosure3(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		// Indices must follow the array order built in isCanMove; a mismatch fails with
		// ClassCastException.
		boolean ret = ThriftSchema.isCanMove_aroundBody2((ThriftSchema) state[0], (CxxType) state[1], (JoinPoint) state[2]);
		return Conversions.booleanObject(ret);
	}

}
