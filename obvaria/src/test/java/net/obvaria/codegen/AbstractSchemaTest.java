/*
 * Tests AbstractSchema's import bookkeeping and Method's type printing on two sample interface
 * methods. The imports collected from one method decide which class names print short, a backup
 * and restore of the import list undoes added imports, and signatures print every class in full.
 */
package net.obvaria.codegen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.junit.Test;

public class AbstractSchemaTest {
	public static class Inner {
	}

	interface Sample {
		Map<String, List<URI>> find(Entry<String, Integer>[] entries, Inner inner, int n) throws IOException;

		<T extends Number> void put(List<? super T> a, Class<?> b, T[] c);
	}

	static class Schema extends AbstractSchema {
		Schema(java.lang.reflect.Method method) {
			// Imports are collected from this single method only.
			addImportedClassFromMethod(new Method(method));
		}

		@Override
		public boolean compile() {
			return false;
		}
	}

	private static java.lang.reflect.Method method(String name) {
		for (java.lang.reflect.Method m : Sample.class.getMethods()) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void collectsImportsAndPrintsTypesByThem() {
		java.lang.reflect.Method find = method("find");
		Schema schema = new Schema(find);
		// Only the exception, the raw return type and the raw parameter component are imported;
		// Inner, and List and URI nested in type arguments, are absent.
		assertArrayEquals(new String[] { "java.io.IOException", "java.util.Map", "java.util.Map.Entry" },
				schema.getImportedClassNames("net.obvaria.codegen").toArray());
		assertEquals("Map<String, java.util.List<java.net.URI>>", schema.getTypeName(find.getGenericReturnType()));
		assertEquals("Entry<String, Integer>[]", schema.getTypeName(find.getGenericParameterTypes()[0]));

		// The backup is a snapshot of the import list, so the URI import added after it is undone
		// by the restore.
		schema.backupImportedList();
		schema.addImportedClass(URI.class);
		assertEquals("URI", schema.getTypeName(URI.class));
		schema.restoreImportedList();
		assertEquals("java.net.URI", schema.getTypeName(URI.class));
	}

	@Test
	public void signaturePrintsWildcardsTypeVariablesAndArraysInFull() {
		assertEquals("put(java.util.List<? super T>,java.lang.Class<?>,T[])", new Method(method("put")).getSignature());
	}

	@Test
	public void restoreWithoutBackupThrows() {
		Schema schema = new Schema(method("find"));
		// Restoring without an earlier backup throws NullPointerException instead of doing
		// nothing.
		assertThrows(NullPointerException.class, schema::restoreImportedList);
	}
}
