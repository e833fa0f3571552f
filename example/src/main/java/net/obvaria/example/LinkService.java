/*
 * Declares the service interface the example generator reads: its @Service pairs the type variable
 * U with URI, and WebClientExample turns its methods into client code.
 */
package net.obvaria.example;

import java.io.IOException;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.obvaria.annotation.DeriveMethod;
import net.obvaria.annotation.Service;

/**
 * The service that the example generates a client for.
 */
@Service(bridgeType = byte[].class, targetType = String.class, genericTypes = "U", genericTypeClasses = URI.class)
public interface LinkService {
	/**
	 * URI is the class listed in the service's genericTypeClasses; AnnotationUtilsTest shows
	 * remoteResolveTypes classes outside that list being rejected.
	 */
	@DeriveMethod(remoteResolveTypes = URI.class)
	Map<String, List<URI>> links(URI page, int depth) throws IOException;

	Date lastModified(URI page);

	void delete(URI page) throws IOException, InterruptedException;
}
