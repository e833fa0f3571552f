/*
 * Reads and validates the Service annotation on a class and the DeriveMethod annotation on a
 * method, returning the annotation or null. Each check throws InvalidAnnotationDefineException or
 * InvalidNameException on the first inconsistency found. A Service whose generic names and classes
 * pass the checks pairs them by index. The DeriveMethod check then takes the target type and
 * generic type map from the given ServiceInfo, so remote-resolved types must come from that
 * Service's generic classes.
 */
package net.obvaria.codegen;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import net.obvaria.annotation.DeriveMethod;
import net.obvaria.annotation.Service;
import net.obvaria.utils.Assert;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnnotationUtils {
	private final static Logger logger = LoggerFactory.getLogger(AnnotationUtils.class);

	/**
	 * 自定义注解{@link Service}中用到的字符串的必须满足的正则表达式，字符串中不能有空白字符
	 */
	public static final String PATTERN_NOT_BLANK = "^\\w+$";
	
	/**
	 * 获得自定义注解{@link Service}指定的远程服务的BridgeType,TargetType并验证泛型参数签名是否配对<br>
     * @param clazz
	 * @return
	 * @throws InvalidNameException 当捕捉到非法的{@link Service}注解的属性
	 * @throws InvalidAnnotationDefineException 当捕捉到避免生成无效代码的注解的属性
	 */
	public final static Service getServiceAnnotation(final Class<?> clazz) throws InvalidNameException, InvalidAnnotationDefineException{
		// A class without the annotation yields null.
		Service def = clazz.getAnnotation(Service.class);
		if(def == null){
			return def;
		}else if(def.portPrefix().isEmpty() && ( def.bridgeType() == Object.class || def.targetType()==Object.class
				|| def.genericTypes().length==0)
				){
			// With no portPrefix, a bridge or target type left as Object or an empty genericTypes
			// list makes the annotation unusable. It is logged and null is returned, so callers
			// see the same result as a missing annotation.
			logger.warn("Invalid annotation  {} define in {}\nbridgeType={},targetType={},genericTypes={}"
					, Service.class.getSimpleName(),clazz.getSimpleName(),def.bridgeType().getSimpleName(),def.targetType().getSimpleName(),Arrays.toString(def.genericTypes()));
			return null;
		}

		// Checked only after the check above passes; e.g. bridgeType=Foo with targetType=Foo
		// throws.
		if(def.bridgeType() == def.targetType())	throw new InvalidAnnotationDefineException(String.format("bridgeType must not equals targetType of annotation %s in class %s",Service.class.getSimpleName(),clazz.getName()));

		String[] types = def.genericTypes();
		Class<?>[] classes = def.genericTypeClasses();
		// Names and classes are paired by index, so {"T","U"} with a single class fails here.
		if(types.length != classes.length){		// 类型变形名称与类型定义数目相等
			throw new InvalidAnnotationDefineException(String.format("genericTypes and genericTypeClasses has different elements number in annotation %s from class %s"
					,Service.class.getSimpleName(),clazz.getName()));
		}	
		for(String type:types){
			// Only letters, digits and underscore are accepted, so "T" passes while "my T" or an
			// empty string throws.
			if(!type.matches(PATTERN_NOT_BLANK)){
				throw new InvalidNameException(String.format("the string from genericTypes() of annotation [%s] in class %s must not have space char "
						, Service.class.getSimpleName(),clazz.getName()));
			}
		}
		// Duplicate names such as {"T","T"} would give one name two classes.
		if(CodeGenUtils.hasDuplicative(types)){
			throw new InvalidAnnotationDefineException(String.format("genericTypes has duplicated elements in annotation %s from class %s"
					,Service.class.getSimpleName(),clazz.getName()));
		}
		// toSetIfnotDup returns null on the first repeated class. Otherwise the set is reused for
		// the Object check below.
		Set<Class<?>> classSet = CodeGenUtils.toSetIfnotDup(classes);
		if(classSet == null){
			throw new InvalidAnnotationDefineException(String.format("genericTypeClasses has duplicated elements in annotation %s from class %s"
					,Service.class.getSimpleName(),clazz.getName()));
		}
		// Object.class cannot be one of the generic type classes.
		if(classSet.contains(Object.class)){
			throw new InvalidAnnotationDefineException(String.format("genericTypeClasses must not contains Object.class in annotation %s from class %s"
					,Service.class.getSimpleName(),clazz.getName()));
		}
		return def;
	}
	/**
	 * 从方法元数据中读取注解{@link DeriveMethod}<br>
	 * 将注解成员与约束进行对比，如果不匹配，则抛出异常
	 * @param method
	 * @return {@link DeriveMethod}实例
	 * @throws NullPointerException 当{@code method}为null
	 * @throws InvalidNameException 当捕捉到非法的{@link DeriveMethod}注解的属性
	 * @throws InvalidAnnotationDefineException 当捕捉到无效的{@link DeriveMethod}注解的属性
	 */
	public final static DeriveMethod getDeriveMethodAnnotation(final Method method, final ServiceInfo serviceInfo) throws InvalidNameException, InvalidAnnotationDefineException{
		Assert.notNull(method, "method");
		Assert.notNull(serviceInfo, "serviceInfo");
		// A method without the annotation yields null after the two null checks.
		DeriveMethod dm = method.getAnnotation(DeriveMethod.class);
		if(dm==null){
			return dm;
		}
		
		// Local types are checked only for duplicates and for the service target type. Unlike
		// remote types, they are not matched against the generic type map.
		Set<Class<?>> set = CodeGenUtils.toSetIfnotDup(dm.localResolvedTypes());
		if(set == null){
			throw new InvalidAnnotationDefineException(String.format("localResolvedTypes has duplicated elements in annotation %s from class %s"
					,DeriveMethod.class.getSimpleName(),method.getName()));
		}
		if(set.contains(serviceInfo.getTargetType())){
			throw new InvalidAnnotationDefineException(String.format("localResolvedTypes must not contains %s.class in annotation %s from class %s"
					,serviceInfo.getTargetType().getName(),DeriveMethod.class.getSimpleName(),method.getName()));
		}
		// set now holds the remote types, so the String and generic-map checks below apply to
		// remote types only.
		set = CodeGenUtils.toSetIfnotDup(dm.remoteResolveTypes());
		if(set == null){
			throw new InvalidAnnotationDefineException(String.format("remoteResolveTypes has duplicated elements in annotation %s from class %s"
					,DeriveMethod.class.getSimpleName(),method.getName()));
		}
		if(set.contains(serviceInfo.getTargetType())){
			throw new InvalidAnnotationDefineException(String.format("remoteResolveTypes must not contains %s.class in annotation %s from class %s"
					,serviceInfo.getTargetType().getName(),DeriveMethod.class.getSimpleName(),method.getName()));
		}
		if(set.contains(String.class)){
			throw new InvalidAnnotationDefineException(String.format("remoteResolveTypes must not have String.class(String不能做为衍生方法类型) in annotation %s from class %s"
					,DeriveMethod.class.getSimpleName(),method.getName()));
		}
		final Map<String,Class<?>> genericTypeMap = serviceInfo.getGenericTypeMap();
		// Each remote type must be a value in the service's generic type map; e.g. with {T=Foo},
		// Foo passes and Bar throws.
		for(Class<?> value:set){
			if(!genericTypeMap.containsValue(value)){
				throw new InvalidAnnotationDefineException(String.format("%s in remoteResolveTypes in annotation %s from class %s not be invalid genericType(不是有效的衍生方法类型),because not found in annotation %s "
						,value.getName(),DeriveMethod.class.getSimpleName(),method.getName(),Service.class.getSimpleName()));
			}	
		}
		return dm;
	}
}
