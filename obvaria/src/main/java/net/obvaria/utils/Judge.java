package net.obvaria.utils;

/**
 * Tests on arrays.
 */
public class Judge {
	/**
	 * @return true 当{@code array}存在{@code null}元素
	 */
	public static final <T> boolean hasNull(T[] array) {
		for (T value : array) {
			if (null == value) {
				return true;
			}
		}
		return false;
	}
}
