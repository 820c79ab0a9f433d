/*
 * Serves 5000 known bytes from a local HTTP server and checks that both download methods return
 * them unchanged. It then checks failures: after a transfer cut at 100 bytes, or once the server
 * has stopped, the in-memory download returns a single zero byte. Once the server has stopped, the
 * file download returns false.
 */
package com.zenvevan.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class GetImageFromURLTest {

	@Test
	public void imageFromUrl() throws Exception {
		final byte[] image = new byte[5000];
		// The bytes repeat the low eight bits of the index, so a dropped or shifted byte shows up
		// as a mismatch.
		for (int i = 0; i < image.length; i++)
			image[i] = (byte) i;
		// Port 0 lets the system choose a free port, read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo.png", exchange -> {
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		});
		server.createContext("/cut.png", exchange -> {
			// Length 0 sends the body chunked with no declared size; the handler then throws
			// before the final chunk, so the client's read fails partway.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(image, 0, 100);
			exchange.getResponseBody().flush();
			throw new IOException("connection cut mid-transfer");
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
		File file = File.createTempFile("logo", ".png");
		file.deleteOnExit();
		try {
			assertTrue(GetImageFromURL.getImageFromUrl(url, file.getPath()));
			assertArrayEquals(image, Files.readAllBytes(file.toPath()));
			assertArrayEquals(image, GetImageFromURL.getImageDataFromUrl(url));
			// A one-element zero array is what the in-memory download returns when the transfer
			// fails.
			assertArrayEquals(new byte[1], GetImageFromURL.getImageDataFromUrl(url.replace("logo", "cut")));
		} finally {
			server.stop(0);
		}

		// With the server stopped the connection is refused, and the file download reports false
		// instead of throwing.
		assertFalse(GetImageFromURL.getImageFromUrl(url, file.getPath()));
		assertArrayEquals(new byte[1], GetImageFromURL.getImageDataFromUrl(url));
	}
}
