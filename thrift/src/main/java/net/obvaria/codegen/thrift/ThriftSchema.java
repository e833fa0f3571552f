/*
 * Builds a schema of thrift services and the struct types they reach, from a map of service
 * interfaces to reference classes, and answers type and configuration queries for code-generation
 * templates. The constructor wraps each interface in a ThriftServiceDecorator, then compile()
 * compiles each service and collects its decorate types and thrift types into two
 * insertion-ordered sets, then compiles the structs collected from services. getGenSequence and
 * getStructGenSequenceAsMultimap order these structs so that members come before the structs that
 * contain them, grouped by package. erpcProxyInit and setThriftServiceClasses add erpc-proxy data
 * after construction. isSql2java4x, isCanMove and isCommonType run through the aocache aspect, and
 * their logic lives in the static *_aroundBody methods.
 */
package net.obvaria.codegen.thrift;

import com.gitee.l0km.aocache.annotations.AoCacheable;
import com.gitee.l0km.aocache.aop.AocacheAnnotatedAspect;
import com.gitee.l0km.xthrift.base.metadata.DecoratorThriftEnumMetadata;
import com.gitee.l0km.xthrift.base.metadata.DecoratorThriftStructMetadata;
import com.gitee.l0km.xthrift.base.metadata.Decorators;
import com.gitee.l0km.xthrift.base.metadata.ErpcProxyReturnCode;
import com.gitee.l0km.xthrift.base.metadata.ErpcType;
import com.gitee.l0km.xthrift.base.metadata.ThriftCatalogWithTransformer;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.obvaria.bean.BeanRelativeUtilits;
import net.obvaria.thrift.BaseThriftUtils;
import net.obvaria.thrift.exception.ServiceRuntimeException;
import net.obvaria.utils.ClassCommentProvider;
import net.obvaria.utils.NameStringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * thrift结构模式表示<br>
 * 表示所有{@link ThriftServiceDecorator},{@link ThriftStructDecorator}
 *
 */
public class ThriftSchema implements ThriftConstants {
	/**
	 * Decorate types gathered from services and structs; the LinkedHashSet drops duplicates and
	 * keeps discovery order, which the type queries and getGenSequence iterate.
	 */
	private final Set<ThriftStructDecorator> thriftStructDecorators;
	/**
	 * 包括基类中所有需要生成的thrift类，应用于生成thrift定义中
	 */
	private final Set<ThriftStructDecorator> thriftStructs ;
	
	/**
	 * A TreeSet, so ErpcType elements must be mutually comparable; it is filled only by
	 * erpcProxyInit in ERPC_PROXY mode and is otherwise empty.
	 */
	private final Set<ErpcType> collectionStructs;
	
	/**
	 * One decorator per entry of the constructor map, in that map's iteration order.
	 */
	private final List<ThriftServiceDecorator<?>> thriftServiceDecorators;

	/**
	 * Join point descriptors set once by ajc$preClinit; read by isSql2java4x, isCanMove and
	 * isCommonType respectively.
	 */
	private static StaticPart ajc$tjp_0;
	private static StaticPart ajc$tjp_1;
	private static StaticPart ajc$tjp_2;

	static {
		// Must run before any of the three cached predicates is called, because Factory.makeJP
		// reads these static fields.
		ajc$preClinit();
	}
	
