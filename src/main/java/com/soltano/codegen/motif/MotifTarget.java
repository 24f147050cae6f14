/*
 * Generates the Motif output for one UIML file in two XSLT passes: generateCode checks that
 * ConfigInfoRegistry knows the vocabulary file, creates the output directory, runs source.xsl into
 * <name>.cpp with the vocabulary URI as a parameter, then runs makefile.xsl into Makefile with the
 * xrt-lib and xrt-auth option values. Both passes get the same "name" and "source" parameters and
 * read the UIML through a SAX source that skips the external DTD. The option objects are fields,
 * so values set on the array from getOptions are the ones generateCode reads.
 */
package com.soltano.codegen.motif;

import com.soltano.codegen.AbstractOption;
import com.soltano.codegen.ITarget;
import com.soltano.codegen.ProgressMonitor;
import com.soltano.codegen.TargetException;
import com.soltano.codegen.Utility;
import com.soltano.udt.core.registry.ConfigInfoRegistry;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Code generation target for the Motif toolkit: writes a C++ source file that
 * creates the UIML document's parts as Motif widgets, and a Makefile that builds it.
 * Both come from XSLT transform files in $LIQUIDUI/config/codegen/motif; a file of
 * the same name in the override path replaces the shipped one.
 */
public class MotifTarget implements ITarget {

	/**
	 * Key into the registry's vocabulary map; the value found there is the path of the vocabulary
	 * file handed to source.xsl.
	 */
	private static final String VOCABULARY_BASE = "Motif_1.2_Soltano_1.0";
	private static final String XSLT_FOLDER = "config/codegen/motif";
	private static final String SOURCE_XSL = "source.xsl";
	private static final String MAKEFILE_XSL = "makefile.xsl";

	private AbstractOption.FileOption overridePath = new AbstractOption.FileOption("override-path",
			"The directory where the generator will look for overridden XSLT transform files.",
			false, null, true);
	/**
	 * Only the selected string (default "shared") reaches the Makefile transform, as its xrt-lib
	 * parameter.
	 */
	private AbstractOption.ListOption xrtLib = new AbstractOption.ListOption("xrt-lib",
			"XRT objects may be linked as static or shared.",
			false, new String[] {"static", "shared"}, "shared");
	/**
	 * Passed to the Makefile transform as the text "true" or "false".
	 */
	private AbstractOption.BooleanOption xrtAuth = new AbstractOption.BooleanOption("xrt-auth",
			"Adds the XRT authorization application to the Makefile.",
			false, false);

	public AbstractOption[] getOptions() throws TargetException {
		return new AbstractOption[] {overridePath, xrtLib, xrtAuth};
	}

	public String getVocabularyBase() {
		return VOCABULARY_BASE;
	}

	public void generateCode(File uimlFile, File outputPath, ProgressMonitor monitor)
			throws TargetException {
		// The same safe name is used for the .cpp file name and for the "name" parameter of both
		// transforms.
		String name = Utility.getSafeName(uimlFile);
		try {
			String vocab = (String) ConfigInfoRegistry.getInstance().getVocabInfo().get(VOCABULARY_BASE);
			if (vocab == null)
				throw new TargetException("The " + VOCABULARY_BASE + " vocabulary was not found.");
			outputPath.mkdirs();
			// A true return from statusUpdate stops the run: at 10 nothing has been written, at 60
			// the .cpp exists but the Makefile does not.
			if (monitor.statusUpdate(10, "Generating " + name + ".cpp"))
				return;
			Transformer source = getTransformer(SOURCE_XSL);
			// Passed as a file URI string rather than a plain path.
			source.setParameter("vocab", new File(vocab).toURI().toString());
			transform(source, uimlFile, new File(outputPath, name + ".cpp"), name);
			if (monitor.statusUpdate(60, "Generating Makefile"))
				return;
			Transformer makefile = getTransformer(MAKEFILE_XSL);
			makefile.setParameter("xrt-lib", xrtLib.getListValue());
			makefile.setParameter("xrt-auth", String.valueOf(xrtAuth.getBooleanValue()));
			transform(makefile, uimlFile, new File(outputPath, "Makefile"), name);
			monitor.statusUpdate(100, "Generated " + name + ".cpp and Makefile in " + outputPath.getPath());
		} catch (TargetException te) {
			throw te;
		} catch (Exception e) {
			throw new TargetException("Unable to generate Motif code for " + uimlFile.getPath()
					+ " because of: " + e.toString(), e);
		}
	}

	public void preview(File uimlFile, ProgressMonitor monitor) throws TargetException {
		throw new TargetException("The Motif target does not support preview.");
	}

	public boolean supportsPreview() {
		return false;
	}

	/**
	 * Loads the named XSLT file from the override path when it holds one, otherwise from the
	 * shipped folder.
	 */
	private Transformer getTransformer(String xsl) throws Exception {
		File file = null;
		if (overridePath.getFileValue() != null)
			file = new File(overridePath.getFileValue(), xsl);
		// The override file is used only if it exists; with LIQUIDUI unset the parent is null and
		// the path resolves against the working directory, e.g. config/codegen/motif/source.xsl.
		if (file == null || !file.exists())
			file = new File(new File(System.getProperty("LIQUIDUI"), XSLT_FOLDER), xsl);
		// A new Transformer per call keeps the parameters of the source pass and the Makefile pass
		// apart.
		return TransformerFactory.newInstance().newTransformer(new StreamSource(file));
	}

	private void transform(Transformer transformer, File uimlFile, File out, String name)
			throws Exception {
		transformer.setParameter("name", name);
		transformer.setParameter("source", uimlFile.getName());
		// The UIML file's URI is the system id, so relative references inside it resolve against
		// its own directory.
		transformer.transform(source(new InputSource(uimlFile.toURI().toString())),
				new StreamResult(out));
	}

	/** Reads a document without fetching the DTD that its DOCTYPE names. */
	private static Source source(InputSource input) throws TransformerException {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			// A Xerces feature; a parser that does not recognize it throws here, and the error
			// reaches the caller as a TransformerException.
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			return new SAXSource(reader, input);
		} catch (Exception e) {
			throw new TransformerException(e);
		}
	}
}
