/*
 * Tests the static helpers that GeneratorUtils and CodeGenUtils give templates. These helpers
 * build ordered maps from key and value arrays, derive names, sort exception classes and methods,
 * and read type names out of generic type strings. The methods come from the Finder interface,
 * whose two overloads of find differ only in their parameter type.
 */
package net.obvaria.codegen.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obvaria.codegen.CodeGenUtils;
import net.obvaria.codegen.Method;
import net.obvaria.codegen.MethodException;

import org.junit.Test;

public class GeneratorUtilsTest {
	public static class UserInfo {
	}

	interface Finder {
		void get();
		void find(List<String> names);
		void find(int id);
	}

	/**
	 * getMethods returns methods in no particular order, so the tests sort them before reading
	 * positions.
	 */
	private static List<Method> methods() {
		List<Method> methods = new ArrayList<Method>();
		for (java.lang.reflect.Method m : Finder.class.getMethods()) {
			methods.add(new Method(m));
		}
		return methods;
	}

	@Test
	public void createMapKeepsOrderAndRejectsBadArrays() throws Exception {
		// Insertion order is kept: b comes before a.
		assertEquals("{b=1, a=2}", GeneratorUtils.createMap(new Object[] { "b", "a" }, new Object[] { 1, 2 }).toString());
		// The rows form pairs of key and value arrays: a length mismatch, a null key and a
		// duplicate key; each pair fails with MethodException wrapping an
		// IllegalArgumentException.
		Object[][] bad = { { "a" }, {}, { null }, { 1 }, { "a", "a" }, { 1, 2 } };
		for (int i = 0; i < bad.length; i += 2) {
			Object[] keys = bad[i], values = bad[i + 1];
			MethodException e = assertThrows(MethodException.class, () -> GeneratorUtils.createMap(keys, values));
			assertTrue(e.getCause() instanceof IllegalArgumentException);
		}
		// The keys are distinct here, so the rejection comes from the repeated value 3 under the
		// true flag; CodeGenUtils throws directly rather than wrapping the error in
		// MethodException.
		assertThrows(IllegalArgumentException.class, () -> CodeGenUtils.createMap(new Object[] { 1, 2 }, new Object[] { 3, 3 }, true));
		assertThrows(NullPointerException.class, () -> CodeGenUtils.createMap(null, new Object[0]));
	}

	@Test
	public void namesFromTypesAndFields() {
		assertEquals("Name", CodeGenUtils.firstUpperCase("name"));
		// The variable name is an underscore, the simple class name with a lowercase first letter,
		// and "Instance".
		assertEquals("_userInfoInstance", GeneratorUtils.toVarName(UserInfo.class));
		assertEquals("setId", GeneratorUtils.parameterToSetMethod("id"));
		assertThrows(IllegalArgumentException.class, () -> GeneratorUtils.parameterToSetMethod(""));
		assertThrows(NullPointerException.class, () -> GeneratorUtils.parameterToSetMethod(null));
		// The labels of the namespace's host are reversed into a package name, and the path is
		// dropped.
		assertEquals("com.example.www", CodeGenUtils.packageFromNamespace("http://www.example.com/abc"));
	}

	@Test
	public void sortsThrowablesSubclassFirstAndFilters() throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Throwable>[] exps = new Class[] { IOException.class, Exception.class, FileNotFoundException.class };
		// Subclasses come before their superclasses, the order that catch clauses require.
		assertEquals(Arrays.asList(FileNotFoundException.class, IOException.class, Exception.class), GeneratorUtils.sortThrowable(exps));

		List<Class<? extends Throwable>> list = new ArrayList<Class<? extends Throwable>>(
				Arrays.asList(RemoteException.class, Exception.class, IOException.class));
		// RemoteException, passed as the filter, is removed, and the rest is sorted subclass
		// first.
		assertEquals(Arrays.asList(IOException.class, Exception.class), GeneratorUtils.sortAndFilterThrowable(list, RemoteException.class));
		list.add(IOException.class);
		// With IOException now listed twice and a null filter, the call throws MethodException.
		assertThrows(MethodException.class, () -> GeneratorUtils.sortAndFilterThrowable(list, (Class<? extends Throwable>) null));
	}

	@Test
	public void sortsMethodsByNameAndBySignature() {
		List<Method> methods = methods();
		List<Object> byName = GeneratorUtils.sortByName(methods);
		// The given list is sorted in place and returned as the same object, so get ends up after
		// both find methods.
		assertSame(methods, byName);
		assertEquals("get", methods.get(2).getName());
		List<Method> bySignature = GeneratorUtils.sortBySignature(methods().toArray(new Method[0]));
		// Compared as full signature text, find(int) sorts before find(java.util.List...) because
		// 'i' precedes 'j'.
		assertEquals("find(int)", bySignature.get(0).getSignature());
		assertEquals("find(java.util.List<java.lang.String>)", bySignature.get(1).getSignature());
		// Each return type is a Class object, which is not Comparable, so the sort fails.
		assertThrows(IllegalArgumentException.class, () -> GeneratorUtils.sortBy(methods(), "genericReturnType"));
		assertThrows(IllegalArgumentException.class, () -> GeneratorUtils.sortByName("name"));
	}

	@Test
	public void typeNamesInsideGenericType() {
		assertArrayEquals(new String[] { "String", "ArrayList", "Object" },
				GeneratorUtils.getAllTypeNamesForGenericType("Map<String, ArrayList<Object>>"));
		assertArrayEquals(new String[] { "Number" }, GeneratorUtils.getAllTypeNamesForGenericType("List<? extends Number>"));
		assertArrayEquals(new String[0], GeneratorUtils.getAllTypeNamesForGenericType("String"));
		// Fully qualified names load, while Nope cannot be found by Class.forName.
		assertArrayEquals(new Class<?>[] { Integer.class }, GeneratorUtils.getAllClassForGenericType("java.util.List<java.lang.Integer>"));
		assertThrows(RuntimeException.class, () -> GeneratorUtils.getAllClassForGenericType("java.util.List<Nope>"));
	}
}