	/**
	 * @param interfaceClasses 待装饰的接口和其应用接口类的键值对集合
	 */
	public ThriftSchema(Map<Class<?>, Class<?>> interfaceClasses) {
		this.thriftStructDecorators = Sets.newLinkedHashSet();
		this.thriftStructs = Sets.newLinkedHashSet();
		this.collectionStructs = Sets.newTreeSet();
		thriftServiceDecorators = Lists.newLinkedList();
		for(Map.Entry<Class<?>, Class<?>> e:interfaceClasses.entrySet()){
			Class<?> interfaceClass = e.getKey();
			Class<?> refClass = e.getValue();
			// DEF_REF_CLASS marks "no reference class", so it is turned into null before it
			// reaches the decorator.
			if(refClass==ThriftServiceDecoratorConfiguration.DEF_REF_CLASS){
				refClass = null;
			}
			ThriftServiceDecorator<?> service = new ThriftServiceDecorator<>(interfaceClass, refClass);
			thriftServiceDecorators.add(service);
		}
		// Any decorator that fails to compile aborts construction, and the partly filled sets are
		// discarded with the object.
		if(!compile()){
			throw new IllegalStateException("compile fail");
		}
	}
	/**
	 * @return 返回{@link #thriftStructDecorators}的复制
	 */
	public List<ThriftStructDecorator> getAllStructDecorators(){
		// A fresh list, so callers such as getGenSequence can add to it without changing the set.
		return Lists.newArrayList(thriftStructDecorators);
	}
	/**
	 * @return 返回满足{@link ThriftStructDecorator#isException()}的{@link #thriftStructDecorators}子集
	 */
	public List<ThriftStructDecorator> getExceptionDecorators(){
		// Sets.filter returns a live view; copying it into a list fixes the result at call time.
		return Lists.newArrayList(Sets.filter(thriftStructDecorators,(txn)->txn.isException()));
	}
	/**
	 * @return 返回满足{@link ThriftStructDecorator#isEnum()}的{@link #thriftStructDecorators}子集
	 */
	public List<ThriftStructDecorator> getEnumDecorators(){
		return Lists.newArrayList(Sets.filter(thriftStructDecorators,(txn)->txn.isEnum()));
	}
	/**
	 * @return 返回满足{@link ThriftStructDecorator#isBean()}的{@link #thriftStructDecorators}子集
	 */
	public List<ThriftStructDecorator> getBeanDecorators(){
		return Lists.newArrayList(Sets.filter(thriftStructDecorators,(txn)->txn.isBean()));
	}
	
	public List<ThriftServiceDecorator<?>> getThriftServiceDecorators(){
		return this.thriftServiceDecorators;
	}
	/**
	 * 根据以下步骤生成数据
	 * <ul>
	 * <li>分析并编译{@link #thriftServiceDecorators}</li>
	 * <li>将{@link #thriftServiceDecorators}中{@link ThriftServiceDecorator#getDecorateTypes()}中的内容复制到{@link #thriftStructDecorators}</li>
	 * <li>分析并编译{@link #thriftStructDecorators}</li>
	 * <li>将{@link #thriftStructDecorators}中{@link ThriftStructDecorator#getDecorateTypes()}中的内容复制到{@link #thriftStructDecorators}</li>
	 * </ul>
	 * @return true if success;
	 */
	private boolean compile(){
		for (ThriftServiceDecorator<?> service : getThriftServiceDecorators()) {
			// 分析service成功后就扫描其中包含的结构类
			if( !service.compile()){
				return false;
			}
			thriftStructDecorators.addAll(service.getDecorateTypes());
			thriftStructs.addAll(service.getThriftTypes());
		}
		// Iterates a snapshot, because addAll below changes the set. Structs added during this
		// loop are therefore not themselves compiled in this pass.
		for (ThriftStructDecorator struct : getAllStructDecorators()) {
			// 分析并扫描struct中包含的其它结构类结构类
			if( !struct.compile()){
				return false;
			}
			thriftStructDecorators.addAll(struct.getDecorateTypes());
			thriftStructs.addAll(struct.getThriftTypes());
		}
		return true;
	}
	public boolean isThriftBuildinType(Type type) {
		return BaseThriftUtils.isThriftBuildinType(type);
	}

	public boolean isCastType(Type type) {
		return BaseThriftUtils.isCastType(type);
	}

	public boolean isDecoratorType(Type type) {
		if (getDecoratorType(type) != null) {
			return true;
		}
		return false;

	}

