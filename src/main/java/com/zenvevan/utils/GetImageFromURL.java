/*
 * Fetches the bytes behind a URL, either into a file or into memory, copying in fixed-size chunks
 * until end of stream. Both methods report failure by printing a message, not by throwing.
 */
package com.zenvevan.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class GetImageFromURL {

	public static boolean getImageFromUrl(String urlPath, String destFilePath) {

		// write the contents from the URL to the destination file
		try (InputStream input = new URL(urlPath).openStream();
				OutputStream output = new FileOutputStream(destFilePath)) {

			byte[] buf = new byte[2048];
			int len;
			// If a read or write fails partway, the partially written file stays on disk and false
			// is returned.
			while ((len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
			}

		} catch (Exception e) {
			System.out.println("Error getting image from URL: " + e.getLocalizedMessage());
			return false;
		}
		return true;
	}

	// returns binary image data; a single zero byte on error
	public static byte[] getImageDataFromUrl(String urlPath) {

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		try (InputStream input = new URL(urlPath).openStream()) {
			byte[] buf = new byte[4096];
			
			int bytesRead = 0;
			// read returns 0 only for a zero-length buffer, so this loop ends at end of stream,
			// when read returns -1.
			while ((bytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, bytesRead);
			}

		} catch (Exception e) {
			System.out.println("Error getting image data from URL: " + e.getLocalizedMessage());
			// reset discards any partial data, so the error result is exactly one zero byte;
			// callers must test for length 1 with value 0.
			output.reset();
			byte[] badValue = new byte[1];
			output.write(badValue, 0, 1);
		}
		
		return output.toByteArray();
	}

}
