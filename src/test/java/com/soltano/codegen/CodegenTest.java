/*
 * Tests Motif code generation by loading the target class that config/codegen.xml names under the
 * LIQUIDUI home, running its generateCode on example documents into a JUnit temporary folder, and
 * checking the generated C source and Makefile text. Each test gets a fresh target from
 * loadTarget, so options set in one test do not carry into another. One test also builds the
 * output with make, and it is skipped at that point when the Motif headers are absent.
 */
package com.soltano.codegen;

import static org.junit.jupiter.api.Assertions.*;

import com.soltano.parser.UIML2Parser;
import com.soltano.transform.engine.TransformEngine;
import com.soltano.udt.core.util.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Code generation behind the licence check that Codegen.generateCode makes first: Codegen's
 * getTargets/getOptions, and the generateCode of the target class that config/codegen.xml names,
 * made the way Codegen makes it (a Generic document is transformed to the target's vocabulary
 * first, through the transform engine, as Codegen does).
 */
class CodegenTest {

	static {
		// The property is set only if unset, before any test reads config/codegen.xml, and points
		// to the "home" folder under the working directory.
		if (System.getProperty("LIQUIDUI") == null)
			System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
	}

	/**
	 * Records nothing and answers false to every update, so generation runs without reporting
	 * progress anywhere.
	 */
	static final ProgressMonitor MONITOR = new ProgressMonitor() {
		public boolean statusUpdate(int progress, String info) {
			return false;
		}
	};

	/**
	 * JUnit gives each test its own new folder, so output files from one test never satisfy
	 * another test's checks.
	 */
	@TempDir
	Path dir;

	ITarget target;

	/** A new instance of the target class that config/codegen.xml names for the given target. */
	static ITarget target(String name) throws Exception {
		// The path is resolved against LIQUIDUI at call time, so it relies on the static block
		// above having run.
		List targets = new SAXBuilder().build(new File(System.getProperty("LIQUIDUI"), "config/codegen.xml"))
				.getRootElement().getChildren("target");
		for (int i = 0; i < targets.size(); i++) {
			Element t = (Element) targets.get(i);
			// The first target element whose name attribute matches is instantiated through its
			// no-argument constructor; with no match the loop ends in an AssertionError.
			if (name.equals(t.getAttributeValue("name")))
				return (ITarget) Class.forName(t.getAttributeValue("targetclass")).getDeclaredConstructor().newInstance();
		}
		throw new AssertionError("no target " + name + " in codegen.xml");
	}

	@BeforeEach
	void loadTarget() throws Exception {
		// A new instance per test keeps option values such as xrt-lib from leaking between tests.
		target = target("Motif");
	}

	void generate(File uiml, File out) throws Exception {
		target.generateCode(uiml, out, MONITOR);
	}

	/**
	 * Returns null for an unknown name, so a misspelled option fails with a NullPointerException
	 * at setValue.
	 */
	AbstractOption option(String name) throws Exception {
		AbstractOption[] options = target.getOptions();
		for (int i = 0; i < options.length; i++)
			if (options[i].getName().equals(name))
				return options[i];
		return null;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	void generatesMotifSourceAndMakefileThatBuildWithMotif() throws Exception {
		// Codegen lists Motif as its one target, and asking for the options of any other name
		// throws.
		assertArrayEquals(new String[] {"Motif"}, Codegen.getTargets());
		assertThrows(UnsupportedTargetException.class, () -> Codegen.getOptions("Qt"));
		assertFalse(target.supportsPreview());

		File out = dir.toFile();
		// The output files take the input's base name: motif.uiml gives motif.cpp and the binary
		// motif.
		generate(new File("examples/motif.uiml"), out);
		String cpp = read(new File(out, "motif.cpp"));
		assertTrue(cpp.contains("Widget w_ok = XtVaCreateManagedWidget(\"ok\", xmPushButtonWidgetClass, w_form,"), cpp);
		// Expects the quotes inside the label text to appear backslash-escaped within the C string
		// literal.
		assertTrue(cpp.contains("XtVaTypedArg, XmNlabelString, XmRString, \"Your \\\"name\\\":\""), cpp);
		assertTrue(cpp.contains("XtVaSetValues(w_main, XmNworkWindow, w_form, NULL);"), cpp);
		assertTrue(read(new File(out, "Makefile")).contains("LIBS     = -lXm -lXt -lX11"));

		// Aborts rather than fails without the headers; the text checks above still count.
		Assumptions.assumeTrue(new File("/usr/include/Xm/Xm.h").exists(), "Motif headers (libmotif-dev) not installed");
		// A variable set on the make command line overrides the Makefile's own assignment of it.
		ProcessBuilder make = new ProcessBuilder("make", "XRTHOME=").directory(out).redirectErrorStream(true);
		Process p = make.start();
		String log = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, p.waitFor(), log);
		assertTrue(new File(out, "motif").canExecute(), log);
	}

