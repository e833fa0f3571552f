/*
 * Tests a Velocity engine set up with the multi-folder classpath loader, together with a
 * JavaCodeWriter. A template reached through the second configured folder renders into a Java file
 * placed by its package. Lookups that climb out of the folders, or that name no template, fail.
 */
package net.obvaria.codegen.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MultiClasspathResourceLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsFromSecondFolderAndWritesJavaFile() throws Exception {
		VelocityEngine engine = new VelocityEngine();
		engine.setProperty("resource.loader", "multi");
		engine.setProperty("multi.resource.loader.class", MultiClasspathResourceLoader.class.getName());
		engine.setProperty("multi.resource.loader.path", "tpl1,tpl2");
		engine.setProperty("multi.resource.loader.unicode", "true");
		engine.init();
		VelocityContext context = new VelocityContext();
		context.put("name", "Name");

		JavaCodeWriter writer = new JavaCodeWriter(folder.getRoot());
		// Package a.b becomes folder a/b under the temporary root.
		writer.setCurrentJavaFilename("a.b", "Name.java");
		engine.getTemplate("b.vm").merge(context, writer);
		// close writes the file out before it is read back.
		writer.close();
		assertEquals("class Name {}\n", new String(Files.readAllBytes(new File(folder.getRoot(), "a/b/Name.java").toPath()), "UTF-8"));

		// A path with ".." is not resolved across the configured folders.
		assertThrows(ResourceNotFoundException.class, () -> engine.getTemplate("../tpl1/a.vm"));
		assertThrows(ResourceNotFoundException.class, () -> engine.getTemplate("nope.vm"));
	}
}