	/**
	 * Linear search by equality with each decorator's base class; a ParameterizedType is not equal
	 * to a Class, so it yields null.
	 */
	public ThriftStructDecorator getDecoratorType(Type type) {
		return Iterables.tryFind(thriftStructDecorators,
				t->t.getBaseClass().equals(type)
			).orNull();
	}

	public boolean isThriftStruct(Type type) {
		return BaseThriftUtils.isThriftStruct(type);
	}

	public boolean isPrimitivefloat(Type type) {
		return BaseThriftUtils.isPrimitivefloat(type);
	}

	public boolean isfloat(Type type) {
		return BaseThriftUtils.isfloat(type);
	}

	public boolean isPrimitiveArray(Type type) {
		return BaseThriftUtils.isPrimitiveArray(type);
	}

	public boolean isMap(Type type) {
		// Compares only the raw type: Map<String,Integer> gives true, while HashMap gives false
		// because its raw type is HashMap, not Map.
		if (TypeToken.of(type).getRawType() == Map.class) {
			return true;
		}
		return false;
	}

	public boolean isList(Type type) {
		if (TypeToken.of(type).getRawType() == List.class) {
			return true;
		}
		return false;
	}

	public boolean isSet(Type type) {
		if (TypeToken.of(type).getRawType() == Set.class) {
			return true;
		}
		return false;
	}

	public boolean isCollection(Type type) {
		if (isList(type) || isSet(type)) {
			return true;
		}
		return false;
	}

	public boolean isArray(Type type) {
		if (isList(type) || isSet(type)) {
			return true;
		}
		return false;
	}

	public boolean isBinary(Type type) {
		// Only the primitive byte[] class matches; Byte[] or List<Byte> return false.
		if (type == byte[].class) {
			return true;
		}
		return false;
	}

	public final Type wrap(Type type) {
		// Maps a primitive to its wrapper, for example int to Integer; other types come back
		// unchanged.
		return TypeToken.of(type).wrap().getType();
	}

