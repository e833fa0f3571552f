package net.obvaria.codegen.generator;

import java.lang.reflect.Type;
import java.net.URI;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.obvaria.annotation.Remote;
import net.obvaria.codegen.CodeGenUtils;
import net.obvaria.codegen.Method;
import net.obvaria.codegen.MethodException;
import net.obvaria.utils.Assert;
import net.obvaria.utils.BeanRelativeUtilits;

/**
 * 为代码生成器提供支持的功能类<br>
 * net的子类生成器在用 Velocity 引擎生成代码时,可以使用以下功能:
 * 
 *
 */
public class GeneratorUtils {
	/**
	 * 返回类对应的变量名
	 * @param clazz
	 * @return
	 */
	public static final String  toVarName(Class<?> clazz){
		// The name comes from Method.getTypeName(clazz, false) and is then converted by the String
		// overload below.
		return toVarName(Method.getTypeName(clazz, false));
	}
	/**
	 * 返回类型名字对应的变量名
	 * @param typeName 类型字符串,从net.obvaria.codegen.Method获得
	 * @return 返回类名对应的变量名
	 * @see net.obvaria.codegen.Method#getTypeName(Class, boolean)
	 */
	public static final String  toVarName(String typeName){
		// Only the first match is rewritten. It is an uppercase letter at the start or after a
		// non-uppercase character, followed by a non-uppercase character. Example: "UserInfo"
		// gives "_userInfoInstance". "URI" has no match and gives "URIInstance".
		Pattern pattern = Pattern.compile("(^|[^A-Z])([A-Z])([^A-Z])");
		Matcher match = pattern.matcher(typeName);
		StringBuffer buffer = new StringBuffer();
		int i = 0;
		while (match.find()) {
			if(i++ == 0){
				// Later matches are found but never replaced. appendTail copies them unchanged
				// from after the first replacement.
				match.appendReplacement(
					buffer, 
					new StringBuilder(match.group(1))
						.append("_")
						.append(match.group(2).toLowerCase())
						.append(match.group(3))
						.toString()
					);
			}
        }
		match.appendTail(buffer);
		// The suffix is always appended, even when nothing matched.
		buffer.append("Instance");
		return buffer.toString();
	}
	
