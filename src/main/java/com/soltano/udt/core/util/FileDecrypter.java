package com.soltano.udt.core.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

/**
 * A very simplistic file decrypter class.  
 * 
 * <code>String input = "../cache/sampleapp.jar";</code><br>
 * <code>FileDecrypter decrypter = new FileDecrypter();</code><br>
 * <code>InputStream stream = decrypter.decrypt( input );</code><br>
 * <code>JarFile jf = new JarFile( stream );</code><br>
 */
public class FileDecrypter
{

	/**
	 * Decrypts a given file and returns the InputStream.
	 *
	 * @param input String URL of the file to decrypt.
	 * @return InputStream Decoded input stream.
	 */
	public InputStream decrypt(String input) throws Exception
	{
		BufferedInputStream reader = null;
		try
		{
			// The input is parsed as a URL and only its path part is used as a local file, so only
			// "file:" style URLs reach an existing file.
			File file = new File(new URL(input).getFile());
			file.length();
			reader = new BufferedInputStream(new FileInputStream(file));
		}
		catch (FileNotFoundException exc)
		{
			throw exc;
		}

		try
		{
			// The whole file is read into memory before anything is returned, so memory use grows
			// with file size.
			ByteArrayOutputStream outputBytes = new ByteArrayOutputStream(1000);
			int nextByte;
			while ((nextByte = reader.read()) != -1)
			{
				// each byte is stored bitwise inverted
				outputBytes.write((byte) ~nextByte);
			}

			// Reverses the per-byte inversion applied to the stored file, for example a stored
			// 0x00 becomes 0xFF.
			ByteArrayInputStream inputBytes = new ByteArrayInputStream(outputBytes.toByteArray());
			return inputBytes;
		}
		catch (Exception exc)
		{
			System.err.println("Decryption error reading/writing streams");
			throw exc;
		}
		finally
		{
			reader.close();
		}
	}

}
