package net.obvaria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method from which derived methods are generated. Checked by
 * {@link net.obvaria.codegen.AnnotationUtils#getDeriveMethodAnnotation}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeriveMethod {
	Class<?>[] localResolvedTypes() default {};

	Class<?>[] remoteResolveTypes() default {};
}
