/*
 * Wraps a reflected method and turns the generic types of its signature into Java source text.
 * getTypeName walks a Type recursively through classes, arrays, parameterized types, type
 * variables and wildcards. For each class it meets, it asks a FullName strategy whether to print
 * the canonical name or the simple name. getSignature always uses the full-name strategy. The
 * static helpers work the other way round: they pull type names out of a generic type string and
 * load them as classes.
 */
package net.obvaria.codegen;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Wraps a {@link java.lang.reflect.Method} and prints its types as Java source text.
 */
public class Method {
	/**
	 * 决定类名打印时是否带包名
	 */
	public static interface FullName {
		boolean isFullName(Class<?> clazz);
	}

	/**
	 * 导入列表中的类,基本类型和java.lang包中的类打印简单类名,其他打印全名
	 */
	public static class FullNameByImporList implements FullName {
		private final Map<String, Class<?>> importedList;

		public FullNameByImporList(Map<String, Class<?>> importedList) {
			this.importedList = importedList;
		}

		@Override
		public boolean isFullName(Class<?> clazz) {
			// A simple name is used for built-in classes, or when the import map holds this very
			// class under its simple name; another class imported under the same simple name
			// forces the full name. For example, with only Map imported, java.util.List prints in
			// full (AbstractSchemaTest).
			return !(CodeGenUtils.isJavaBuildinClass(clazz) || importedList.get(clazz.getSimpleName()) == clazz);
		}
	}

	private static final FullName ALWAYS_FULL_NAME = new FullName() {
		@Override
		public boolean isFullName(Class<?> clazz) {
			return true;
		}
	};
	/**
	 * Matches one run of word characters, dots and dollars, that is one possibly qualified name;
	 * '?', '<', '>', ',' and spaces split the runs.
	 */
	private static final Pattern TYPE_NAME_PATTERN = Pattern.compile("[\\w.$]+");
	private final java.lang.reflect.Method method;

	public Method(java.lang.reflect.Method method) {
		this.method = method;
	}

	public String getName() {
		return method.getName();
	}

	public Type[] getGenericParameterTypes() {
		return method.getGenericParameterTypes();
	}

	public Type[] getGenericExceptionTypes() {
		return method.getGenericExceptionTypes();
	}

	public Type getGenericReturnType() {
		return method.getGenericReturnType();
	}

	public <T extends Annotation> T getAnnotation(Class<T> annotationClass) {
		return method.getAnnotation(annotationClass);
	}

	/**
	 * @return 方法名和参数类型全名,例如{@code find(java.util.List<java.lang.String>,int)}
	 */
	public String getSignature() {
		List<String> names = new ArrayList<String>();
		for (Type type : getGenericParameterTypes()) {
			// Full names make the signature independent of any import list; GeneratorUtilsTest
			// sorts methods by this text.
			names.add(getTypeName(type, ALWAYS_FULL_NAME));
		}
		// Parameters are joined with a bare comma, unlike type arguments, which getTypeName joins
		// with ", ".
		return getName() + "(" + StringUtils.join(names, ",") + ")";
	}

	/**
	 * @return {@code type}的Java源码形式,类名是否带包名由{@code fullName}决定
	 */
	public static String getTypeName(Type type, FullName fullName) {
		if (type instanceof Class<?>) {
			Class<?> clazz = (Class<?>) type;
			if (clazz.isArray()) {
				// Arrays recurse on their component type, so Entry[] follows the naming rule for
				// Entry and then gains "[]".
				return getTypeName(clazz.getComponentType(), fullName) + "[]";
			}
			return getTypeName(clazz, fullName.isFullName(clazz));
		} else if (type instanceof GenericArrayType) {
			return getTypeName(((GenericArrayType) type).getGenericComponentType(), fullName) + "[]";
		} else if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			List<String> args = new ArrayList<String>();
			for (Type arg : pt.getActualTypeArguments()) {
				args.add(getTypeName(arg, fullName));
			}
			return getTypeName(pt.getRawType(), fullName) + "<" + StringUtils.join(args, ", ") + ">";
		} else if (type instanceof TypeVariable<?>) {
			// Type variables print as their name only, for example T, and never go through
			// fullName.
			return ((TypeVariable<?>) type).getName();
		}
		// What remains is treated as a WildcardType: a lower bound gives "? super", an upper bound
		// of Object prints as a bare "?", and any other bound gives "? extends"; only the first
		// bound is printed.
		WildcardType wt = (WildcardType) type;
		if (wt.getLowerBounds().length > 0) {
			return "? super " + getTypeName(wt.getLowerBounds()[0], fullName);
		}
		Type upper = wt.getUpperBounds()[0];
		return upper == Object.class ? "?" : "? extends " + getTypeName(upper, fullName);
	}

	/**
	 * @return {@code fullName}为true时返回全名(内部类为Outer.Inner),否则返回简单类名
	 */
	public static String getTypeName(Class<?> clazz, boolean fullName) {
		// getCanonicalName gives the dotted form for member classes, for example
		// java.util.Map.Entry, where getName would give Map$Entry.
		return fullName ? clazz.getCanonicalName() : clazz.getSimpleName();
	}

	/**
	 * 提取泛型中定义的所有参数类型名字,例如{@code Map<String, ArrayList<Object>>}返回String,ArrayList,Object
	 * @return 从左到右,无重复,不包含泛型本身,不包含?,extends,super
	 */
	public static String[] getAllTypeNamesForGenericType(String typeName) {
		Set<String> names = new LinkedHashSet<String>();
		// A string without '<' has no type arguments and yields an empty array, as for String.
		int start = typeName.indexOf('<');
		if (start >= 0) {
			// The scan runs between the first '<' and the last '>', so the outer raw type is
			// skipped; List<? extends Number> yields only Number, because "?" does not match and
			// extends is filtered out.
			Matcher match = TYPE_NAME_PATTERN.matcher(typeName.substring(start + 1, typeName.lastIndexOf('>')));
			while (match.find()) {
				if (!match.group().equals("extends") && !match.group().equals("super")) {
					names.add(match.group());
				}
			}
		}
		return names.toArray(new String[0]);
	}

	/**
	 * 用{@link Class#forName(String)}加载{@link #getAllTypeNamesForGenericType(String)}返回的类名
	 * @throws RuntimeException 当类不存在
	 */
	public static Class<?>[] getAllClassForGenericType(String typeName) {
		String[] names = getAllTypeNamesForGenericType(typeName);
		Class<?>[] classes = new Class<?>[names.length];
		try {
			for (int i = 0; i < names.length; ++i) {
				// forName needs fully qualified names, so a simple name such as Nope is not found
				// and is rethrown unchecked.
				classes[i] = Class.forName(names[i]);
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return classes;
	}
}
