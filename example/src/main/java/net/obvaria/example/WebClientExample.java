/*
 * Builds a web client source file for a service interface named on the command line. main parses
 * the options and builds the generator. The constructor checks the interface's @Service
 * annotation, wraps every public method, checks each one's @DeriveMethod and then records the
 * imports of all of them. compile merges the client.vm template with this schema, the command line
 * and the methods into a Java file under the generated folder, and main prints that file.
 */
package net.obvaria.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.obvaria.annotation.Service;
import net.obvaria.codegen.AbstractSchema;
import net.obvaria.codegen.AnnotationUtils;
import net.obvaria.codegen.InvalidAnnotationDefineException;
import net.obvaria.codegen.InvalidNameException;
import net.obvaria.codegen.Method;
import net.obvaria.codegen.ServiceInfo;
import net.obvaria.codegen.generator.GeneratorUtils;
import net.obvaria.codegen.generator.JavaCodeWriter;
import net.obvaria.codegen.generator.MultiClasspathResourceLoader;
import net.obvaria.codegen.webclient.WebClientOptions;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.ParseException;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Example of a web client generator's part: checks the interface named by -ic, collects the
 * imports of its methods and merges client.vm into the class named by -cn.
 */
public class WebClientExample extends AbstractSchema {
	private final CommandLine line;
	private final File outputFolder;
	/**
	 * Filled once by the constructor, in the order getMethods returns, and handed to the template
	 * as "methods".
	 */
	private final List<Method> methods = new ArrayList<Method>();

	WebClientExample(CommandLine line, Class<?> service, File outputFolder) throws InvalidNameException, InvalidAnnotationDefineException {
		this.line = line;
		this.baseClass = service;
		this.outputFolder = outputFolder;
		Service def = AnnotationUtils.getServiceAnnotation(service);
		// A null result covers both a missing annotation and one without a bridgeType
		// (AnnotationUtilsTest's None and Incomplete cases), so generation stops here.
		if (def == null) {
			throw new InvalidAnnotationDefineException(service.getName() + " has no complete @Service annotation");
		}
		ServiceInfo info = new ServiceInfo(def);
		for (java.lang.reflect.Method m : service.getMethods()) {
			Method method = new Method(m);
			// Called only for its checks: the returned annotation is dropped, but an invalid
			// @DeriveMethod throws InvalidAnnotationDefineException out of the constructor.
			AnnotationUtils.getDeriveMethodAnnotation(method, info);
			methods.add(method);
		}
		// Runs after the loop so that the imports cover every method.
		addImportedClassFromMethods(methods);
	}

	@Override
	public boolean compile() {
		VelocityEngine engine = new VelocityEngine();
		engine.setProperty("resource.loader", "multi");
		engine.setProperty("multi.resource.loader.class", MultiClasspathResourceLoader.class.getName());
		// Templates are looked up in templates/custom and then in templates/default on the
		// classpath.
		engine.setProperty("multi.resource.loader.path", "templates/custom,templates/default");
		engine.init();
		VelocityContext context = new VelocityContext();
		context.put("schema", this);
		context.put("line", line);
		context.put("methods", methods);
		// The class object itself goes into the context, not an instance.
		context.put("utils", GeneratorUtils.class);
		JavaCodeWriter writer = new JavaCodeWriter(outputFolder);
		// The file lands in the folder of getPackage() under outputFolder and is named by the -cn
		// value; JavaCodeWriter turns package a.b into folder a/b.
		writer.setCurrentJavaFilename(getPackage(), line.getOptionValue("cn") + ".java");
		try {
			engine.getTemplate("client.vm").merge(context, writer);
			// close writes the file out; main reads it back right after compile returns.
			writer.close();
		} catch (IOException e) {
			// IO failures surface unchecked, so when compile does return, it returns true.
			throw new RuntimeException(e);
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		// This is the folder that holds the example's classes folder or jar; generated output goes
		// to a generated folder beside it.
		File target = new File(WebClientExample.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		WebClientExample generator;
		try {
			CommandLine line = WebClientOptions.getInstance().parse(args);
			// WebClientOptions parses -ic into a Class object, as WebClientOptionsTest shows,
			// hence the cast.
			generator = new WebClientExample(line, (Class<?>) line.getParsedOptionValue("ic"), new File(target, "generated"));
		} catch (ParseException | InvalidNameException | InvalidAnnotationDefineException e) {
			System.err.println(e.getMessage());
			System.exit(1);
			// System.exit does not return to the compiler's view, so this return keeps generator
			// definitely assigned below.
			return;
		}
		generator.compile();
		// Rebuilds the path that compile wrote to, turning the dots of the package into folders.
		File file = new File(generator.outputFolder, generator.getPackage().replace('.', '/') + "/" + generator.line.getOptionValue("cn") + ".java");
		System.out.println(file);
		System.out.print(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
