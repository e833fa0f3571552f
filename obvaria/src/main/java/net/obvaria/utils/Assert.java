package net.obvaria.utils;

/**
 * Argument checks that name the offending argument in their message.
 */
public class Assert {
	/**
	 * @throws NullPointerException 当{@code value}为{@code null}
	 */
	public static final void notNull(Object value, String name) {
		if (null == value) {
			throw new NullPointerException(String.format("the argument [%s] must not be null", name));
		}
	}

	/**
	 * @throws NullPointerException 当{@code value}为{@code null}
	 * @throws IllegalArgumentException 当{@code value}为空字符串
	 */
	public static final void notEmpty(String value, String name) {
		notNull(value, name);
		if (value.isEmpty()) {
			throw new IllegalArgumentException(String.format("the argument [%s] must not be empty", name));
		}
	}
}
