package com.soltano.codegen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Code generation behind the licence check that Codegen.generateCode makes first: the target
 * named in config/codegen.xml, loaded through Codegen, with the steps generateCode takes after
 * the check (transformIfNeeded, then the target's generateCode).
 */
class CodegenTest {

	static {
		if (System.getProperty("LIQUIDUI") == null)
			System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
	}

	static final ProgressMonitor MONITOR = new ProgressMonitor() {
		public boolean statusUpdate(int progress, String info) {
			return false;
		}
	};

	@TempDir
	Path dir;

	static ITarget target(String name) throws Exception {
		Method m = Codegen.class.getDeclaredMethod("getTarget", String.class);
		m.setAccessible(true);
		return (ITarget) m.invoke(null, name);
	}

	/** What Codegen.generateCode does once the licence check has passed. */
	static void generate(File uiml, File out) throws Exception {
		ITarget target = target("Motif");
		Method m = Codegen.class.getDeclaredMethod("transformIfNeeded", File.class, ITarget.class);
		m.setAccessible(true);
		target.generateCode((File) m.invoke(null, uiml, target), out, MONITOR);
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@AfterEach
	void resetOptions() throws Exception {
		AbstractOption[] options = Codegen.getOptions("Motif");
		for (int i = 0; i < options.length; i++)
			options[i].setValueInternal(null);
	}

	@Test
	void generatesMotifSourceAndMakefileThatBuildWithMotif() throws Exception {
		assertArrayEquals(new String[] {"Motif"}, Codegen.getTargets());
		assertThrows(UnsupportedTargetException.class, () -> Codegen.getOptions("Qt"));
		assertFalse(target("Motif").supportsPreview());

		File out = dir.toFile();
		generate(new File("examples/motif.uiml"), out);
		String cpp = read(new File(out, "motif.cpp"));
		assertTrue(cpp.contains("Widget w_ok = XtVaCreateManagedWidget(\"ok\", xmPushButtonWidgetClass, w_form,"), cpp);
		assertTrue(cpp.contains("XtVaTypedArg, XmNlabelString, XmRString, \"Your \\\"name\\\":\""), cpp);
		assertTrue(cpp.contains("XtVaSetValues(w_main, XmNworkWindow, w_form, NULL);"), cpp);
		assertTrue(read(new File(out, "Makefile")).contains("LIBS     = -lXm -lXt -lX11"));

		Assumptions.assumeTrue(new File("/usr/include/Xm/Xm.h").exists(), "Motif headers (libmotif-dev) not installed");
		ProcessBuilder make = new ProcessBuilder("make", "XRTHOME=").directory(out).redirectErrorStream(true);
		Process p = make.start();
		String log = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, p.waitFor(), log);
		assertTrue(new File(out, "motif").canExecute(), log);
	}

	@Test
	void transformsAGenericDocumentToTheMotifVocabularyFirst() throws Exception {
		File out = dir.toFile();
		generate(new File("examples/generic.uiml"), out);
		String cpp = read(new File(out, "generic.cpp"));
		assertTrue(cpp.contains("Widget w_Frame = toplevel;"), cpp);
		assertTrue(cpp.contains("Widget w_HelloButton = XtVaCreateManagedWidget(\"HelloButton\", xmPushButtonWidgetClass, w_Panel,"), cpp);
		assertTrue(cpp.contains("XmNlabelString, XmRString, \"Say hello\""), cpp);
	}

	@Test
	void xrtOptionsAndOverriddenTransformsShapeTheMakefile() throws Exception {
		File out = dir.resolve("out").toFile();
		generate(new File("examples/motif.uiml"), out);
		String makefile = read(new File(out, "Makefile"));
		assertTrue(makefile.contains("XRTLIBS  = -L$(XRTHOME)/lib"), makefile);
		assertFalse(makefile.contains("xrt_auth"), makefile);

		CommandLineUITest.option("xrt-lib").setValue("static");
		CommandLineUITest.option("xrt-auth").setValue(Boolean.TRUE);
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
		CommandLineUITest.option("override-path").setValue(override);
		generate(new File("examples/motif.uiml"), out);
		assertEquals("all: motif", read(new File(out, "Makefile")));
		assertTrue(read(new File(out, "motif.cpp")).contains("xmPushButtonWidgetClass"));
	}

	@Test
	void aPartOutsideTheVocabularyIsLeftOutWithItsChildren() throws Exception {
		File uiml = dir.resolve("unknown.uiml").toFile();
		FileWriter w = new FileWriter(uiml);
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
