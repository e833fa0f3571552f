/*
 * Tests WebClientOptions: each option can be read by its short or long name, -ic is parsed into a
 * Class object, and both -cn and -ic are required.
 */
package net.obvaria.codegen.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.MissingOptionException;
import org.junit.Test;

public class WebClientOptionsTest {
	@Test
	public void parsesOptionsByShortAndLongName() throws Exception {
		CommandLine line = WebClientOptions.getInstance().parse(new String[] { "-ic", "java.lang.Runnable", "-cn", "RunnableClient",
				"-sn", "runner", "-rc", "java.lang.Thread" });
		// The long name of cn is className, while sn and rc use hyphenated long names.
		assertEquals("RunnableClient", line.getOptionValue("className"));
		assertEquals("runner", line.getOptionValue("sn"));
		assertEquals("runner", line.getOptionValue("service-name"));
		assertEquals("java.lang.Thread", line.getOptionValue("reference-class"));
		assertEquals(Runnable.class, line.getParsedOptionValue("ic"));
	}

	@Test
	public void requiresClassNameAndInterfaceClass() {
		// Leaving out either -cn or -ic makes parsing fail with MissingOptionException before any
		// generation happens.
		assertThrows(MissingOptionException.class, () -> WebClientOptions.getInstance().parse(new String[] { "-ic", "java.lang.Runnable" }));
		assertThrows(MissingOptionException.class, () -> WebClientOptions.getInstance().parse(new String[] { "-cn", "RunnableClient" }));
	}
}
