package net.obvaria.codegen.generator;

import java.io.File;

/**
 * Writer that maps Java package names to folders under the output folder.
 */
public class JavaCodeWriter extends CodeWriter {
	
	public JavaCodeWriter(File outputFolder) {
		super(outputFolder);
	}
	/**
	 * 功能同CodeWriter.setCurrentSourceFilename()
	 * @see CodeWriter#setCurrentSourceFilename(String, String)
	 * @see #setCurrentJavaFilename(String, String)
	 * @param packageName
	 * @param javaFile
	 */
	public void setCurrentJavaFilename(String packageName,String javaFile){
		// Dots become the platform separator. Example: "a.b" gives "a/b" on Unix.
		setCurrentSourceFilename(packageName.replace('.', File.separatorChar), javaFile);
	}
}
