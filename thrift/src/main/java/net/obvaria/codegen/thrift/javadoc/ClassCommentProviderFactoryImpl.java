/*
 * Adapts ClassCommentProviderImpl to a Guava Function, turning each input class into its comment
 * provider.
 */
package net.obvaria.codegen.thrift.javadoc;

import com.facebook.swift.codec.metadata.ClassCommentProvider;
import com.google.common.base.Function;

/**
 * {@link ClassCommentProvider}的工厂类，用于创建{@link ClassCommentProvider}对象
 * 关联到swift代码类
 *
 */
public class ClassCommentProviderFactoryImpl implements Function<Class<?>, ClassCommentProvider> {
  @Override
  public ClassCommentProvider apply(Class<?> input) {
    // Nothing is cached: each call builds a new provider.
    return new ClassCommentProviderImpl(input);
  }
}
