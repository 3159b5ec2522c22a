package com.hp.lft.testexporttool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The usage manual, kept as a text resource beside this class.
 */
class Usage {
	private static final String MANUAL_RESOURCE = "usage.txt";

	static String getManual() throws IOException {
		try (InputStream stream = Usage.class.getResourceAsStream(MANUAL_RESOURCE)) {
			if (stream == null) {
				throw new FileNotFoundException(MANUAL_RESOURCE);
			}
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
