package com.soltano.codegen.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * FileCrypter is used to write files to disk and read them from disk.
 * The file passed in is encoded by taking the bitwise inverse of each byte.
 */
public class FileCrypter {


    public FileCrypter() {
    }

    /**
   * Decrypt is designed to return an input stream without ever writing the file
   */
  public InputStream decrypt (String input) throws Exception {
    BufferedInputStream in = null;
    try {
        File test = new File(input);
       int size = (int) test.length();
        InputStream ois = new FileInputStream (test);
        in = new BufferedInputStream(ois);
    }
    catch (FileNotFoundException fe) {
      System.out.println("The input source '" + input + "'was not found");
      throw fe;
	}
    try {
        ByteArrayOutputStream bout = new ByteArrayOutputStream(1000);
        int  b= -1;

        while (((b = in.read()) != -1)) {

	    bout.write((byte) ~b);
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
	return bin;

    } catch (Exception ex) {
      System.out.println("Error reading/writing streams");
      throw ex;
    }

  }


  /**
   * Encrypt is used to encrypt a file using a reversed bit process and save the encrypted file
   *  to another file name(possibly the first).
   */
  public void encrypt(String input, String output) throws Exception {
       BufferedInputStream in = null;
       try {
           InputStream ois = new FileInputStream (input);
           in = new BufferedInputStream(ois);
       }
       catch (FileNotFoundException fe) {
         System.out.println("The input source was not found");
         throw fe;
       }
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(output));
       int  b= -1;
      try {
           while (((b = in.read()) != -1)) {
               b = ~b;
               out.write(b);
           }
           in.close();
           out.close();
      } catch (Exception ex) {
         System.out.println("Error reading/writing files");
      }
  }

  /**
   * Writes the given string to disk as a reversed bit stream.
   */
  public void writeEncrypt(String sbFile, String output) throws Exception {
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(output));
       int  b= -1;
      try {
           for (int i = 0; i < sbFile.length(); i++) {
             b = sbFile.charAt(i);
               b = ~b;
               out.write(b);
           }
	   out.close();
      } catch (Exception ex) {
         System.out.println("Error reading/writing files");
      }
   }

     /**
   * writeFile static method accepts an incoming InputStream and writes it to
     * the fileName passed into it.
   */
     public static void writeFile(InputStream is, String fileName) throws Exception {
	 FileOutputStream fos = null;
    	 try {
        	 InputStreamReader isr = new InputStreamReader(is);
	         fos = new FileOutputStream(fileName);

	         //read until we hit the end of the stream
	         int tmpInt = -1;
	         while((tmpInt = is.read()) != -1) {
	             fos.write(tmpInt);
     		      }
        	 // now we can close these streams

	         fos.close();
	         isr.close();
      	 } catch(IOException ioe) {
	         System.out.println("IO Exception: " + ioe);
	         throw ioe;
    	 }
     }

  /**
   * readFile static method reads a text file line by line into a StringBuffer
   */
  public static StringBuffer readFile(String fileName) throws Exception {
      String test=null;
      StringBuffer tmpbuf = new StringBuffer();
	  try {
	    BufferedReader in = new BufferedReader(new FileReader(fileName));
	    test = in.readLine();
	    while(test != null) {
		tmpbuf.append(test);
		tmpbuf.append("\n");
		test = in.readLine();
          }
	    in.close();
	  }
      catch(IOException e) {
		 System.out.println("Error reading in start up File.\nException: " + e);
		 throw e;
	  }
    return tmpbuf;
  }
}// end FileCrypter
