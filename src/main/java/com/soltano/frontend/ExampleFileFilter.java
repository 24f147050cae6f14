package com.soltano.frontend;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for the browser's file chooser: it accepts directories and the files whose
 * extension is one of the registered extensions.
 */
public class ExampleFileFilter extends FileFilter {

  private Vector extensions = new Vector();
  private String description = null;

  /**
   * Creates a filter that accepts files with the given extension, for example "uiml".
   */
  public ExampleFileFilter(String extension) {
    addExtension(extension);
  }

  /**
   * Adds an extension to accept; the comparison with a file name is exact, so "uiml" and "UIML"
   * are separate extensions.
   */
  public void addExtension(String extension) {
    extensions.add(extension);
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean accept(File f) {
    if (f == null) return false;
    if (f.isDirectory()) return true;
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    if (dot < 0) return false;
    return extensions.contains(name.substring(dot + 1));
  }

  public String getDescription() {
    return description;
  }
}
