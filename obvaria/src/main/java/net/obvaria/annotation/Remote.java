package net.obvaria.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation for remote types, handed to templates by
 * {@link net.obvaria.codegen.generator.GeneratorUtils#getAnnotationRemoteClass()}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Remote {
}