	/**
	 * 如果srcExps中有exp的子类,返回最上层的父类,否则返回空<br>
	 * 如果dstExps中有exp的父类,返回null,因为srcExps中所有baseClass的超类都包含在其中<br>
	 * 如果srcExps中有dstExps中element的子类,返回返回element的子类,否则返回空
	 * @param exp 被测试的子类
	 * @param srcExps
	 * @param dstExps
	 * @return 如果srcExps中有exp的子类,返回最上层的超类,否则返回空
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Throwable> 
		getTopThrowable(	Class<? extends Throwable> exp
						,	Collection<Class<? extends Throwable>> srcExps
						,	List<Class<? extends Throwable>> dstExps){
		// Walks up the superclass chain of exp. It returns the highest ancestor still in srcExps,
		// or null when there is none. The walk stops at an ancestor already moved into dstExps, so
		// it cannot return one twice. It only returns a class contained in srcExps, which the
		// caller relies on to shrink srcExps.
		Class<? extends Throwable> superClass = (Class<? extends Throwable>) exp.getSuperclass();
		// Throwable ends the recursion. It is returned only when it is itself still pending.
		if(exp == Throwable.class){
			return srcExps.contains(exp)?exp:null;
		}
		if(dstExps.contains(superClass)){
			return null;
		}
		Class<? extends Throwable> s = getTopThrowable(superClass,srcExps,dstExps);
		if(s == null){
			// No higher pending ancestor, so fall back to the direct superclass if it is pending.
			s = superClass;
		}
		return srcExps.contains(s)?s:null;
	}
	/**
	 * 将父类放在子类的前面
	 * @param srcExps 输入异常数组
	 * @return 返回异常按父子关系排列的列表
	 */
	public static final List<Class<? extends Throwable>> sortThrowable( Class<? extends Throwable>[] srcExps){
		// The array is copied into an ArrayList because the loop below removes elements. A
		// fixed-size Arrays.asList view would throw on remove.
		return sortThrowable(new ArrayList<Class<? extends Throwable>>(
				Arrays.asList(srcExps)));
	}
	/**
	 * 将父类放在子类的前面
	 * @param srcExps 输入异常列表
	 * @return 返回异常按父子关系排列的列表
	 */
	public static final List<Class<? extends Throwable>> sortThrowable(Collection<Class<? extends Throwable>> srcExps){
		Assert.notNull(srcExps, "srcExps");
		List<Class<? extends Throwable>> dstExps = new ArrayList<Class<? extends Throwable>>();
	    // Empties the caller's srcExps. Every pass removes one element (exp or a pending ancestor
	    // of it), so the loop ends. Duplicates in a list are each moved and come out repeatedly.
	    while (!srcExps.isEmpty()) {
	    	Class<? extends Throwable> exp = srcExps.iterator().next();
	    	Class<? extends Throwable> superClass;
	    	// A pending ancestor is moved before exp, so dstExps grows superclass first.
	    	if((superClass = getTopThrowable(exp, srcExps, dstExps)) == null){
	    		srcExps.remove(exp);
	    		dstExps.add(exp);
	    	}else{
	    		srcExps.remove(superClass);
		    	dstExps.add(superClass);
	    	}
		}
	    // After the reverse, subclasses come before their superclasses. Example: {IOException,
	    // Exception} gives [IOException, Exception].
	    Collections.reverse(dstExps);
		return dstExps;
	}
	/**
	 * 对所有methods源Exception类进行分类排序,
	 * 0-n个超类放在子类前面,0-n个最顶层异常(父类为Exception或Throwable)放在其它后面
	 * @param srcExps 输入异常Collection
	 * @param filterClass 需要过滤掉的类,不允许有null元素
	 * @return 返回异常按父子关系排列的列表
	 */
	public static final List<Class<? extends Throwable>> sortAndFilterThrowable(	Collection<Class<? extends Throwable>> srcExps,
			Class<? extends Throwable>... filterClass) throws MethodException{
		// srcExps is emptied by the sort.
		List<Class<? extends Throwable>> exps = sortThrowable(srcExps);
		for(Iterator<Class<? extends Throwable>> it = exps.iterator();it.hasNext();){
			final Class<? extends Throwable> exp = it.next();
			for(Class<? extends Throwable> filter:filterClass){
				if(filter == null){
					throw new MethodException("the argument [filterClass] must not have null element");
				}
				// isAssignableFrom drops the filter class and all its subclasses. For example,
				// filtering RemoteException also removes its subclasses.
				if(filter.isAssignableFrom(exp)){
					it.remove();
					break;
				}
			}
		}
		return exps;
	}
	/**
	 * 将两个数组的数据成员组成一个map结构
	 * @param keys key数组
	 * @param values value数组
	 * @return
	 * @throws MethodException
	 */
	public static final Map<Object, Object> createMap(Object keys[],Object values[]) throws MethodException{
		try {
			return CodeGenUtils.createMap(keys,values);
		} catch (Exception e) {
			throw new MethodException(e);
		}
	}
	/**
	 * 创建包含指定数组所有元素的set<br/>
	 * @param a 数组的元素
	 * @return 包含指定数组所有元素的set
	 * @param <T> 数组元素的类型
	 */
	public static final <T> Set<T> toSet(T a[]){
		return CodeGenUtils.toSet(a);
	}
	/**
	 * 创建默认空set<br/>
	 * @return 创建默认空set
	 */
	public static final Set<Object> newSet(){
		return new HashSet<Object>();
	}	
	/**
	 * 创建包含指定Collection所有元素的set<br/>
	 * @param c Collection
	 * @return 包含指定collection所有元素的set
	 * @param <T> 数组元素的类型
	 */
	public static final <T> Set<T> toSet(Collection<T> c){
		return CodeGenUtils.toSet(c);
	}
	/**
	 * 返回method对应的Stub类
	 * @param stubsPackage 生成的stub类所在的包名
	 * @param method
	 * @return 返回method对应的Stub类(如果该类尚未生成,则抛出ClassNotFoundException异常)
	 * @throws ClassNotFoundException
	 */
	public static final Class<?> methodToStubClass(String stubsPackage,String method) throws ClassNotFoundException{
		Assert.notNull(stubsPackage, "pkg");
		Assert.notEmpty(method, "methodName");
		StringBuffer buffer = new StringBuffer();
		// An empty package name means the default package, so no dot is added. Example: "pkg" and
		// "getUser" give "pkg.GetUser".
		if(!stubsPackage.isEmpty()){
			buffer.append(stubsPackage).append(".");
		}
		buffer.append(CodeGenUtils.firstUpperCase(method));
		return Class.forName(buffer.toString());
	}
	/**
	 * 返回字段名对应的set方法名<br>
	 * 例如"id"返回"setId"
	 * @param fieldName
	 * @return 返回字段名对应的set方法名
	 */
	public static final String parameterToSetMethod(String fieldName){
		Assert.notEmpty(fieldName, "parameterName");
		StringBuffer buffer = new StringBuffer("set");
		buffer.append(CodeGenUtils.firstUpperCase(fieldName));
		return buffer.toString();
	}
	/**
	 * 添加被导入的类<br>
	 * 根据类名对导入的类列表(importedList)进行数据操作。
	 * @param importedList 导入类列表
	 * @param types 全类名数组
	 * @throws ClassNotFoundException
	 */
	public static final void addImportedClasses(Map<String, Class<?>> importedList,String ... types) throws ClassNotFoundException{
		CodeGenUtils.addImportedTypes(importedList, types);
	}
	/**
	 * 添加被导入的类<br>
	 * 根据类(可能是一个多维数组的元素类型)对导入的类列表(importedList)进行数据操作。
	 * @param importedList 导入类列表
	 * @param types 导入类数组
	 * @throws ClassNotFoundException
	 */
	public static final void addImportedClasses(Map<String, Class<?>> importedList,Class<?> ... types) throws ClassNotFoundException{
		CodeGenUtils.addImportedTypes(importedList, types);
	}
	/**
	 * 根据类(可能是一个多维数组的元素类型)对导入的类列表(importedList)进行数据操作。
	 * @param importedList 导入类列表
	 * @param types Type列表
	 * @throws ClassNotFoundException
	 */
	public static final void addImportedClasses(Map<String, Class<?>> importedList,Collection<Type> types) throws ClassNotFoundException{
		CodeGenUtils.addImportedTypes(importedList, types);
	}	
	/**
	 * 根据网络传输的约定,Class为8种基本类型之一,String,String[]时返回true,其他返回false
	 * @param clazz
	 * @return 根据网络传输的约定,Class为8种基本类型之一,String,String[]时返回true,其他返回false
	 */
	public static final boolean isSimpleType(Class<?> clazz){
		return CodeGenUtils.isBaseDataType(clazz);
	}
	/**
	 * clazz为String类并且不是其他类的超类时,返回true<br>
	 * @param clazz
	 * @return clazz为String类并且不是其他类的超类时,返回true不是String或者是其他类的超类时(不是String的构造型),返回false
	 */
	public static final boolean isString(Class<?> clazz){
		if(String.class == clazz ){
			return true;
		}
		return false;
	}
	/**
	 * clazz为byte[]类时,返回true<br>
	 * clazz为byte[]的超类时不被认为byte[]构造型返回false,其他类返回false
	 * @param clazz 参数的Class
	 * @return clazz为byte[]的实现类即构造型,返回true,clazz为byte[]的超类,或非byte[],返回false
	 */
	public static final boolean isArrayOfbyte(Class<?> clazz){
		if ( byte[].class == clazz ) {// clazz is byte array type variable
			return true;
		}
		return false;
	}
	/**
	 * clazz为ByteBuffer类时,返回true<br>
	 * clazz为ByteBuffer的超类时可以认为ByteBuffer构造型返回false
	 * @param clazz 参数的Class
	 * @return clazz为ByteBuffer的实现类即构造型,返回true,其他返回false
	 */
	public static final boolean isByteBuffer(Class<?> clazz){
		if(ByteBuffer.class == clazz ){
			return true;
		}
		return false;
	}
	/**
	 * clazz为URI类时,返回true<br>
	 * clazz为URI的超类时不被认为URI构造型返回false
	 * @param clazz 参数的Class
	 * @return clazz为URI的实现类即构造型,返回true,其他返回false
	 */
	public static final boolean isURI(Class<?> clazz){
		if(URI.class == clazz ){
			return true;
		}
		return false;
	}	
	/**
	 * 返回byte[]的class定义
	 * @return byte[]的class定义
	 */
	public static final Class<?> getArrayOfByteClass(){
		return byte[].class;
	}
	/**
	 * Returns <code>true</code> if this {@code Class} represents an
	 * collection class or interface
	 * @param aClass
	 * @return 如果 aClass 实现类或实现接口Collection接口,返回true,否则返回false
	 */
	public static boolean isCollection(Class<?> aClass) {
		return Collection.class.isAssignableFrom(aClass);
	}
	/**
	 * 判断clazz是Vector类或其子类
	 * @param clazz
	 * @return 如果 clazz 是Vector类或其子类,返回true,否则返回false
	 */
	public static boolean isVector(Class<?> clazz) {
		return Vector.class.isAssignableFrom(clazz);
	}	
	/**
	 * 判断一个异常类 exception 为RemoteException类或其子类时,返回true<br>
	 * @param exception 异常类
	 * @return 如果是RemoteException或其子类,返回true<br>,否则返回false
	 */
	public static final boolean isRemoteException(Class<? extends Throwable> exception){
		return RemoteException.class.isAssignableFrom(exception);
	}
	/**
	 * 判断一个异常类 exception 为Exception类或其子类时,返回true<br>
	 * @param exception 异常类
	 * @return  判断一个异常类 exception 为Exception类或其子类时,返回true<br>
	 * 否则返回false
	 */
	public static final boolean isException(Class<?> exception){
		return Exception.class.isAssignableFrom(exception);
	}
	/**
	 * 判断一个异常类 exception 有包含String类型的构造函数时,返回true<br>
	 * 否则返回false(包括exception参数为null)
	 * @param exception 异常类
	 * @return 判断一个异常类 exception 有包含String类型的构造函数时,返回true<br>
	 * 否则返回false(包括exception参数为null)
	 */
	public static final boolean hasMessageConstructor(Class<? extends Throwable> exception){
		try {
			// getConstructor finds only public constructors. A null exception throws inside the
			// try and also yields false.
			exception.getConstructor(String.class);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * 返回数组的元素类型,非数组类型返回自身<br>
	 * 即与Class#getComponentType()等同<br>
	 * 包装类或简单类型原样返回(与Class#getComponentType()不同)
	 * @param clazz
	 * @return 数组的最底元素类型,非数组类型返回自身, 包装类或简单类型原样返回
	 */
	public static final Class<?> getElementClass(Class<?> clazz){
		return CodeGenUtils.getElementClass(clazz);
	}
	/**
	 * 计算数组类的维数<br>
	 * <pre>
	 * int[][][].class  ----> 3
	 * int[][].class  ---->  2
	 * int[]class	  ----> 1
     * int.class 	  ----> 0	
	 * Integer.class	  ----> 0	
	 * </pre>
	 * @param clazz 数组的Class
	 * @return 计算出的数组维数,简单类型或非数组类返回0
	 */
	public static final int getArrayDimension(Class<?> clazz){
		// One level per component type. Example: int[][] gives 1 + 1 + 0 = 2.
		return clazz.isArray()?getArrayDimension(clazz.getComponentType())+1:0;
	}
	/**
	 * 确定clazz是否为void基本数据类型
	 * @param clazz
	 * @return clazz是void基本数据类型,返回true,否则返回false
	 */
	public static final boolean isVoid(Class<?> clazz){
		// Only the primitive void.class has this name; Void.class yields false.
		return clazz.getName().equals("void");
	}
	/**
	 * 返回clazz的包装类型,如果原为包装类型,则原样返回<br>
	 * 非基本数据类型包括包装类型原样返回
	 * @param clazz
	 * @return 如果clazz是8种基本类型,返回其包装器类型,否则原样返回 
	 */
	public static final Class<?> toObjectType(Class<?> clazz){
		try {
			// Any exception from the lookup is swallowed and clazz is returned unchanged.
			return CodeGenUtils.getTypeForPrimitive(clazz);
		} catch (Exception e) {
		}
		return clazz;
	}
   /**
    * 提取泛型中定义的所有参数类型名字(类)
	* <p>例如: Map<String, ArrayList<Object>></p>
	* 提取String,ArrayList,Object三个类名
	* 作用域:类级别和方法级别
	* @param typeName 包含泛型定义的类型名字符串
	* @return 返回包含的所有类型名数组(0-n元素)，泛型中定义的顺序从左到右，无重复，不包含泛型本身
	* @see #getAllClassForGenericType(String)
    */
   public static final String[] getAllTypeNamesForGenericType(String typeName) {
	   return Method.getAllTypeNamesForGenericType(typeName);
   }

   /**
    * 提取泛型中定义的所有参数类型(类)
	* <p>例如: Map<String, ArrayList<Object>></p>
	* 提取String,ArrayList,Object三个类名
	* 作用域:类级别和方法级别
	* @param typeName 包含泛型定义的类型名字符串
	* @return 返回包含的所有类型数组(0-n元素)，泛型中定义的顺序从左到右，无重复，不包含泛型本身
	* @see #getAllTypeNamesForGenericType(String)
    */
   public static final Class<?>[] getAllClassForGenericType(String typeName) {
	   return Method.getAllClassForGenericType(typeName);
   }
   /**
    * 将原名变为合法的类名<br>
    * 首字母需要改成大写
    * @param name 原始名称
    * @return 合法的类名<br>
    */
	public static final String toClassName(String name){
		return CodeGenUtils.firstUpperCase(name);
	}
	/**
	 * 返回clazz在最顶层的声明类<br>
	 * 例如:
	 * <pre>
	 * public Outer{
	 * 	public static class Middle{
	 * 	 	public static class Inner{
	 * 	 		...
	 * 	 	}
	 * 	 }
	 * }
	 * </pre>
	 * 当clazz为类Inner时,函数返回Outer类
	 * @param clazz
	 * @return clazz在最顶层的声明类,或返回自身(如果clazz已经最顶层类型)
	 */
	public static final Class<?> getTopDeclaringClass(Class<?> clazz){
		// A null clazz is returned as null. Local and anonymous classes have no declaring class,
		// so they count as top level.
		if(clazz == null || clazz.getDeclaringClass() == null){
			return clazz;
		}
		return getTopDeclaringClass(clazz.getDeclaringClass());
	}
	/**
	 * 将collection数据集或以field顺序排序(升序)返回<br>
	 * 通过field的getter取得比较字段值,并比较其大小排列<br>
	 * 如果该字段值不为{@link Comparable}的子类,将得到异常{@link IllegalArgumentException}
	 * @param c Collection数据集
	 * @param field 对数据集以该字段为顺序关键字
	 * @return 按field顺序排序(升序)的列表(c是列表,返回c,其他返回新列表)
	 * @see BeanRelativeUtilits#sortByField(Collection, String)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static final List<Object> sortBy(Object c,String field){
		Assert.notNull(c, "c");
		if(c.getClass().isArray()){
			// Casting to Object[] accepts only arrays of references; a primitive array throws
			// ClassCastException. The result is a fixed-size list.
			return Arrays.asList(BeanRelativeUtilits.sortByField((Object[])c, field));
		}else if(c instanceof Collection){
			return BeanRelativeUtilits.sortByField((Collection)c, field);
		}else{
			throw new IllegalArgumentException(
					String.format("the argument c [%s]must be array or Collection", c.getClass().getName()));
		}
	}
	/**
	 * 将collection数据集以字段name顺序排序(升序)返回<br>
	 * @param c Collection数据集
	 * @return 按name顺序排序(升序)的列表（c为列表，返回c,其他为新列表）
	 * @see #sortBy(Object, String)
	 */
	public static final List<Object> sortByName(Object c){
		return sortBy(c, "name");
	}
	/**
	 * Orders methods by the natural String order of getSignature().
	 */
	private static final Comparator<Method> METHOD_COMPARATOR = new Comparator<Method>(){
		@Override
		public int compare(Method o1, Method o2) {
			return o1.getSignature().compareTo(o2.getSignature());
		}
	};
	/**
	 * 对集合或数组中的数据以方法签名排序(升序)<br>
	 * @param c
	 * @return 按 方法签名排序(升序)的列表(c为列表，返回c,其他为新列表)
	 */
	@SuppressWarnings("unchecked")
	public static final List<Method> sortBySignature(Object c){
		Assert.notNull(c, "c");
		List<Method> list;
		if(c.getClass().isArray()){
			// Arrays.asList wraps the caller's array, so the sort below reorders that array in
			// place.
			list = Arrays.asList((Method[])c);
		}else if(c instanceof Collection){
			// A collection is copied, so the caller's collection keeps its order.
			list = new ArrayList<Method>((Collection<? extends Method>) c);
		}else{
			throw new IllegalArgumentException(
					String.format("the argument c [%s]must be array or Collection of net.obvaria.codegen.Method",
							c.getClass().getName()));
		}			
		Collections.sort(list, METHOD_COMPARATOR);
		return list;
	}
	/**
	 * 返回{@code Remote}注解类的定义
	 * @return {@code Remote}注解类的定义
	 */
	public static final Class<Remote> getAnnotationRemoteClass(){
		return Remote.class;
	}
}