	/**
	 * 返回thrift关键字的转码字段<br>
	 * 助手方法，用于方便模板(freemarker等)中对字段的转换
	 * @param name 变量名
	 * @return 如果name是thrift关键字则返回转码字段,因为任何合法java变量名都是合法的thrift，所以这个方法<br>
	 * 用来判断name的合法性，及java合法但 不是thrift合法字符返回转码后的合法字符
	 */
	public String escapeThrift(String name){
		// A name N accepted by isThriftReserved becomes N_; any other name is returned as is.
		return NameStringUtils.isThriftReserved(name)?name + "_":name;
	}
	/**
	 * 返回java/thrift关键字(字段名)的转码字段<br>
	 * 助手方法，用于方便模板(freemarker等)中对字段的转换
	 * @param name 域名
	 * @return 如果name是java/thrift关键字则返回转码字段
	 */
	public String escapeField(String name){
		// The Java check comes first: a Java-reserved N becomes _N and is not checked against the
		// thrift list.
		if(NameStringUtils.isJavaReserved(name)){
			return "_" + name;
		}
		return escapeThrift(name);
	}
	/**
	 * 判断method是否是一个本地方法
	 * @param method
	 * @return {@code BaseThriftUtils.isIsLocalMethod(method)}
	 */
	public static boolean isIsLocalMethod(java.lang.reflect.Method method) {
		return BaseThriftUtils.isIsLocalMethod(method);
	}
	public static boolean isIsLocalMethod(net.obvaria.codegen.base.Method method) {
		// Unwraps the codegen Method through delegate() so that the reflective overload's rule
		// applies.
		return BaseThriftUtils.isIsLocalMethod(method.delegate());
	}
	/**
	 * @param type 源类型
	 * @return 源类型的泛型声明数组，如果没有泛型则返回0长数组
	 */
	public Type[] getActualTypeArguments(Type type) {
		if(type instanceof ParameterizedType){
			return ((ParameterizedType)type).getActualTypeArguments();
		}
		// A Class or any other non-parameterized type gets a new zero-length array.
		return new Type[0];
	}
	public Class<?> getServiceRuntimeExceptionClass(){
		return ServiceRuntimeException.class;
	}
	/**
	 * @param clazz 持久化类
	 * @return 持久化类的存根类类名称
	 */
	public String toStubType(Class<?> clazz){
		Preconditions.checkArgument(clazz!=null,"clazz is null");
		// Accepts thrift structs, enums and decorated types. The result is the client package plus
		// the simple name, so the source package is dropped: package a.b and class Foo give
		// a.b.Foo. Any other class throws IllegalArgumentException.
		if(isThriftStruct(clazz)
				||Enum.class.isAssignableFrom(clazz)
				||isDecoratorType(clazz)){
			return ThriftServiceDecoratorConfiguration.INSTANCE.getThriftClientPackage() + "." + clazz.getSimpleName();
		}
		throw new IllegalArgumentException(String.format("%s is not thrift stub type", clazz.getName()));
	}
	public String toStubCxxType(Class<?> clazz){
		// Prefixes "::" to the dotted stub name and lets CxxHelper turn it into a C++ namespace
		// form.
		return CxxHelper.cxxNamespace("::" + toStubType(clazz), true);
	}
	public List<ThriftStructDecorator> getThriftStructDecorator(String pkg){
		// Keeps decorators whose base class package name equals pkg exactly, so subpackages are
		// excluded. The natural ordering requires ThriftStructDecorator to be Comparable.
		return Ordering.natural().sortedCopy(
				FluentIterable.from(thriftStructDecorators)
				.filter((c)->c.getBaseClass().getPackage().getName().equals(pkg)
						)
				.toList());
	}
	/**
	 * @return 需要生成到thrift中的成员类（如果{@code thriftStructIncluded=true}，从根root开始生成的序列,
	 * 序列保证任意一个成员前面的所有成员（非基类）都已经在序列中
	 */
	protected List<ThriftStructDecorator> getGenSequence(boolean thriftStructIncluded){
		List<ThriftStructDecorator> types = getAllStructDecorators();
		if(thriftStructIncluded){
			// thriftStructs may overlap with the decorators; traverseMember skips anything already
			// in seq, so duplicates do no harm.
			types.addAll(thriftStructs);
			for(Class<?> c : ThriftServiceDecoratorConfiguration.INSTANCE.getExtStructs()){
				types.add(TypeHelper.makeThriftStructDecorator(c));
			}
		}
		// Sorting by name makes the output independent of the sets' discovery order.
		types =BeanRelativeUtilits.sortByField(types, "name");
		Deque<ThriftStructDecorator> seq = new ArrayDeque<>();
		for (ThriftStructDecorator struct : types) {
			traverseMember(struct, seq, thriftStructIncluded);
		}
		
		// push adds at the front, so the descending iterator yields structs in push order: each
		// struct's members come before the struct itself.
		return Lists.newArrayList(seq.descendingIterator());
	}
	/**
	 * Depth-first post-order. It visits the decorate members (and the thrift members when the flag
	 * is set) in name order, then pushes the parent. For example, if A holds B and B holds C, the
	 * pushes are C, B, A, and getGenSequence returns C, B, A. The seq.contains check stops a
	 * struct that has already been pushed from being emitted twice.
	 */
	private void traverseMember(ThriftStructDecorator parent, final Deque<ThriftStructDecorator> seq, boolean thriftStructIncluded){
		if(!seq.contains(parent)){
			List<ThriftStructDecorator> decoratorMembers = BeanRelativeUtilits.sortByField(parent.getDecorateTypes(), "name");
			for(ThriftStructDecorator dec:decoratorMembers){
				traverseMember(dec,seq,thriftStructIncluded);
			}
			if(thriftStructIncluded){
				List<ThriftStructDecorator> thriftMembers = BeanRelativeUtilits.sortByField(parent.getThriftTypes(), "name");
				for(ThriftStructDecorator dec:thriftMembers){
					traverseMember(dec,seq,thriftStructIncluded);
				}
			}
			seq.push(parent);
		}
	}
	/**
	 * 返回需要生成到thrift中的成员类（如果{@code thriftStructIncluded=true}）的序列,ListMultime的key是按生成顺序排列的<br>
	 * 返回ListMultimap保证任意一个成员前面的所有成员（非基类）都已经在序列中<br>
	 * ListMultime的键是包名,其value是属于对应包的成员类的序列
	 * @param thriftStructIncluded 是否包括{@link #thriftStructs}作为成员类
	 * @return ListMultimap ListMultime的键是包名,其value是属于对应包的成员类的序列
	 */
	public ListMultimap<String,Collection<ThriftStructDecorator>>	getStructGenSequenceAsMultimap(boolean thriftStructIncluded){
		List<ThriftStructDecorator> seqlist = getGenSequence(thriftStructIncluded);
		// The ServiceRuntimeException decorator is appended after the ordering, so it always comes
		// last.
		seqlist.add(new ThriftStructDecorator(getServiceRuntimeExceptionClass()));
		final ListMultimap<String,Collection<ThriftStructDecorator>> seq = LinkedListMultimap.create();
		String curPkg = null;
		List<ThriftStructDecorator> sub = null;
		for (ThriftStructDecorator ds : seqlist) {
			String pkg = ds.getPackage();
			// Groups consecutive runs of one package. A package that appears again later gets a
			// second entry under the same key: p1:A, p2:B, p1:C gives p1->[A], p2->[B], p1->[C],
			// with keys kept in generation order.
			if(!pkg.equals(curPkg)){
				if(curPkg!=null){
					// 当前包已经处理完毕
					seq.put(curPkg, sub);
				}
				// 初始化新的子序列
				sub = Lists.newLinkedList();
				curPkg = ds.getPackage();
			}
			sub.add(ds);
		}
		// Flushes the last group; seqlist is never empty because of the appended exception, so
		// curPkg is set here.
		if(curPkg!=null){
			seq.put(curPkg, sub);
		}
		return seq;
	}
 
