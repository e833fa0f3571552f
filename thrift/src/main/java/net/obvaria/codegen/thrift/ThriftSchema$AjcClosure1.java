package net.obvaria.codegen.thrift;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Calls the body of isSql2java4x with state packed as [this, join point].
 */
public class ThriftSchema$AjcClosure1 extends AroundClosure {

	public ThriftSchema$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		// Casts must follow the array order built in isSql2java4x; the boolean is boxed for the
		// aspect.
		boolean ret = ThriftSchema.isSql2java4x_aroundBody0((ThriftSchema) state[0], (JoinPoint) state[1]);
		return Conversions.booleanObject(ret);
	}

}
