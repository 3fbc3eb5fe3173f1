package au.com.valdaria.io;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

/**
 * Provides an interface for reading and saving files in the {@link Context} of
 * an application.
 * 
 * 
 */
public class FileIO {

	/**
	 * Opens and writes a file in the application directory. The file is not
	 * allowed to be read or written by other {@link Context}.
	 * 
	 * @param fileName
	 *            the name of the file to open. Must not contain path
	 *            separators.
	 * @param filedata
	 *            the file data in the form of a {@link String} that is written
	 *            in the file
	 */
	public void writeFileToInternalStorage(Context context, String fileName, String filedata) {
		// MODE_PRIVATE replaces any existing file with that name rather than appending to it.
		BufferedWriter bufferedWriter = null;
		// Failures are only printed, so the caller cannot tell whether the write succeeded.
		try {
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput(fileName, Context.MODE_PRIVATE)));
			bufferedWriter.write(filedata);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing flushes the writer's buffer. Without it the last chunk of text may never
			// reach the file.
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads a file that is stored locally on the {@link Context}.
	 * 
	 * @param context
	 * 
	 * @param fileName
	 *            {@link String} value that represents a locally stored file
	 *            name.
	 * 
	 * @return {@link String} representing the file. Empty {@link String} if it
	 *         fails to read the file.
	 */
	public String readFileFromInternalStorage(Context context, String fileName) {
		String newLine = System.getProperty("line.separator");
		BufferedReader reader = null;
		StringBuffer fileContent = new StringBuffer();
		// A missing or unreadable file gives the same empty string as an empty file.
		try {
			reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
			String line = null;
			// readLine strips "\n" and "\r\n". Each line is rejoined with the platform separator,
			// so the result always ends with one even if the file did not.
			while ((line = reader.readLine()) != null) {
				fileContent.append(line + newLine);
			}
		} catch (Exception e) {
			Log.d(this.getClass().getName(), "Error while loading file " + fileName, e);
		}
		finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e(this.getClass().getName(), "Error while loading file " + fileName, e);
				}
			}
		}
		return fileContent.toString();
	}

	/**
	 * Writes an object to a file in the {@link Context}. The file is private
	 * to the application.
	 * 
	 * @param context
	 *            the {@link Context} that the object will be written to.
	 * @param outObject
	 *            the object that will be written to the {@link Context}.
	 * @param fileName
	 *            the name of the file that the object will be saved as. see
	 *            {@link Context#openFileOutput}
	 */
	public static void writeObject(Context context, Object outObject, String fileName) {
		FileOutputStream fos = null;
		try {
			// Replaces any existing file of that name. Errors are only logged.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(outObject);
		} catch (Exception e) {
			// error while saving
			Log.e(FileIO.class.getName(), "Error while saving file : " + fileName, e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Reads a file that stored in a {@link Context}.
	 * 
	 * @param context
	 *            the {@link Context} from which file will be read.
	 * @param fileName
	 *            the name of the file.
	 * @return the object that was saved in the file. Null will be returned if
	 *         there is an exception while reading the file.
	 */
	public static Object readObject(Context context, String fileName) {
		FileInputStream fis = null;
		ObjectInputStream is = null;
		Object outObj = null;
		try {
			fis = context.openFileInput(fileName);
			is = new ObjectInputStream(fis);
			// Null is returned on any failure, which cannot be told apart from a stored null
			// object.
			outObj = is.readObject();
		} catch (Exception e) {
			Log.e(FileIO.class.getName(), "Error while reading file: " + fileName, e);
		} finally {
			try {
				// Closing the object stream also closes fis, so the second close has no further
				// effect.
				if (is != null) {
					is.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception ex) {
			}

		}
		return outObj;
	}

	/**
	 * Gets all the files that the application using the context currently has.
	 * 
	 * @param applicationContext
	 * @return a list of file names.
	 */
	public String[] listFiles(Context applicationContext) {
		String[] fileNames = null;
		if (applicationContext == null) {
			// A null context yields an empty array. Otherwise File.list may still return null if
			// the directory cannot be read.
			fileNames = new String[0];
		} else {
			File directoryFile = applicationContext.getFilesDir();
			fileNames = directoryFile.list();
		}
		return fileNames;
	}

	/**
	 * Deletes a file from the local storage
	 * 
	 * @param applicationContext
	 *            - the {@link Context} to find the file.
	 * @param key
	 *            - name of the file that needs to be removed.
	 */
	public void deleteFile(Context applicationContext, String key) {
		// key is joined onto the files directory as a relative path. A file that cannot be deleted
		// only produces a debug log.
		File file = new File(applicationContext.getFilesDir().getPath() + File.separatorChar + key);
		boolean isFileDeleted = file.delete();
		if (!isFileDeleted) {
			Log.d(this.getClass().getName(), "File not deleted : " + key);
		}
	}
}
