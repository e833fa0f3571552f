package net.obvaria.codegen;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.obvaria.utils.Assert;
import net.obvaria.utils.Judge;

import org.apache.commons.lang.StringUtils;

/**
 * RPC Proxy Generation tool utility function definition
 *
 */
public class CodeGenUtils {

	/**
	 * 数组转换为Set
	 * @param <T> 数组元素类型
	 * @param a 数组
	 * @return  Set实例
	 */
	public static final <T> Set<T> toSet(T[] a){
		// Duplicates collapse silently. Use toSetIfnotDup to detect them.
		return new HashSet<T>(Arrays.asList(a));
	}

	/**
	 * 将数组转换为不重复元素构成的Set<br>
	 * 数组元素不能重复<br>
	 *
	 * @param <T> 数组元素类型
	 * @param a 数组(元素不能重复)
	 * @return  Set实例或{@code null}(数组元素有重复)
	 */
	public static final <T> Set<T> toSetIfnotDup(T[] a){
		// Stops at the first repeated element. An empty array gives an empty set.
		Set<T> ret=new HashSet<T>();
		for(T v:a){
			if(ret.contains(v)){
				return null;
			}
			ret.add(v);
		}
		return ret;
	}
	/**
	 * 检查是否数组元素有重复,原型为{@code return toSetIfnotDup(a) == null}<br>
	 * @param <T> 数组元素类型
	 * @param a 数组
	 * @return true:数组元素重复;false:数组元素不重复
	 */
	public static final <T> boolean hasDuplicative(T[] a){
		// True means at least one element repeats.
		return toSetIfnotDup(a) == null;
	}
	/**
	 * Collection To Set，普通容器转换为Set
	 * @param <T> 容器元素类型
	 * @param c 容器
	 * @return  Set实例
	 */
	public static final <T> Set<T> toSet(Collection<T> c){
		Set<T> ret=new HashSet<T>();
		for(T v: c){
			ret.add(v);
		}
		return ret;
	}

