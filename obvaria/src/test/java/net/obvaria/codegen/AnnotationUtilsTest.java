/*
 * Tests the checks AnnotationUtils makes on @Service and @DeriveMethod, with one annotation
 * variant on each nested interface. getServiceAnnotation returns null when the annotation is
 * missing or sets no bridgeType. It throws InvalidNameException for a type-variable name
 * containing a space and InvalidAnnotationDefineException for the other bad definitions. The
 * derive-method checks run against the ServiceInfo of the one valid service.
 */
package net.obvaria.codegen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.net.URI;
import java.util.List;
import java.util.Set;

import net.obvaria.annotation.DeriveMethod;
import net.obvaria.annotation.Service;

import org.junit.Test;

public class AnnotationUtilsTest {
	/**
	 * The valid baseline: K pairs with Integer, V with URI, and bridgeType differs from
	 * targetType.
	 */
	@Service(bridgeType = List.class, targetType = Set.class, genericTypes = { "K", "V" }, genericTypeClasses = { Integer.class, URI.class })
	interface Good {
		@DeriveMethod(localResolvedTypes = Long.class, remoteResolveTypes = URI.class)
		void good();
		// Each method from here on breaks one rule: a class listed twice, the service's target
		// type, String, or a class outside genericTypeClasses.
		@DeriveMethod(localResolvedTypes = { Long.class, Long.class })
		void duplicatedLocal();
		@DeriveMethod(localResolvedTypes = Set.class)
		void localTarget();
		@DeriveMethod(remoteResolveTypes = { URI.class, URI.class })
		void duplicatedRemote();
		@DeriveMethod(remoteResolveTypes = Set.class)
		void remoteTarget();
		@DeriveMethod(remoteResolveTypes = String.class)
		void remoteString();
		@DeriveMethod(remoteResolveTypes = Long.class)
		void notGeneric();
	}
	interface None {}
	@Service(targetType = Set.class, genericTypes = "K", genericTypeClasses = Integer.class)
	interface Incomplete {}
	/**
	 * bridgeType and targetType both keep their Object default, so they are equal.
	 */
	@Service(portPrefix = "p")
	interface BridgeIsTarget {}
	/**
	 * Two names but only one class, so the two lists differ in length.
	 */
	@Service(bridgeType = List.class, targetType = Set.class, genericTypes = { "K", "V" }, genericTypeClasses = Integer.class)
	interface CountMismatch {}
	@Service(bridgeType = List.class, targetType = Set.class, genericTypes = "K 1", genericTypeClasses = Integer.class)
	interface SpaceInName {}
	@Service(bridgeType = List.class, targetType = Set.class, genericTypes = { "K", "K" }, genericTypeClasses = { Integer.class, URI.class })
	interface DuplicatedNames {}
	@Service(bridgeType = List.class, targetType = Set.class, genericTypes = { "K", "V" }, genericTypeClasses = { Integer.class, Integer.class })
	interface DuplicatedClasses {}
	/**
	 * Object is rejected as a generic type class.
	 */
	@Service(bridgeType = List.class, targetType = Set.class, genericTypes = "K", genericTypeClasses = Object.class)
	interface ObjectClass {}

	@Test
	public void checksServiceAnnotation() throws Exception {
		assertNotNull(AnnotationUtils.getServiceAnnotation(Good.class));
		assertNull(AnnotationUtils.getServiceAnnotation(None.class));
		// Incomplete omits bridgeType and is reported as absent, not as invalid.
		assertNull(AnnotationUtils.getServiceAnnotation(Incomplete.class));
		assertThrows(InvalidNameException.class, () -> AnnotationUtils.getServiceAnnotation(SpaceInName.class));
		for (Class<?> bad : new Class<?>[] { BridgeIsTarget.class, CountMismatch.class, DuplicatedNames.class,
				DuplicatedClasses.class, ObjectClass.class }) {
			// The class name is the assertion message, so a failing case names itself.
			assertThrows(bad.getName(), InvalidAnnotationDefineException.class, () -> AnnotationUtils.getServiceAnnotation(bad));
		}
	}

	@Test
	public void checksDeriveMethodAgainstServiceInfo() throws Exception {
		ServiceInfo info = new ServiceInfo(AnnotationUtils.getServiceAnnotation(Good.class));
		// Local Long and remote URI pass; URI is V's class in Good's service.
		assertNotNull(AnnotationUtils.getDeriveMethodAnnotation(new Method(Good.class.getMethod("good")), info));
		for (String bad : new String[] { "duplicatedLocal", "localTarget", "duplicatedRemote", "remoteTarget",
				"remoteString", "notGeneric" }) {
			Method method = new Method(Good.class.getMethod(bad));
			assertThrows(bad, InvalidAnnotationDefineException.class, () -> AnnotationUtils.getDeriveMethodAnnotation(method, info));
		}
	}
}
