/*
 * Reads and writes files whose bytes are each inverted with XOR 0xFF. Inverting twice restores a
 * byte, so what encrypt or writeEncrypt writes, decrypt turns back into the original bytes held in
 * memory. writeFile and readFile are plain helpers that copy a stream to a file and read a text
 * file into a buffer.
 */
package com.soltano.util;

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

public class FileCrypter {

    public InputStream decrypt(String input) throws Exception {
        BufferedInputStream reader;

        try {
            File file = new File(input);
            file.length();
            reader = new BufferedInputStream(new FileInputStream(file));
        }
        catch (FileNotFoundException e) {
            System.out.println("The input source '"+input+"'was not found");
            throw e;
        }


        try {
        	int nextByte;
            // The whole decoded file is held in memory; 1000 is only the starting capacity and the
            // buffer grows as needed.
            ByteArrayOutputStream outputBytes = new ByteArrayOutputStream (1000);
            while ((nextByte = reader.read()) != -1) {
                // For example, 0x41 becomes 0xBE, and 0xBE becomes 0x41 again on the next pass.
                nextByte = (nextByte^0xFF);

                outputBytes.write((byte)nextByte);
            }
           // The decoded bytes are returned as an in-memory stream, so the caller reads them
           // without touching the file again.
           ByteArrayInputStream inputBytes = new ByteArrayInputStream(outputBytes.toByteArray());


            return inputBytes;
        }
        catch (Exception e) {
            System.out.println("Error reading/writing streams");
            throw e;
        }

    }


    public void encrypt(String input, String output) throws Exception {
        BufferedInputStream reader;
        BufferedOutputStream writer;
        try {
            reader = new BufferedInputStream(new FileInputStream(input));
        }
        catch (FileNotFoundException e) {
            System.out.println("The input source was not found");
            throw e;
        }
        // The output is opened outside the try, so a failure to create it propagates to the caller
        // instead of being printed.
        writer = new BufferedOutputStream (new FileOutputStream(output));

        try {
        	int nextByte;
            while ((nextByte = reader.read()) != -1) {
                int invertByte = nextByte^0xFF;
                writer.write(invertByte);
            }
            reader.close();
            writer.close();
        }
        catch (Exception e) {
            System.out.println("Error reading/writing files");
        }

    }


    /**
     * Encodes a string rather than a file, writing one inverted byte per char.
     */
    public void writeEncrypt(String sbFile, String output)throws Exception{
        BufferedOutputStream writer;

        writer = new BufferedOutputStream (new FileOutputStream(output));

        try {

            for(int i=0; i<sbFile.length(); i++) {
                // write(int) keeps only the low eight bits, so only chars 0 to 255 come back
                // unchanged after decryption; for example 'A' (0x41) is written as 0xBE.
                int invertByte = sbFile.charAt(i)^0xFF;
                writer.write(invertByte);
            }
            writer.close();
        }
        catch (Exception e) {
            System.out.println("Error reading/writing files");
        }

    }


    public static void writeFile(InputStream is, String fileName) throws Exception{
        try
        {
            InputStreamReader isr = new InputStreamReader (is);
            FileOutputStream fos = new FileOutputStream(fileName);
            int tmpInt=-1;
            // Copies byte by byte straight from is; the InputStreamReader is never read and only
            // serves to close the underlying stream afterwards.
            while((tmpInt=is.read())!=-1){
                fos.write( tmpInt);

            }
            fos.close();
            isr.close();
        }
        catch (IOException ioe)
        {
            System.out.println("IO Exception: "+ioe);
            throw ioe;
        }

    }

    public static StringBuffer readFile(String fileName)throws Exception{
        BufferedReader in;
        String test=null;
        StringBuffer tmpbuf = new StringBuffer();
        try {
            in = new BufferedReader(new FileReader(fileName));
            test=in.readLine();
            while (test!=null) {
                tmpbuf.append(test);
                // readLine strips each line ending, so every line is rejoined with \n. The result
                // ends with a newline unless the file is empty.
                tmpbuf.append("\n");
                test=in.readLine();
            }
            in.close();
        } catch (IOException e) {
            System.out.println("Error reading in start up File.\nException: "+e);
            throw e;
        }
        return(tmpbuf);

    }
}
