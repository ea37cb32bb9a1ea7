/*
 * Finds a classpath resource as an InputStream and reads a stream in full into a byte array.
 */
package app.resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceUtils {
	public static InputStream openResource(String resourceName) {
		return openResource(resourceName, null);
	}

	/**
	 * Strips one leading slash, because ClassLoader lookups take names without it. It then tries
	 * the given loader, the thread's context loader (any error ignored), this class with an
	 * absolute path, and the system loader, and returns the first non-null stream, or null if
	 * every lookup misses.
	 */
	public static InputStream openResource(String resourceName, ClassLoader classLoader) {
		InputStream inputStream = null;
		resourceName = resourceName.startsWith("/") ? resourceName.substring(1) : resourceName;

		if (classLoader != null) {
			inputStream = classLoader.getResourceAsStream(resourceName);
			if (inputStream != null) return inputStream;
		}

		try {
			ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
			if (contextClassLoader != null) {
				inputStream = contextClassLoader.getResourceAsStream(resourceName);
			}
		} catch (Throwable ignored) {
		}

		if (inputStream == null) {
			inputStream = ResourceUtils.class.getResourceAsStream("/" + resourceName);
		}

		if (inputStream == null) {
			inputStream = ClassLoader.getSystemResourceAsStream(resourceName);
		}

		return inputStream;
	}

	/**
	 * Copies in 8192-byte chunks until read returns less than 1; the input stream is left open for
	 * the caller to close.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		byte[] bytes = new byte[8192];
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int count;

		while ((count = inputStream.read(bytes)) >= 1) {
			outputStream.write(bytes, 0, count);
		}

		outputStream.close();
		return outputStream.toByteArray();
	}
}
