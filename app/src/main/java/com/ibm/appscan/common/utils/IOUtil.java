package com.ibm.appscan.common.utils;

import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * IO related utilities.
 * 
 */
public class IOUtil
{
	private static final int BUFFER_SIZE = 4096;

	/**
	 * Write a file to an output stream.
	 * 
	 * @param file the file to write
	 * @param output the stream to write to
	 * @throws IOException if there was an error reading from the file or writing to the output
	 */
	public static void write(File file, OutputStream output) throws IOException
	{
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
		int len = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		
		try
		{
			while ((len = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, len);
			}
		}
		finally
		{
			close(input);
		}
	}

	/**
	 * Write a stream to a file.
	 * 
	 * @param input  the stream to get data from
	 * @param file   the file to write to
	 * @return the number of bytes written
	 * @throws IOException if there was an error reading from the input or writing from the file
	 */
	@SuppressSecurityTrace
	public static long write(InputStream input, File file) throws IOException
	{
		return write(input, file, false);
	}

	/**
	 * Write a stream to a file.
	 * 
	 * @param input  the stream to get data from
	 * @param file   the file to write to
	 * @param append true to append to the end of the file, false to overwrite the file
	 * @return the number of bytes written
	 * @throws IOException if there was an error reading from the input or writing from the file
	 */
	@SuppressSecurityTrace
	public static long write(InputStream input, File file, boolean append) throws IOException
	{
		BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file, append));
		long bytesWritten = 0;
		int len = 0;
		byte[] buffer = new byte[BUFFER_SIZE];
		try
		{
			while ((len = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, len);
				bytesWritten += len;
			}
			output.flush();
			return bytesWritten;
		}
		finally
		{
			close(output);
		}
	}
	
	/**
	 * Write a string to a file.
	 *
	 * @param string the string to write
	 * @param file the file to write to
	 * @throws IOException if a file operation fails
	 */
	public static void write(String string, File file) throws IOException
	{
		write(string, file, false);
	}

	/**
	 * Write a string to a file.
	 * 
	 * @param string the string to write
	 * @param file   the file to write to
	 * @param append true to append to end of the file, false to overwrite the file
	 * @throws IOException if a file operation fails
	 */
	public static void write(String string, File file, boolean append) throws IOException
	{
		write(new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8)), file, append);
	}

	/**
	 * Write a set of strings to a file.
	 * 
	 * @param strings the strings
	 * @param file    the file to write to
	 * @throws IOException if a file operation fails
	 */
	public static void write(Set<String> strings, File file) throws IOException
	{
		StringBuffer str = new StringBuffer();
		for (String s : strings)
		{
			str.append(s);
			str.append(System.getProperty("line.separator"));
		}
		write(str.toString(), file);
	}
	
	/**
	 * Write a list of strings to a file.
	 * The strings are separated by line separatos
	 * 
	 * @param strings the strings to write
	 * @param file the file to write to
	 * @throws IOException if a file operation fails
	 */
	public static void write(List<String> strings, File file) throws IOException
	{
		StringBuffer str = new StringBuffer();
		for (String s : strings)
		{
			str.append(s);
			str.append(System.getProperty("line.separator"));
		}
		write(str.toString(), file);
	}
	
	/**
	 * Read a file and return its content as a string array.
	 * 
	 * @param file the file to be read
	 * @return ArrayList of file content per line
	 * @throws IOException if a file error occurs
	 */
	public static ArrayList<String> readFileIntoStringArray(File file) throws IOException
	{
		ArrayList<String> ret = new ArrayList<String>();
		for (String s : readFileIntoString(file).split("[\\r\\n]+"))
			ret.add(s);
		return ret;
	}
	
	/**
	 * Read a file and return its content as a sorted string array.
	 * 
	 * @param file the file to be read
	 * @return ArrayList of file content per line
	 * @throws IOException if a file error occurs
	 */
	public static ArrayList<String> readFileIntoSortedArray(File file) throws IOException
	{
		ArrayList<String> ret = readFileIntoStringArray(file);
		Collections.sort(ret);
		return ret;
	}
	
	/**
	 * Read a file and return its content as a single string.
	 * 
	 * @param file the file to be read
	 * @return the string content of the file
	 * @throws IOException if a file error occurs
	 */
	public static String readFileIntoString(File file) throws IOException
	{
		return new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())), StandardCharsets.UTF_8);
	}

	/**
	 * Copies a file or a directory and its subdirectories.
	 * 
	 * @param source the source file
	 * @param dest the destination file
	 * @throws IOException if an error occurs copying the file
	 */
	public static void copy(File source, File dest) throws IOException
	{
		if (source.isDirectory())
		{
			if (!dest.exists())
				dest.mkdirs();
			for (File child : source.listFiles())
			{
				copy(child, new File(dest, child.getName()));
			}
		}
		else
		{
			FileInputStream input = null;
			FileOutputStream output = null;
			try
			{
				input = new FileInputStream(source);
				FileChannel sourceChannel = input.getChannel();
				output = new FileOutputStream(dest);
				FileChannel destChannel = output.getChannel();
				long size = source.length();
				long position = 0;
				while (position < size)
				{
					long count = sourceChannel.transferTo(position, size - position, destChannel);
					if (count <= 0)
						break;
					position += count;
				}
			}
			finally
			{
				close(input);
				close(output);
			}
		}
	}

	/**
	 * Safely close a Closable. Any exceptions are ignored. Null input is handled gracefully.
	 * 
	 * @param closeable the closable.
	 */
	public static void close(Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException e)
			{
				// Close failures are ignored
			}
		}
	}
	
	/**
	 * Get the number of files of a specific type within a directory.
	 * 
	 * @param dir The directory to search for files.
	 * @param ext The extension of the speciffic type of file to count.
	 * @return The number of files of the specific type.
	 */
	public static int getFileCountInDirForExtension(File dir, String ext)
	{
		int ret = 0;
		
		if (dir.isDirectory())
		{
			for (File f : dir.listFiles())
			{
				ret += getFileCountInDirForExtension(f, ext);
			}
		}
		else if (dir.getName().endsWith(ext.startsWith(".")?ext:"."+ext))
		{
			ret++;
		}
		
		return ret;
	}
}