	/**
	 * 将Collection转换为不重复元素构成的Set<br>
	 * Collection中元素不能重复<br>
	 *
	 * @param <T> Collection元素类型
	 * @param c Collection(元素<b>不能</b>重复)
	 * @return  Set实例或{@code null}(Collection元素有重复)
	 */
	public static final <T> Set<T> toSetIfnotDup(Collection<T> c){
		Set<T> ret=new HashSet<T>();
		for(T v:c){
			if(ret.contains(v)){
				return null;
			}
			ret.add(v);
		}
		return ret;
	}
	/**
	 * 检查是否Collection元素有重复,原型为{@code return toSetIfnotDup(c) == null}<br>
	 * @param <T> Collection元素类型
	 * @param c 数组或列表(不允许元素重复)
	 * @return true:Collection元素重复;false:Collection元素不重复
	 */
	public static final <T> boolean hasDuplicative(Collection<T> c){
		return toSetIfnotDup(c) == null;
	}
	/**
	 * 根据key列表和value列表构造一个{@link Map}
	 * @param keys key列表
	 * @param values value列表
	 * @return {@link LinkedHashMap} 来自keys和values的键值对
	 * @throws IllegalArgumentException 当{@code keys}/{@code values}为{@code null}
	 * 						,或keys/values存在{@code null}元素
	 *						,或keys/values长度(元素个数)不一致,或keys存在重复元素
	 */
	public static final <K,V> Map<K,V> createMap(K[] keys,V[] values)throws IllegalArgumentException{
		return createMap(keys, values,false);
	}	
	/**
	 * 根据key列表和value列表构造一个{@link Map}
	 * @param keys key列表
	 * @param values value列表
	 * @param uniqueValues true 需要使value值不能重复,否则允许value值重复
	 * @return {@link LinkedHashMap} 来自keys和values的键值对
	 * @throws IllegalArgumentException 当{@code keys}/{@code values}为{@code null}
	 * 						,或keys/values存在{@code null}元素
	 *						,或keys/values长度(元素个数)不一致,或keys存在重复元素
	 *						 或{@code uniqueValues}为true时values存在重复元素
	 */
	public static final <K,V> Map<K,V> createMap(K[] keys, V[] values, boolean uniqueValues)throws IllegalArgumentException{
		Assert.notNull(keys,"keys");
		Assert.notNull(values,"values");
		// Checks run in this order, so a length mismatch is reported before null or duplicate
		// elements.
		if(keys.length!=values.length){
			throw new IllegalArgumentException("the keys and values have different length");
		}else if(Judge.hasNull(keys)){
			throw new IllegalArgumentException("the keys have null elements");
		}else if(Judge.hasNull(values)){
			throw new IllegalArgumentException("the values have null elements");
		}else if(toSetIfnotDup(keys)==null){
			throw new IllegalArgumentException("the keys have duplicated elements");
		}else if(uniqueValues&&toSetIfnotDup(values)==null){
			throw new IllegalArgumentException("the values have duplicated elements");
		}
		// Capacity is twice the key count. For example, 3 keys give 6, which stays above 3 / 0.75
		// = 4, so filling never rehashes. LinkedHashMap keeps the keys' order.
		Map<K,V> ret=new LinkedHashMap<K,V>(keys.length<<1);
		for(int i=0;i<keys.length;++i){
			ret.put(keys[i], values[i]);
		}
		return ret;
	}
	/**
	 * 将String首字母变成大写
	 * @param name String symbol
	 * @return String first letter is upper case
	 */
	public final static String firstUpperCase(String name) {
		StringBuffer ret = new StringBuffer();
		// Only a leading lowercase ASCII letter changes. "name" becomes "Name" and "foo.bar"
		// becomes "Foo.bar". "_x", "Name" and "" come back unchanged because appendTail copies
		// whatever was not matched.
		Pattern p = Pattern.compile("^([a-z])(\\w*)");
		Matcher match = p.matcher(name);
		if(match.find()){
			match.appendReplacement(ret, match.group(1).toUpperCase()+match.group(2));
		}
		match.appendTail(ret);
		return ret.toString();
	}
	/**
	 * 将{@code types}中的类型添加到导入列表
	 * @param importedList 将type添加到importedList并生成简单类名
	 * @param types 待导入类型
	 */
	public final static void addImportedTypes(Map<String, Class<?>> importedList, Type... types){
		for(Type type:types){
			addImportedClass(importedList, type);
		}
	}
	/**
	 * 将{@code types}中类名指定的类添加到导入列表<br>
	 * 类名必须为全名,由{@link Class#forName(String)}加载
	 * @param importedList 将type添加到importedList并生成简单类名
	 * @param types 待导入类名
	 * @throws ClassNotFoundException 
	 */
	public final static void addImportedTypes(Map<String, Class<?>> importedList, String...types) throws ClassNotFoundException{
		for(String type:types){
			// Class.forName also initializes each class. A missing name throws after the earlier
			// names have already been added.
			addImportedClass(importedList, Class.forName(type));
		}
	}
	/**
	 * 将{@code types}中的类型添加到导入列表
	 * @param importedList 将type添加到importedList并生成简单类名
	 * @param types 待导入类型
	 */
	public final static void addImportedTypes(Map<String, Class<?>> importedList, Collection<Type> types){
		for(Type type:types){
			addImportedClass(importedList, type);
		}
	}
	/**
	 * 判断参数是否Java内建或基本数据类型
	 * @param clazz
	 * @return true是 fasle 否
	 */
	public final static boolean isJavaBuildinClass(Class<?> clazz){
		// Primitives and java.lang classes never need an import statement.
		return clazz.isPrimitive() || isJavaLangClass(clazz);
	}
	/**
	 * 添加已知类名到导入列表
	 * @param importedList
	 * @param type	待导入类名
	 * @return 导入列表(可能是新建的)
	 */
	public final static Map<String, Class<?>> addImportedClass(Map<String, Class<?>> importedList, Type type){
		// On a null map a new one is created, so callers passing null must use the return value.
		if(null == importedList){
			importedList=new HashMap<String, Class<?>>();
		}
		if(null == type){
			return importedList;
		}else if(type instanceof Class<?>){
			// Arrays are reduced to their element class. For example, String[][] becomes String,
			// which is then skipped as a java.lang class.
			Class<?> clazz = getElementClass((Class<?>)type);
			// The first class registered under a simple name wins. A later class with the same
			// simple name is not added.
			if(!isJavaBuildinClass(clazz) && !importedList.containsKey(clazz.getSimpleName())){
				importedList.put(clazz.getSimpleName(), clazz);
			}
		}else if(type instanceof ParameterizedType){
				// Only the raw type is imported, and type arguments are not visited. List<Foo>
				// adds List but not Foo.
				addImportedClass(importedList, ((ParameterizedType) type).getRawType());
		}
		else if(type instanceof GenericArrayType){
			addImportedClass(importedList,((GenericArrayType) type).getGenericComponentType());
		}
		else if(type instanceof TypeVariable<?>){
			// A self-referencing bound such as T extends Comparable<T> ends here. The bound is a
			// ParameterizedType, so only Comparable is visited and the recursion stops.
			for(Type t: ((TypeVariable<?>)type).getBounds()){	// 导入类型变量的上界类
				addImportedClass(importedList,t);
			}
		}	
		else if(type instanceof WildcardType){
			for(Type t: ((WildcardType)type).getLowerBounds()){	// 导入通配类型变量的上下界类
				addImportedClass(importedList,t);
			}
			for(Type t: ((WildcardType)type).getUpperBounds()){	// 导入通配类型变量的上下界类
				addImportedClass(importedList,t);
			}
		}
		return importedList;
	}
	/**
	 * 如果是数组类型，递归获得数组最终元素类型
	 * @param clazz
	 * @return
	 */
	public final static Class<?> getElementClass(Class<?> clazz){
		return clazz.isArray() ? getElementClass(clazz.getComponentType()):clazz;
	}
	/**
	 * 检查class是否是java.lang包
	 * @param clazz
	 * @return true if clazz in java.lang 否则 false
	 */
	public final static boolean isJavaLangClass(Class<?> clazz) {
		// Primitives have no package here, so the null check returns false for them.
		return clazz.getPackage()==null?false:"java.lang".equals(clazz.getPackage().getName());
	}
	
