/*
 * Decodes a file named by a URL string by inverting each byte with XOR 0xFF, the same step
 * FileCrypter applies. The whole result is returned as an in-memory stream, so a file written by
 * FileCrypter.encrypt comes back as its original bytes.
 */
package com.soltano.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

public class FileDecrypter {

    
    public InputStream decrypt(String input) throws Exception {
        BufferedInputStream reader;

        try {
            // Only the part returned by URL.getFile is used as a local path, so input must be a
            // URL such as file:/dir/name; a malformed string throws MalformedURLException.
            File file = new File(new URL(input).getFile());
            file.length();
            reader = new BufferedInputStream(new FileInputStream(file));
        }
        catch (FileNotFoundException e) {
            throw e;
        }


        try {
        	int nextByte;
        	ByteArrayOutputStream outputBytes = new ByteArrayOutputStream (1000);
        	while ((nextByte = reader.read()) != -1) {
        		nextByte = (nextByte^0xFF);

        		outputBytes.write((byte)nextByte);
        	}
           ByteArrayInputStream inputBytes = new ByteArrayInputStream(outputBytes.toByteArray());


           return inputBytes;
       }
       catch (Exception e) {
           System.out.println("Error reading/writing streams");
           throw e;
       } 

   }
}
