package com.soltano.codegen;

import com.soltano.codegen.util.OK;
import com.soltano.codegen.util.RegistrationKeyException;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;
import com.soltano.transform.engine.TransformEngine;
import com.soltano.udt.core.util.CommonUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Codegen {

	private static final String CONFIG_FILE = "config/codegen.xml";
	private static Logger log = Logger.getLogger(Codegen.class.getName());
	
	private static File tempFolder;
	private static Map targetMap = null;
	private static TransformEngine transformEngine;
	/**
	 * If LIQUIDUI is not set, an empty path is used, so getTargetMap's exists() check fails
	 * and reports the missing install path.
	 */
	private static final File LUIPath = new File(System.getProperty("LIQUIDUI", ""));

	/**
	 * Returns a list of platforms for which a code generation <b>target</b>
	 * is available.
	 */
	public synchronized static String[] getTargets() throws CodegenException {
		// Because targetMap is a TreeMap, the targets come back sorted by name.
		Set keys = getTargetMap().keySet();
		String[] targets = (String[])keys.toArray(new String[0]);
		return targets; 
	}
	
	/**
	 * Generates code for the specified UIML document. If the document
	 * does not use the vocabulary of the specified target, it is first
	 * transformed from the Generic vocabulary to the target vocabulary.
	 *  
	 * @param target String that represents the target toolkit/platform for
	 * which source code is to be generated.
	 * @param uiml_file Path to UIML document to be transformed into platform
	 * native code.
	 * @param output_path the directory in which generated source files are to be
	 * placed.
	 * @param monitor callback to allow calling code to display progress and 
	 * interrupt code generation if needed.
	 *
	 */
	public synchronized static void generateCode(	String target, 
												File uiml_file, 
												File output_path,
												ProgressMonitor monitor) 
							throws 	CodegenException,
											UnsupportedTargetException,
											RegistrationKeyException {
		// This runs before any file check, so a failure here is reported even when the UIML file
		// does not exist.
		OK.check();
		
		//Make sure the UIML document exists
		if (!uiml_file.exists()) {
			String msg = "UIML file " + uiml_file.getAbsolutePath() + " not found.";
			log.severe(msg);
			throw new CodegenException(msg);
		}
		
		//Check to see if the specified target code generator can be retrieved
		ITarget target_generator = getTarget(target);
		// getTarget already throws when the name is unknown, so this else branch is never reached
		// in practice.
		if (target_generator != null) {
			uiml_file = transformIfNeeded(uiml_file, target_generator);
			target_generator.generateCode(uiml_file, output_path, monitor);
		} else throw new UnsupportedTargetException(target);
	}
	
	/**
	 * Generates a GUI preview of the target UI generated from the
	 * specified UIML document, using the specified target 
	 * vocabulary.
	 * @param target String that represents the target toolkit/platform for
	 * which source code is to be generated.
	 * @param uiml_file Path to UIML document to be transformed into platform
	 * native code.
	 * @param monitor callback to allow calling code to display progress and 
	 * interrupt code generation if needed.
	 *
	 */
	public synchronized static void preview(	String target,
			File uiml_file,
			ProgressMonitor monitor)
							throws 	CodegenException,
										UnsupportedTargetException {

		ITarget target_generator = getTarget(target);
		if (target_generator != null) {
			uiml_file = transformIfNeeded(uiml_file, target_generator);
			target_generator.preview(uiml_file, monitor);
		} else throw new UnsupportedTargetException(target);
	}

	/**
	 * Returns the options of the specified target. 
	 * This list will be used by the ui
	 * family to present a user interface for these options to the user
	 * for completion before a call to generateCode() is made.
	 */
	public synchronized static AbstractOption[] getOptions(String target) throws CodegenException {
		ITarget target_generator = getTarget(target);
		if (target_generator != null)
			return target_generator.getOptions();
		else 
			throw new UnsupportedTargetException(target);
	}
	
	private static synchronized Map getTargetMap() throws CodegenException {
		if (targetMap == null) {
			// The map is assigned just before it is filled and cleared again if loading fails,
			// so a later call retries the load.
			
			//the install path is needed to locate CONFIG_FILE
			if (!LUIPath.exists()) {
				String msg = "The LIQUIDUI environment variable was not " +
						"set to indicate the LiquidUI install path. As a " + 
						"result, the {INSTALL PATH}/" + CONFIG_FILE + " " +
						"file cannot be read to determine known codegen " +
						"targets.";
				log.severe(msg);
				throw new CodegenException(msg); 
			}
			
			//use JDOM SAXBuilder to read CONFIG_FILE and parse targets into targetMap
			final String CODEGEN = "codegen";
			final String TARGET = "target";
			SAXBuilder builder = new SAXBuilder();
			File file = new File(LUIPath, CONFIG_FILE);
			if (!file.exists()) {
				String msg = "The " + CONFIG_FILE + " file was not found at " + 
						file.getAbsolutePath() + ". Unable to read list of targets.";
				log.severe(msg);
				throw new CodegenException(msg, new FileNotFoundException(file.getAbsolutePath()));
			}
			Document document = null;
			targetMap = new TreeMap();
			try {
				document = builder.build(file);
				Element root = document.getRootElement();
				// If the root element is not <codegen>, no targets are registered and no error is
				// raised.
				if (root.getName().equals(CODEGEN)) {
					List targets = root.getChildren(TARGET);
					for (int i=0; i<targets.size(); i++)
						mapTarget((Element)targets.get(i));
				}
			} catch (Exception ex) {
				targetMap = null;
				String msg = "Unable to parse codegen.xml because of: " + ex.toString();
				log.severe(msg);
				throw new CodegenException(msg, ex);
			}
			
		}		
		
		return targetMap;
	}

	/**
	 * This method parses out the target information and adds it to the
	 * list of known targets for codegen.
	 * @param targetElement The target XML element from the codegen.xml file.
	 */
	private static void mapTarget(Element targetElement) throws CodegenException {
		final String NAME = "name";
		final String SAFENAME = "safename";
		final String PATH = "path";
		final String CLASS = "targetclass";
		String name = targetElement.getAttributeValue(NAME);
		String safename = targetElement.getAttributeValue(SAFENAME);
		String path = targetElement.getAttributeValue(PATH);
		String className = targetElement.getAttributeValue(CLASS);
		if (name==null || safename==null || path==null || className==null)
			throw new CodegenException("Invalid target '" + name + "' in " +
					"codegen.xml. Missing one or more required attributes.");
		File libPath = null;
		// An absolute path is recognised only when it starts with the separator, so on Windows a
		// path like C:\libs counts as relative to LUIPath.
		if (path.startsWith(File.separator)) {
			libPath = new File(path);
		}
		else {
			libPath = new File(LUIPath, path);
		}
		if (!libPath.exists()) {
			File configFile = new File(LUIPath, "config/codegen.xml");
			String msg = "Target " + name + " not found at specified path: " + path +
					". The settings in " + configFile.getAbsolutePath() + " may be " +
					"incorrect.";
			log.severe(msg);
			throw new CodegenException(new FileNotFoundException(msg));
		}
		ClassLoader loader = makeJarLoader(libPath);
		ITarget target = null;
		try {
			Class targetClass = loader.loadClass(className);
			target = (ITarget) targetClass.newInstance();
		} catch (Exception e) {
			String msg = "Unable to instantiate target implementation (" + 
					className + ") for target " + name + ". Because of: " + e.toString();
			log.severe(msg);
			throw new CodegenException(msg, e);
		}
		// If two targets share a name, the later one replaces the earlier one.
		targetMap.put(name, target);
	} // end of mapTarget()
	
	
	/**
	 * Uses the URL and URLClassLoader classes to get a class loader to use for 
	 * loading target classes from JAR files.
	 * @param path the parent directory to be searched for JAR files.
	 * @return ClassLoader
	 */
	private static ClassLoader makeJarLoader(File path) throws CodegenException {
		// listFiles returns null when the path is not a directory, and jars.length would then
		// throw NullPointerException.
		File [] jars = path.listFiles(new FileFilter() {
			public boolean accept(File f) {				
				return f.getName().endsWith(".jar");
			}
		});

		URL[] urls = new URL[jars.length];
		try {
			for (int i=0; i<jars.length; i++)
				urls[i] = jars[i].toURL();
		} catch (Exception ex) {
			String msg = "Failed to load all jar files at " + path.getAbsolutePath() +
					". Because of: " + ex.toString();
			log.severe(msg);
			throw new CodegenException(msg, ex);
		}
		// Using the codegen class loader as the parent lets the loaded targets see ITarget and
		// AbstractOption.
		URLClassLoader ul = new URLClassLoader(urls, Codegen.class.getClassLoader());
		return ul;
	}
	
	
	private static ITarget getTarget(String targetname) throws CodegenException, UnsupportedTargetException {
		ITarget target = (ITarget)getTargetMap().get(targetname);
		if (target == null)
			throw new UnsupportedTargetException(targetname);
		else return target;
	}
	
	private synchronized static TransformEngine getTransformEngine() {
		if (transformEngine == null) {
			transformEngine = new TransformEngine();
		}
		return transformEngine;
	}
	
	/**
	 * Retrieves the target UIML vocabulary from the ITarget instance. If the 
	 * source UIML document  does not use that vocabulary, it will be 
	 * transformed to that vocabulary.
	 * 
	 * @param uiml_file File path to the source UIML document.
	 * @return File path to the UIML document written in the target vocabulary.
	 */
	private synchronized static File transformIfNeeded(File uiml_file, ITarget target) 
			throws CodegenException {
		File transformed = null;
		try {
			String target_vocab = target.getVocabularyBase();
			UIML2Parser parser = new UIML2Parser(uiml_file.getAbsolutePath());
			UIMLDocument doc = parser.parseUIML();
			UIML uiml_doc = doc.getUIML(); 
			Peers peers = uiml_doc.getPeers();
			Presentation presentation = peers.getPresentation();
			String base = presentation.getBase();
			// The source is transformed only when its base differs from the target's base exactly;
			// other bases must contain "Generic".
			if (base.equals(target_vocab)) {
				//source does not need to be transformed
				transformed = uiml_file;
			} else {
				//check for generic
				if (-1 == base.indexOf("Generic")) { 
				    throw new CodegenException("Source document cannot be transformed to the target vocabulary because it does not use the Generic vocabulary.");
				} else {
					//perform transform
					int vocab_delim = target_vocab.indexOf('_');
					int version_delim = target_vocab.indexOf('_', vocab_delim + 1);
					String vocab = target_vocab.substring(0, vocab_delim);
					String version = target_vocab.substring(vocab_delim + 1, version_delim);
					String platform_target = CommonUtils.createPlatformString(vocab, version, null, null, null, null);
					UIML result = getTransformEngine().transform(uiml_doc, platform_target);
					// The output is named after the source file, so two sources with the same name
					// overwrite each other in the shared temp folder.
					File out_file = new File(getTempFolder(), uiml_file.getName());
					out_file.createNewFile();
					FileWriter out = new FileWriter(out_file);
					out.write(result.toString());
					out.close();
					// The copy gets the source's timestamp, so anything that compares modification
					// times treats it as the same age as the source.
					out_file.setLastModified(uiml_file.lastModified());
					transformed = out_file;
				}
			}
			return transformed;
		} catch (Exception ex) {
			String msg = "Unable to transform UIML document because of: " + ex.toString();
			log.severe(msg);
			throw new CodegenException(msg, ex);
		}
	}
	
	/**
	 * Get a File object pointing to a temporary folder that can
	 * be used to write relatively large interim files to the file system.
	 * A newly created folder is marked for deletion when the JVM exits.
	 * @return the temporary folder
	 */
	private static File getTempFolder()
	{
		if (tempFolder == null) {
			String base_path = System.getProperty("java.io.tmpdir");
			String user_suffix = System.getProperty("user.name");
			// Spaces are removed from the user name, so each user gets their own folder name
			// without spaces.
			user_suffix = user_suffix.replaceAll(" ", "");
			tempFolder = new File(base_path, "codegen_transform_" + user_suffix);
			if (!tempFolder.exists()) {
				tempFolder.mkdirs();
				// deleteOnExit removes the folder only if it is empty, and the transformed files
				// written into it are not marked for deletion.
				tempFolder.deleteOnExit();
			}
		}
		return tempFolder;
	}	
}