	/**
	 * 如果是java的基本数据类型,比如int,float等,包装类,以及String类型,返回true,否则返回false
	 * @param clazz
	 * @return
	 */
	public static boolean isBaseDataType(Class<?> clazz)
	{
		// Wrappers are matched against the map's values. Integer is true and Object is false.
		// void.class also counts as primitive.
		return (clazz==String.class||
				PRIMITIVE_TYPE_MAP.values().contains(clazz) ||		// 包装类		
		        (clazz.isPrimitive()));						// 基本类型
	}
	/**
	 * 基本数据类型与包装类的映射表
	 */
	private final static Map<Class<?>, Class<?>> PRIMITIVE_TYPE_MAP = new HashMap<Class<?>, Class<?>>(){
		private static final long serialVersionUID = 6156824678779843289L;
		{
			put(int.class, Integer.class);
			put(long.class, Long.class);
			put(byte.class, Byte.class);
			put(double.class, Double.class);
			put(float.class, Float.class);
			put(char.class, Character.class);
			put(short.class, Short.class);
			put(boolean.class, Boolean.class);
		}
	};
	/**
	 * 返回基本类型的包装类型
	 * @param primitive 基本类型
	 * @return 包装类型或{@code null} 如果{@code primitive}是非法的基本类型
	 * @throws IllegalArgumentException 如果{@code primitive}不是基本类型
	 */
	public final static Class<?> getTypeForPrimitive(Class<?> primitive){
		Assert.notNull(primitive,"primitive");
		if(!primitive.isPrimitive()){
				throw new IllegalArgumentException(String.format("%s not a primitive type",primitive.getName()));
		}
		// void.class passes the isPrimitive check but is not in the map, so it yields null.
		return PRIMITIVE_TYPE_MAP.get(primitive);
	}
	
	public final static Comparator<Class<?>> CLASS_COMPARATOR = new Comparator<Class<?>>() {
		@Override
		public int compare(Class<?> o1, Class<?> o2) {
			// Compares fully qualified names, so classes sharing a simple name still get a
			// consistent order.
			return o1.getName().compareTo(o2.getName());
		}
	};
	/**
	 * 将Collection转换为ArrayList并根据classname排序
	 * @param collection
	 * @return
	 */
	public final static ArrayList<Class<?>> sortClass(Collection<Class<?>> collection){
		ArrayList<Class<?>> ret=new ArrayList<Class<?>>(collection);
		Collections.sort(ret,CLASS_COMPARATOR);
		return ret;
	}
	/**
	 * 复制数组并根据classname排序
	 * @param array
	 * @return
	 */
	public final static Class<?>[] sortClass(Class<?>[] array){
		Class<?>[] ret = Arrays.copyOf(array, array.length);
		Arrays.sort(ret, CLASS_COMPARATOR);
		return ret;
	}

	/**
	 * 从{@code namespace}生成package字符串<br>
	 * @param namespace
	 * @return 
	 * @throws NullPointerException 当{@code namespace}为{@code null}
	 * @throws IllegalArgumentException 当{@code namespace}为{@code null}
	 */
	public final static String packageFromNamespace(String namespace){
		Assert.notEmpty(namespace,"namespace");
		List<String> list = Arrays.asList(namespace.replaceAll("http://((?:(?:[\\w\\d]+)\\.?)+)(?:/(?:[\\d\\w]+))?", "$1").split("\\."));
		Collections.reverse(list);
		return StringUtils.join(list.iterator(), ".");
	}
	/**
	 * 从{@code namespace}和{@code className}生成class<br>
	 * @param namespace
	 * @param className
	 * @throws NullPointerException 当{@code namespace}为{@code null}
	 * @throws IllegalArgumentException 当{@code namespace}为{@code null}
	 * @throws RuntimeException 当通过{@link Class#forName(String)}获取到的类不可用
	 * @return
	 */
	public final static Class<?> classFromNamespaceAndClassName(
			String namespace, String className) {
		// namespace is checked inside packageFromNamespace.
		Assert.notEmpty(className,"className");
		
		try {
			return Class.forName(
					new StringBuilder(packageFromNamespace(namespace))
						.append('.')
						.append(className)
					.toString()
					);
		} catch (ClassNotFoundException e) {
			// The checked exception is rethrown unchecked, so callers need no throws clause.
			throw new  RuntimeException(e);
		}
	}
	/**
	 * 根据{@link Map}的{@code value}获取对应的{@code key}<br>
	 * @param map
	 * @param value
	 * @return Map对象中{@code value}对应的{@code key}值
	 */
	public static final <K,V> K  getKey(Map<K,V> map,V value){
		Assert.notNull(map,"map");
		Assert.notNull(value,"value");
		for(Map.Entry<K,V> e:map.entrySet()){
			// Linear scan that returns the first matching key in map iteration order, or null if
			// no value matches.
			if(e.getValue().equals(value)){
				return e.getKey();
			}
		}
		return null;
	}
}
