package net.obvaria.codegen.thrift;

import java.lang.reflect.Type;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Calls the body of isCommonType with state packed as [this, type, join point].
 */
public class ThriftSchema$AjcClosure5 extends AroundClosure {

	public ThriftSchema$AjcClosure5(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		// Indices must follow the array order built in isCommonType; a mismatch fails with
		// ClassCastException.
		boolean ret = ThriftSchema.isCommonType_aroundBody4((ThriftSchema) state[0], (Type) state[1], (JoinPoint) state[2]);
		return Conversions.booleanObject(ret);
	}

}
