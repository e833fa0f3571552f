/*
 * Keeps the two facts from a @Service annotation that the method checks need: the target type, and
 * the type-variable names paired with their classes in declaration order.
 */
package net.obvaria.codegen;

import java.util.Map;

import net.obvaria.annotation.Service;

/**
 * What a {@link Service} annotation tells of a service.
 */
public class ServiceInfo {
	private final Class<?> targetType;
	/**
	 * genericTypes的名称对应genericTypeClasses的类型,保持声明顺序
	 */
	private final Map<String, Class<?>> genericTypeMap;

	public ServiceInfo(Service service) {
		this.targetType = service.targetType();
		this.genericTypeMap = CodeGenUtils.createMap(service.genericTypes(), service.genericTypeClasses());
	}

	public Class<?> getTargetType() {
		return targetType;
	}

	public Map<String, Class<?>> getGenericTypeMap() {
		return genericTypeMap;
	}
}