	/**
	 * True if at least one service reports string use; false for no services.
	 */
	public boolean isUseStringInServices() {
		return Iterables.tryFind(thriftServiceDecorators,
				s->s.isUseStringInService()).isPresent();
	}
	public boolean isUseBinaryInServices() {
		return Iterables.tryFind(thriftServiceDecorators,
				s->s.isUseBinaryInService()).isPresent();
	}
	public boolean isUseStringInTypes() {
		return Iterables.tryFind(thriftStructDecorators,
				t->t.isUseString()).isPresent();
	}
	public boolean isUseBinaryInTypes() {
		return Iterables.tryFind(thriftStructDecorators,
				t->t.isUseBinary()).isPresent();
	}
	public boolean isUseMapInTypes() {
		return Iterables.tryFind(thriftStructDecorators,
				t->t.isUseMap()).isPresent();
	}
	public boolean isUseSetInTypes() {
		return Iterables.tryFind(thriftStructDecorators,
				t->t.isUseSet()).isPresent();
	}
	public boolean isUseVectorInTypes() {
		// Also true whenever isSql2java4x holds, even if no decorator uses vectors.
		return Iterables.tryFind(thriftStructDecorators,
				t->t.isUseVector()).isPresent() || isSql2java4x();
	}
	@AoCacheable
	public boolean isSql2java4x(){
		// 通过aocache切面缓存调用结果
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		// The order here (this, join point) must match the indices read in AjcClosure1.run.
		Object[] args = new Object[]{this, point};
		// The aspect receives the closure, whose run calls isSql2java4x_aroundBody0 with the
		// values from args. The Boolean it returns is unboxed by Conversions.
		return Conversions.booleanValue(AocacheAnnotatedAspect.aspectOf()
				.cacheRround(new AjcClosure1(args).linkClosureAndJoinPoint(69648)));
	}
	public boolean isUseExceptionInTypes() {
		return Iterables.tryFind(thriftStructDecorators,
				t->t.isException()).isPresent();
	}
	@AoCacheable
	public boolean isCanMove(CxxType cxxType){
		// 通过aocache切面缓存调用结果
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, cxxType);
		// Order (this, cxxType, join point) must match AjcClosure3.run.
		Object[] args = new Object[]{this, cxxType, point};
		// AjcClosure3 forwards to isCanMove_aroundBody2, which holds the actual rule.
		return Conversions.booleanValue(AocacheAnnotatedAspect.aspectOf()
				.cacheRround(new AjcClosure3(args).linkClosureAndJoinPoint(69648)));
	}
	@AoCacheable
	public boolean isCommonType(Type type){
		// 通过aocache切面缓存调用结果
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, type);
		// Order (this, type, join point) must match AjcClosure5.run.
		Object[] args = new Object[]{this, type, point};
		// AjcClosure5 forwards to isCommonType_aroundBody4.
		return Conversions.booleanValue(AocacheAnnotatedAspect.aspectOf()
				.cacheRround(new AjcClosure5(args).linkClosureAndJoinPoint(69648)));
	}
	
	public String getProgramName(){
		return ThriftServiceDecoratorConfiguration.INSTANCE.getProgramName();
	}
	
	public String getPortPrefix(){
		return ThriftServiceDecoratorConfiguration.INSTANCE.getPortPrefix();
	}
	/**
	 * A null map is a no-op. Otherwise each service gets the class mapped to its interface, which
	 * is null when the interface is absent, and then runs its own erpcProxyInit. Returns this for
	 * chaining.
	 */
	public ThriftSchema setThriftServiceClasses(Map<Class<?>, Class<?>> thriftServiceClasses){
		if(null != thriftServiceClasses){
			for(ThriftServiceDecorator<?> c:thriftServiceDecorators){
				c.setThriftServiceClass(thriftServiceClasses.get(c.getInterfaceClass())).erpcProxyInit();
			}
		}
		return this;
	}
	public DecoratorThriftEnumMetadata<?> getThriftEnumMetadata(Type type) {
		// Only Class values are looked up; a parameterized or other Type yields null. The cast
		// expects the catalog to return the decorator subtype.
		if(type instanceof Class<?>){
			return (DecoratorThriftEnumMetadata<?>) ThriftCatalogWithTransformer.CATALOG.getThriftEnumMetadata((Class<?>) type);
		}
		return null;
	}
	public DecoratorThriftEnumMetadata<?> getThriftEnumMetadata(String className) throws ClassNotFoundException {
		// Class.forName loads and initializes the named class and throws ClassNotFoundException if
		// it is unknown.
		return getThriftEnumMetadata(Class.forName(className));
	}
	public DecoratorThriftStructMetadata getThriftStructMetadata(Type type) {
		return (DecoratorThriftStructMetadata) ThriftCatalogWithTransformer.CATALOG.getThriftStructMetadata(type);
	}

	public DecoratorThriftStructMetadata getThriftStructMetadata(String className) throws ClassNotFoundException {
		return getThriftStructMetadata(Class.forName(className));
	}
	public List<ErpcType> getCollectionStructs(){
		return Lists.newArrayList(collectionStructs);
	}
	public List<ErpcType> getCollectionStructs(boolean structElement){
		// Splits by whether the element value type is a thrift struct: true keeps struct elements,
		// false keeps the rest.
		Iterable<ErpcType> filtered = Iterables.filter(collectionStructs, (c)->{
			boolean isStruct = isThriftStruct(c.getValueType().getJavaType());
			return structElement?isStruct:!isStruct;
		});
		return Lists.newArrayList(filtered);
	}
	public int getExistsListString(){

		// Returns 1 if any collection's value type is a string and 0 otherwise, including when
		// collectionStructs is empty.
		return collectionStructs.stream()
				.anyMatch(type->type.getValueType().getProtocolType().isString())?1:0;
	}
	public int getExistsListBinary(){
		return collectionStructs.stream()
				.anyMatch(type->type.getValueType().getProtocolType().isBinary())?1:0;
	}
	/**
	 * 初始化erpc代理所需的数据
	 * @return this object
	 */
	public ThriftSchema erpcProxyInit(){
		// Runs only when the configured task type is ERPC_PROXY; otherwise nothing changes. It
		// relies on the constructor having already filled thriftStructDecorators.
		if(ThriftServiceDecoratorConfiguration.TaskType.ERPC_PROXY.equals(ThriftServiceDecoratorConfiguration.INSTANCE.getTaskType())){
			// 以下代码的目的是使得thrift服务接口的泛型类型都在collectionStructs中
			for(ThriftServiceDecorator<?> c : getThriftServiceDecorators()){
				collectionStructs.addAll(c.getCollectionTypes());
			}
			// Assigns a static field, so the items apply to all DecoratorThriftEnumMetadata use in
			// the process, and a second call replaces them.
			DecoratorThriftEnumMetadata.beforeExtensiveEnumItems=createBeforeExtensiveEnumItem();
			// 添加通用的枚举
			thriftStructs.add(new ThriftStructDecorator(ErpcProxyReturnCode.class));
		}
		return this;
	}

	/**
	 * 为Exception类创建{@link DecoratorThriftEnumMetadata.ExtensiveEnumItem}数组，这个数组的内容生成器的“头”部
	 * @return 为Exception类创建的{@link DecoratorThriftEnumMetadata.ExtensiveEnumItem}数组
	 */
	private ImmutableMap<Class<? extends Enum<?>>, List<DecoratorThriftEnumMetadata.ExtensiveEnumItem>> createBeforeExtensiveEnumItem(){
		// Makes one item per decorated exception class, named by its simple name and with null as
		// the second argument. All items go under the single key ErpcProxyReturnCode.class.
		List<DecoratorThriftEnumMetadata.ExtensiveEnumItem> items = Lists.newArrayList();
		for(ThriftStructDecorator type:thriftStructDecorators){
			Class<?> javaType = type.getBaseClass();
			if(javaType instanceof Class && Exception.class.isAssignableFrom(javaType)){
				ImmutableList<String> comment = null;
				// The javadoc comment is attached only when a comment provider factory is set;
				// otherwise the item's comment is null.
				if(null != Decorators.javadocCommentProviderFactory){
					comment= ((ClassCommentProvider) Decorators.javadocCommentProviderFactory.apply(javaType)).commentOfClass();
				}
				DecoratorThriftEnumMetadata.ExtensiveEnumItem item = new DecoratorThriftEnumMetadata.ExtensiveEnumItem(javaType.getSimpleName(), null,comment);
				items.add(item);
			}
		}
		return ImmutableMap.of(ErpcProxyReturnCode.class, items);
	}
	
	
	
	public int getErpcForwardPort(){
		return 	ThriftServiceDecoratorConfiguration.INSTANCE.getErpcForwardPort();
	}
	
	public int getErpcProxyPort(){
		return 	ThriftServiceDecoratorConfiguration.INSTANCE.getErpcProxyPort();
	}
	
	public int getDefaultMaxLength(){
		// The configured value is narrowed to int, so a value outside int range would not survive
		// the cast.
		return (int)ThriftServiceDecoratorConfiguration.INSTANCE.getDefaultMaxLength();
	}
	
	public int getErrmsgMaxLength(){
		return (int)ThriftServiceDecoratorConfiguration.INSTANCE.getErrmsgMaxLength();
	}
	
	public int getBinaryOutputSize(){
		return (int)ThriftServiceDecoratorConfiguration.INSTANCE.getBinaryOutputSize();
	}

	static final boolean isSql2java4x_aroundBody0(ThriftSchema ajc$this, JoinPoint point){
		// Checks thriftStructs, not thriftStructDecorators: true if any of them reports
		// isSql2java4x.
		return ajc$this.thriftStructs.stream().anyMatch(ThriftStructDecorator::isSql2java4x);
	}

	static final boolean isCanMove_aroundBody2(ThriftSchema ajc$this, CxxType cxxType, JoinPoint point){
		// A null type can never be moved.
		if(cxxType == null){
			return false;
		}
		CxxTypeMeta uiType = cxxType.getUiType();
		// A movable type that is not a struct qualifies directly; a struct needs the field check
		// below.
		if(uiType.isCanMove() && !uiType.isStruct()){
			return true;
		}
		// 判断是否是thrift生成的结构类
		ThriftStructDecorator memStruct = ajc$this.getDecoratorType(cxxType.getJavaType());
		// 如果符合这种状态的结构类存在
		if(memStruct != null && memStruct.isHasCanMoveField()){
			return true;
		}
		return false;
	}

	static final boolean isCommonType_aroundBody4(ThriftSchema ajc$this, Type type, JoinPoint point){
		// Only Class values can match. A match is a configured entry equal to the full name, equal
		// to the simple name, or a prefix of the package name. For example, the entry java.util
		// matches java.util.Date by prefix, and Date matches it by simple name.
		if (type instanceof Class){
			Set<String> commonTypes = ThriftServiceDecoratorConfiguration.INSTANCE.getCommonTypes();
			return FluentIterable.from(commonTypes)
					.anyMatch(commonType -> ((Class<?>) type).getName().equals(commonType)
							|| ((Class<?>) type).getSimpleName().equals(commonType)
							|| (((Class<?>) type).getPackage() != null
								&& ((Class<?>) type).getPackage().getName().startsWith(commonType)));
		}
		return false;
	}

	private static void ajc$preClinit(){
		// Describes each cached method by name, declaring type, parameter type and name, and
		// return type, producing the static parts read by Factory.makeJP.
		Factory factory = new Factory("ThriftSchema.java", ThriftSchema.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "isSql2java4x", "net.obvaria.codegen.thrift.ThriftSchema", "", "", "",
						"boolean"), 288);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "isCanMove", "net.obvaria.codegen.thrift.ThriftSchema",
						"net.obvaria.codegen.thrift.CxxType", "cxxType", "", "boolean"), 295);
		ajc$tjp_2 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "isCommonType", "net.obvaria.codegen.thrift.ThriftSchema",
						"java.lang.reflect.Type", "type", "", "boolean"), 307);
	}

	/**
	 * Each closure ignores its run argument and reads the state array built by its caller, casting
	 * the entries by index.
	 */
	public static class AjcClosure1 extends AroundClosure {

		public AjcClosure1(Object[] args) {
			super(args);
		}

		public Object run(Object[] args) {
			Object[] state = (Object[])this.state;
			boolean ret = ThriftSchema.isSql2java4x_aroundBody0((ThriftSchema) state[0], (JoinPoint) state[1]);
			return Conversions.booleanObject(ret);
		}

	}

	public static class AjcClosure3 extends AroundClosure {

		public AjcClosure3(Object[] args) {
			super(args);
		}

		public Object run(Object[] args) {
			Object[] state = (Object[])this.state;
			boolean ret = ThriftSchema.isCanMove_aroundBody2((ThriftSchema) state[0], (CxxType) state[1], (JoinPoint) state[2]);
			return Conversions.booleanObject(ret);
		}

	}

	public static class AjcClosure5 extends AroundClosure {

		public AjcClosure5(Object[] args) {
			super(args);
		}

		public Object run(Object[] args) {
			Object[] state = (Object[])this.state;
			boolean ret = ThriftSchema.isCommonType_aroundBody4((ThriftSchema) state[0], (Type) state[1], (JoinPoint) state[2]);
			return Conversions.booleanObject(ret);
		}

	}
}
