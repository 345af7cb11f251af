/*
 * Stores Serializable objects with Java object streams, either in a file or as Base64 text. The
 * readers return null on any failure and the writers only print the error, so callers check for
 * null and must read back the same classes they wrote.
 */
package com.example.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.util.Base64;

/**
 * Java serialization of Serializable objects to a file, or to a Base64 string for
 * SharedPreferences.
 */
public class SerializeUtils {

	/** Reads the object stored in the file; null when it is missing or unreadable. */
	public static Object deserialization(String filePath) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(filePath));
			// Any exception, from a missing file to a class that no longer matches, ends here and
			// returns null.
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			// Closing in finally releases the file after both success and failure; an error on
			// close is dropped.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** Writes obj to the file, replacing it. */
	public static void serialization(String filePath, Object obj) {
		ObjectOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file before the object is written.
			out = new ObjectOutputStream(new FileOutputStream(filePath));
			out.writeObject(obj);
		} catch (Exception e) {
			// A failed write is only printed; the caller is not told.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** obj serialized and Base64 encoded; null when it cannot be serialized. */
	public static String Object2String(Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(obj);
			// Closing flushes the object stream's buffer into bos; reading toByteArray before this
			// could miss bytes.
			out.close();
			// Base64.DEFAULT inserts line breaks, which the decode in String2Object accepts.
			return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The object of a string made by Object2String; null when it cannot be read. */
	public static Object String2Object(String str) {
		try {
			// Text that Object2String did not make fails here or in readObject, and the method
			// returns null.
			byte[] bytes = Base64.decode(str, Base64.DEFAULT);
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
