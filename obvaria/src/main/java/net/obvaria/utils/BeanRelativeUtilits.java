/*
 * Sorts arrays and collections of beans in ascending order of one property, read by calling its
 * public no-argument getter through reflection on every comparison.
 */
package net.obvaria.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Sorts beans by the value of a property, read through its getter.
 */
public class BeanRelativeUtilits {
	/**
	 * 复制数组并以field顺序排序(升序)
	 * @throws IllegalArgumentException 当字段值不为{@link Comparable}
	 */
	public static final <T> T[] sortByField(T[] array, String field) {
		// A copy is sorted, so the caller's array keeps its order.
		T[] ret = Arrays.copyOf(array, array.length);
		Arrays.sort(ret, BeanRelativeUtilits.<T>fieldComparator(field));
		return ret;
	}

	/**
	 * 以field顺序排序(升序)
	 * @return c是列表,返回排序后的c,其他返回新列表
	 * @throws IllegalArgumentException 当字段值不为{@link Comparable}
	 */
	public static final <T> List<T> sortByField(Collection<T> c, String field) {
		List<T> list = c instanceof List ? (List<T>) c : new ArrayList<T>(c);
		Collections.sort(list, BeanRelativeUtilits.<T>fieldComparator(field));
		return list;
	}

	private static final <T> Comparator<T> fieldComparator(final String field) {
		return new Comparator<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public int compare(T o1, T o2) {
				// Values from the two beans must be mutually comparable; comparing a String value
				// with an Integer value throws ClassCastException.
				return valueOf(o1, field).compareTo(valueOf(o2, field));
			}
		};
	}

	@SuppressWarnings("rawtypes")
	private static final Comparable valueOf(Object bean, String field) {
		Object value;
		try {
			// The getter name is "get" plus the capitalized field, so field id calls getId(); a
			// missing getter or a failed call is rethrown unchecked.
			value = bean.getClass().getMethod("get" + StringUtils.capitalize(field)).invoke(bean);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// A null property value also fails this test and throws IllegalArgumentException.
		if (!(value instanceof Comparable)) {
			throw new IllegalArgumentException(String.format("the value of field [%s] is not Comparable", field));
		}
		return (Comparable) value;
	}
}
