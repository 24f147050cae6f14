package com.soltano.codegen;

import java.io.File;

/**
 * This interface defines the minimum methods necessary to allow the 
 * codegen package to dynamically load an implementation of a target 
 * object and use it to generate source code or determine how source code
 * should be generated.
 *
 */
public interface ITarget {

	/**
	 * Returns a (possibly null) array of <code>AbstractOption</code> subclass
	 * instances that represent <b>target-specific</b> options/flags that
	 * further describe how UIML documents should be used to
	 * generate the associated type of source code.
	 * 
	 */
	public abstract AbstractOption[] getOptions() throws TargetException;
	
	/**
	 * Returns the UIML vocabulary base for the target.
	 */
	public abstract String getVocabularyBase();
	
	/**
	 * 
	 * @param uimlFile the UIML document that describes the user interface to be generated
	 * @param outputPath an OS directory where output should be placed
	 * @param monitor an implementation of the <code>ProgressMonitor</code> interface which
	 * will be used to report the progress of the code generation to calling code.
	 * @throws TargetException thrown if there is an error generating the code
	 */
	public abstract void generateCode(File uimlFile, File outputPath,
			ProgressMonitor monitor) throws TargetException;
	
	/**
	 * Presents a GUI-based preview (if supported) of the target UI for the 
	 * specified UIML source document.
	 * @param uimlFile the source UIML of the target UI to be previewed
	 * @param monitor an implementation of the <code>ProgressMonitor</code> interface which
	 * will be used to report the progress of the code generation to calling code.
	 * @throws TargetException thrown if there is an error generating the preview
	 */
	public abstract void preview(File uimlFile,
			ProgressMonitor monitor) throws TargetException;

	/**
	 * Indicates whether the target platform can render a preview.
	 * @return boolean indicating whether the preview method should be called.
	 */
	public abstract boolean supportsPreview();
}
