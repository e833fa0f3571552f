package net.obvaria.codegen.generator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.exception.VelocityException;
import org.apache.velocity.io.UnicodeInputStream;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.apache.velocity.util.ClassUtils;
import org.apache.velocity.util.StringUtils;

/**
 * 
 * 实现配置多路径
 *
 */
public class MultiClasspathResourceLoader extends ClasspathResourceLoader {
	/**
	 * list of paths to look for Template source files
	 */
	 private List<String> paths = new ArrayList<String>();	
	 /**
	  * 是否对文件进行uni编码检测
	  */
	 private boolean unicode = false;
	/**
	 * Initialize this <code>ResourceLoader</code>.
	 * 
	 * @param configuration
	 *            <code>ExtendedProperties</code> associated with this
	 *            <code>ResourceLoader</code>.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void init(ExtendedProperties configuration) {
		// Paths are appended, so each configured "path" entry is searched in the order given.
		paths.addAll((List<String>) configuration.getVector("path"));
		// Byte order mark detection is off unless "unicode" is set to true.
		unicode = configuration.getBoolean("unicode",false);
		if(log.isDebugEnabled()){
			log.debug("Do unicode file recognition:  " + unicode );
		}
		if (log.isDebugEnabled()) {
			StringUtils.trimStrings(paths);

			int sz = paths.size();

			for (int i = 0; i < sz; i++) {
				log.debug("MyClasspathResourceLoader : adding path '" + paths.get(i)
						+ "'");
			}

			log.trace("MyClasspathResourceLoader : initialization complete.");
		}
	}

	/**
	 * Get an InputStream so that the Runtime can build a template with it.
	 * 
	 * @param templateName
	 *            name of template to get
	 * @return InputStream containing the template
	 * @throws ResourceNotFoundException
	 *             if template not found in the file template path.
	 */
	@Override
	public InputStream getResourceStream(String templateName)
			throws ResourceNotFoundException {
		if (org.apache.commons.lang.StringUtils.isEmpty(templateName)) {
			throw new ResourceNotFoundException("No template name provided");
		}

		InputStream inputStream = null;

		// normalizePath yields null for a name that climbs above the root with "..". That case is
		// rejected below.
		templateName = StringUtils.normalizePath(templateName);
		if (templateName == null || templateName.length() == 0) {
			String msg = "classpath resource error : argument " + templateName
					+ " contains .. and may be trying to access " + "content outside of template root.  Rejected.";

			log.error("MyClasspathResourceLoader : " + msg);

			throw new ResourceNotFoundException(msg);
		}

		int size = paths.size();

		// The first path that yields a stream wins. An IOException aborts the whole search rather
		// than trying the next path.
		for (int i = 0; i < size; i++) {
			String path = paths.get(i);
			try {
				inputStream = findTemplate(path, templateName);
			} catch (IOException ioe) {
				String msg = "Exception while loading Template "
					+ templateName;

				log.error(msg, ioe);

				throw new VelocityException(msg, ioe);
			}

			if (inputStream != null) {
				return inputStream;
			}
		}
		throw new ResourceNotFoundException("MyClasspathResourceLoader : cannot find "
					+ templateName);
	}

	/**
	 * Try to find a file in the classpath, using the current class's
	 * classloader.
	 * <p/>
	 * Take into account that whatever path we are given, we still need to
	 * fish it out of the jar, and that is always '/' no matter if it is
	 * windows or unix or MacOS.
	 * 
	 * @param path
	 * @param template
	 * @return class input stream
	 * @throws IOException
	 */
	private InputStream findTemplate(String path, String template)
	throws IOException {
		InputStream rawStream = null;
		
		File fileLoc = getFile(path,template);

		// Classpath resources always use '/', so the File path is normalized back from the
		// platform separator.
		String fileLocResName = StringUtils.normalizePath(fileLoc.getPath());
		try {
			rawStream = ClassUtils.getResourceAsStream(getClass(), fileLocResName);
			// A missing resource returns null so the caller can try the next path.
			if (rawStream == null) {
				return null;
			}
			if (!unicode) {
				return new BufferedInputStream(rawStream);
			} else {
				UnicodeInputStream uis = null;
				try {
					// true makes the stream skip a detected byte order mark before the template is
					// read.
					uis = new UnicodeInputStream(rawStream, true);
					if(log.isDebugEnabled()){
						log.debug("File Encoding for "+fileLocResName+" is: "+uis.getEncodingFromStream());
					}
					return new BufferedInputStream(uis);
				} catch (IOException e) {
					// Only the wrapper is closed here; the outer catch closes the raw stream as
					// well.
					closeQuiet(uis);
					throw e;
				}
			}
		} catch (IOException e) {
			closeQuiet(rawStream);
			throw e;
		}		
	}

	
	private  File getFile(String path, String template) {
		File file = null;

		// An empty path resolves the template name on its own.
		if ("".equals(path)) {
			file = new File(template);
		} else {
			// A leading '/' is stripped so the template stays relative to path.
			if (template.startsWith("/")) {
				template = template.substring(1);
			}
			file = new File(path, template);
		}
		return file;
	}
	
	 /**
	  * Accepts null and ignores failures on close.
	  */
	 private void closeQuiet( InputStream is )
	 {
		 if ( is != null )
		 {
			 try
			 {
				 is.close();
			 }
			 catch( IOException ex ) {}
		 }
	 }
}