	@Test
	void transformsAGenericDocumentToTheMotifVocabularyFirst() throws Exception {
		File out = dir.toFile();
		assertEquals("Motif_1.2_Soltano_1.0", target.getVocabularyBase());
		File generic = new File(out, "generic.uiml");
		FileWriter w = new FileWriter(generic);
		// The Generic document is transformed for the Motif 1.2 platform before generation,
		// because the target reads only its own vocabulary.
		w.write(new TransformEngine().transform(new UIML2Parser("examples/generic.uiml").parseUIML().getUIML(),
				CommonUtils.createPlatformString("Motif", "1.2", null, null, null, null)).toString());
		w.close();
		generate(generic, out);
		String cpp = read(new File(out, "generic.cpp"));
		assertTrue(cpp.contains("Widget w_Frame = toplevel;"), cpp);
		// The area is a RowColumn, which places its parts one below the other.
		assertTrue(cpp.contains("Widget w_Panel = XtVaCreateManagedWidget(\"Panel\", xmRowColumnWidgetClass, w_Frame, NULL);"), cpp);
		assertTrue(cpp.contains("Widget w_HelloButton = XtVaCreateManagedWidget(\"HelloButton\", xmPushButtonWidgetClass, w_Panel,"), cpp);
		assertTrue(cpp.contains("XmNlabelString, XmRString, \"Say hello\""), cpp);
	}

	@Test
	void xrtOptionsAndOverriddenTransformsShapeTheMakefile() throws Exception {
		File out = dir.resolve("out").toFile();
		generate(new File("examples/motif.uiml"), out);
		String makefile = read(new File(out, "Makefile"));
		// With default options the XRT library is linked through -L and no xrt_auth step is
		// written.
		assertTrue(makefile.contains("XRTLIBS  = -L$(XRTHOME)/lib"), makefile);
		assertFalse(makefile.contains("xrt_auth"), makefile);

		// Option values stay on this target instance, so the next generate call uses them.
		option("xrt-lib").setValue("static");
		option("xrt-auth").setValue(Boolean.TRUE);
		generate(new File("examples/motif.uiml"), out);
		makefile = read(new File(out, "Makefile"));
		assertTrue(makefile.contains("XRTLIBS  = $(XRTHOME)/lib/libxrt.a"), makefile);
		assertTrue(makefile.contains("\t$(XRTHOME)/bin/xrt_auth $@"), makefile);

		// An override folder replaces only the transform files it holds.
		File override = dir.resolve("xsl").toFile();
		override.mkdirs();
		FileWriter w = new FileWriter(new File(override, "makefile.xsl"));
		w.write("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:output method=\"text\"/><xsl:param name=\"name\"/>"
				+ "<xsl:template match=\"/\">all: <xsl:value-of select=\"$name\"/></xsl:template></xsl:stylesheet>");
		w.close();
		// The folder holds only makefile.xsl, so the Makefile comes from that stylesheet with name
		// bound to motif, while motif.cpp still comes from the built-in transforms.
		option("override-path").setValue(override);
		generate(new File("examples/motif.uiml"), out);
		assertEquals("all: motif", read(new File(out, "Makefile")));
		assertTrue(read(new File(out, "motif.cpp")).contains("xmPushButtonWidgetClass"));
	}

	@Test
	void aPartOutsideTheVocabularyIsLeftOutWithItsChildren() throws Exception {
		File uiml = dir.resolve("unknown.uiml").toFile();
		FileWriter w = new FileWriter(uiml);
		// Sketchpad is outside the vocabulary, so pad and its child cell are dropped, while its
		// sibling ok is still created under form.
		w.write("<uiml><interface><structure><part id=\"form\" class=\"Form\">"
				+ "<part id=\"pad\" class=\"Sketchpad\"><part id=\"cell\" class=\"Label\"/></part>"
				+ "<part id=\"ok\" class=\"PushButton\"/></part></structure></interface>"
				+ "<peers><presentation base=\"Motif_1.2_Soltano_1.0\"/></peers></uiml>");
		w.close();
		generate(uiml, dir.toFile());
		String cpp = read(new File(dir.toFile(), "unknown.cpp"));
		assertTrue(cpp.contains("/* part \"pad\": class \"Sketchpad\" is not in the Motif vocabulary; left out with its children */"), cpp);
		assertFalse(cpp.contains("w_cell"), cpp);
		assertTrue(cpp.contains("Widget w_ok = XtVaCreateManagedWidget(\"ok\", xmPushButtonWidgetClass, w_form, NULL);"), cpp);
	}
}
