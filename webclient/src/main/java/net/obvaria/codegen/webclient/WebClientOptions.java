/*
 * Adds the web client generator's command-line options to those the parent constructor sets up,
 * shared through one instance.
 */
package net.obvaria.codegen.webclient;

import net.obvaria.codegen.generator.GeneratorOptions;

import org.apache.commons.cli.Option;

/**
 * Web客户端生成器配置参数
 *
 */
public class WebClientOptions  extends GeneratorOptions
implements WebClientConstants {
	private static final WebClientOptions instance = new WebClientOptions();
	protected WebClientOptions(){
		super();
		options.addOption(Option.builder("sn").longOpt("service-name")
				.desc("Service name").numberOfArgs(1).build());
		// Required, like interface-class below, so Commons CLI parsing fails when either is
		// missing; the other two options are optional.
		options.addOption(Option.builder("cn").longOpt("className")
				.desc("Service class name").numberOfArgs(1).type(Class.class).required().build());
		options.addOption(Option.builder("ic").longOpt("interface-class")
				.desc("interface class name").numberOfArgs(1).type(Class.class).required().build());
		options.addOption(Option.builder("rc").longOpt("reference-class")
				.desc("reference class name").numberOfArgs(1).type(Class.class).build());

	}
	/**
	 * @return the instance
	 */
	public static WebClientOptions getInstance() {
		// Returns the same object on every call, created when the class loads.
		return instance;
	}
}
