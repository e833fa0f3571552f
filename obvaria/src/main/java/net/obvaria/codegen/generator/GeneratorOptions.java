/*
 * Base class for command-line option sets: a subclass registers its options while it is being
 * built, and each parse call checks the arguments against them with a new DefaultParser.
 */
package net.obvaria.codegen.generator;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * 代码生成器的命令行参数,子类在构造时向{@link #options}注册
 */
public class GeneratorOptions {
	protected final Options options = new Options();

	protected GeneratorOptions() {
	}

	/**
	 * 用注册的参数解析命令行
	 * @param args 命令行参数
	 * @throws ParseException 当缺少必需参数或参数不可识别
	 */
	public CommandLine parse(String[] args) throws ParseException {
		return new DefaultParser().parse(options, args);
	}
}
