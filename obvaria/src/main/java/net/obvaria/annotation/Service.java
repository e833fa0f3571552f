package net.obvaria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service interface for code generation. Checked by
 * {@link net.obvaria.codegen.AnnotationUtils#getServiceAnnotation(Class)}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
	String portPrefix() default "";

	Class<?> bridgeType() default Object.class;

	Class<?> targetType() default Object.class;

	/**
	 * 类型变量名称,与{@link #genericTypeClasses()}按顺序配对
	 */
	String[] genericTypes() default {};

	Class<?>[] genericTypeClasses() default {};
}
