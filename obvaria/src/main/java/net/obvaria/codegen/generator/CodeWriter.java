package net.obvaria.codegen.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writer over an output folder: a template merges into the file set by
 * {@link #setCurrentSourceFilename(String, String)}.
 */
public class CodeWriter extends Writer {
	private final File outputFolder;
	private Writer writer;

	public CodeWriter(File outputFolder) {
		this.outputFolder = outputFolder;
	}

	/**
	 * 关闭正在写的文件,打开(创建)outputFolder/folder/fileName(UTF-8)
	 * @param folder 相对outputFolder的文件夹
	 * @param fileName 文件名
	 */
	public void setCurrentSourceFilename(String folder, String fileName) {
		try {
			close();
			File dir = new File(outputFolder, folder);
			dir.mkdirs();
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		writer.write(cbuf, off, len);
	}

	@Override
	public void flush() throws IOException {
		writer.flush();
	}

	@Override
	public void close() throws IOException {
		if (writer != null) {
			writer.close();
			writer = null;
		}
	}
}
