package com.soltano.parser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *  This class contains static methods for finding a given file, given
 *  a location.
 */

public abstract class FileFinder
{

  /**
   * Return the URL of the full containing directory of a filename.  A
   * filename that is not a URL is resolved against the current
   * directory first.  Null is returned if no valid URL can be built.
   */
  public static URL getDirectory(String filename)
  {
    // A string that already parses as a URL is used as-is. Any other string is taken as a path
    // relative to the current working directory.
    URL directoryURL = null;

    try {
      directoryURL = new URL(filename);
    } catch (MalformedURLException e) {
      try {
        File tempFile = (new File(filename)).getAbsoluteFile();
        directoryURL = tempFile.toURL();
      } catch (MalformedURLException e2) {
        System.err.println("Error:  Malformed URL:");
        System.err.println("        " + filename);
        return null;
      }
    }

    if (directoryURL != null)
      try {
        // Resolving "." against the URL drops the last path segment, e.g. file:/a/b/c.uiml becomes
        // file:/a/b/.
        return (new URL(directoryURL, "."));
      } catch (MalformedURLException e3) {
        System.err.println("Error:  Malformed URL:");
        System.err.println("        This error should never occur.");
        return null;
      }

    // We should never get here, but just in case...
    return directoryURL;
  }



  /**
   * Get the corresponding valid URL for a String representation of the
   * path to the file that this interface definition references.  This
   * method looks for the file relative to the current (working)
   * directory.
   */
  public static URL findFile(String filename) throws FileNotFoundException
  {
    URL current;

    try {
      // The current directory is given as a relative File, and findHelper resolves the filename
      // against its URL.
      current = (new File(".")).toURL();
      return(findHelper(current, filename));
    } catch (MalformedURLException e) {
      System.err.println("Error:  Malformed URL:");
      System.err.println("        " + filename);
      throw new FileNotFoundException("Could not find the specified file");
    } catch (FileNotFoundException e) {
      System.err.println("Error:  Could not find the following file:");
      System.err.println("        " + e.getMessage());
      throw new FileNotFoundException("Could not find the specified file");
    }
  }



  /**
   * Get the corresponding valid URL for a String representation of the
   * path to the file that this interface definition references.  This
   * method first looks for the file relative to the specified
   * directory; if it isn't found there, then we look for it relative
   * to the current (working) directory.
   */
  public static URL findFile(String filename, URL directory)
                                                throws FileNotFoundException
  {
    URL current;

    // A null directory falls back to searching only the current directory.
    if (directory == null) {
      return (findFile(filename));
    }

    try {
      return(findHelper(directory, filename));
    } catch (MalformedURLException e) {
      System.err.println("Error:  Malformed URL:");
      System.err.println("        " + filename);
      throw new FileNotFoundException("Could not find the specified file");
    } catch (FileNotFoundException e) {
      // Try looking in the current working directory instead of the
      // directory the calling file is in.
      try {
        current = (new File(".")).toURL();
        return(findHelper(current, filename));
      } catch (MalformedURLException e2) {
        System.err.println("Error:  Malformed URL:");
        System.err.println("        " + filename);
        throw new FileNotFoundException("Could not find the specified file");
      } catch (FileNotFoundException e2) {
        // Both messages carry the location that was tried. When the two lookups resolve to the
        // same place, it is printed only once.
        String file1 = e.getMessage();
        String file2 = e2.getMessage();

        // Print the error(s), then throw an exception

        if (file1.equals(file2)) {
          System.err.println("Error:  Could not find the following file:");
          System.err.println("        " + file1);
        } else {
          System.err.println("Error:  Could not find the following file (in any of these places):");
          System.err.println("        " + file1);
          System.err.println("        " + file2);
        }

        // Callers receive a generic message; the actual locations tried appear only on stderr.
        throw new FileNotFoundException("Could not find the specified file");
      }
    }
  }




  private static URL findHelper(URL directory, String filename)
                      throws MalformedURLException, FileNotFoundException
  {
    URL locationURL = null;
    File locationFile;

    try {
      // First try filename as an absolute or relative URL
      locationURL = new URL(directory, filename);
      // Opening and closing the stream is how the URL is checked for existence. Any IOException is
      // turned into FileNotFoundException carrying that URL.
      locationURL.openStream().close();
      return (locationURL);
    } catch (MalformedURLException e) {
      // Filename was not a valid URL, so try it as a file
      // (absolute or relative)
      if (filename == null)
        throw new FileNotFoundException("<null filename>");
      // The file fallback uses the bare filename against the working directory and ignores the
      // directory argument.
      locationFile = new File(filename);
      if (locationFile.exists())
        return (locationFile.toURL());
      else
        throw new FileNotFoundException(locationFile.toURL().toExternalForm());
    } catch (IOException e) {
      // locationURL is always set at this point, because only the URL constructor can throw
      // MalformedURLException before it is assigned.
      throw new FileNotFoundException(locationURL.toExternalForm());
    }
  }

}
