/*
 * Base for source generators that collect the classes a generated file must import and render type
 * names against them. Imports live in one map keyed by simple class name, filled from the types a
 * Method reports and trimmed by the remove overloads. The type-name formatter is built over that
 * same map at construction. getImportedClassNames turns the map into sorted import strings, and
 * backup/restore let a subclass snapshot the map and roll it back. Subclasses implement compile()
 * and must set baseClass before calling getName or getPackage, because it starts as null.
 */
package net.obvaria.codegen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.obvaria.utils.Assert;

public abstract class AbstractSchema {
	/**
	 * Keyed by simple name, so two classes with the same simple name cannot both be present.
	 * CodeGenUtils.addImportedClass keeps the first one added, reduces arrays to their element
	 * class, and skips primitives and java.lang classes.
	 */
	protected final Map<String, Class<?>> importedList = new HashMap<String, Class<?>>();
	protected Map<String, Class<?>> importedListBackup;
	protected final Method.FullName fullNameInstanceByImportList;
	protected Class<?> baseClass=null;
	protected AbstractSchema(){
		fullNameInstanceByImportList = new Method.FullNameByImporList(importedList);	// 构造时需要importedList(设置Method打印时简化类名(删除包名))
	}
	public Map<String, Class<?>> getImportedList() {
		return importedList;
	}
	public void removeClassFromImports(Class<?> clazz) {
		if(null != clazz){
			// Removal goes by simple name, so it drops whichever class is mapped under that name,
			// even if it is a different class from clazz.
			importedList.remove(clazz.getSimpleName());
		}
	}
	public void removeClassFromImports(Class<?>...array) {
		if(null != array){
			removeClassFromImports(Arrays.asList(array));
		}
	}
	public void removeClassFromImports(Collection<Class<?>> collection) {
		if(null != collection){
			for(Class<?> value:collection){
				removeClassFromImports(value);
			}
		}
	}
	public final String getTypeDefine(Type type){
		Assert.notNull(type, "type");
		return Method.getTypeName(type,fullNameInstanceByImportList);
	}
	public final String getTypeName(Type type){
		Assert.notNull(type, "type");
		return Method.getTypeName(type,fullNameInstanceByImportList);
	}
	public final void addImportedClass(Type...types){
		CodeGenUtils.addImportedTypes(importedList,types);
	}
	protected final void addImportedClass(String...types) throws ClassNotFoundException{
		CodeGenUtils.addImportedTypes(importedList,types);
	}
	public final String[] getImportedClassNames() {
		// A null package equals no package name, so every imported class is listed.
		return getImportedClassNames(null).toArray(new String[0]);
	}
	public final List<String> getImportedClassNames(String omitPkg) {
		Vector<String> classNames = new Vector<String>(importedList.size());
		// Sorting by full class name keeps the import order stable, e.g. java.util.List comes
		// before net.obvaria.utils.Assert.
		ArrayList<Class<?>> classList = CodeGenUtils.sortClass(importedList.values());
		for(Iterator<Class<?>> it = classList.iterator();it.hasNext();){
			final Class<?> clazz = it.next();
			if(!clazz.getPackage().getName().equals(omitPkg)){	// 删除生成类所在包导入(import)
				classNames.add(clazz.getName().replace('$', '.'));// 将内部类的嵌套符号"$"修改为".",适用于import语句
			}
		}
		return classNames;
	}	
	public Class<?> getBaseClass() {
		return baseClass;
	}
	/**
	 * 生成代码
	 * @return 如果生成了新的源代码返回true,否则返回false
	 */
	public abstract boolean compile();
	
	protected final void addImportedClassFromMethod(Method method) {
		addImportedClass(method.getGenericParameterTypes());
		addImportedClass(method.getGenericExceptionTypes());
		addImportedClass(method.getGenericReturnType());
	}
	protected final void addImportedClassFromMethods(Collection<Method> methodsNeedGenerated) {
		for (Method method : methodsNeedGenerated) {
			addImportedClassFromMethod(method);
		}
	}
	public void backupImportedList(){
		// Copies the current entries, so later changes to importedList leave the snapshot intact
		// and restore can be repeated from it.
		importedListBackup = new HashMap<String, Class<?>>(importedList);
	}	
	public void restoreImportedList(){
		// Refills the existing map instead of replacing it, since importedList is final and the
		// formatter was built from it.
		importedList.clear();
		if(null == importedListBackup){
			throw new NullPointerException("importedListBackup is null,must call backupImportedList firstly");
		}
		importedList.putAll(importedListBackup); 
	}	
	public String getName(){
		return baseClass.getName();
	}
	public String getPackage(){
		return baseClass.getPackage().getName();
	}	
}
