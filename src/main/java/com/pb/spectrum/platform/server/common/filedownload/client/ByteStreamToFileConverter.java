/*
 * Writes an input stream to a named file inside a directory, creating the directory when it is
 * absent and rejecting names that resolve outside it, then returns the written file.
 */
package com.pb.spectrum.platform.server.common.filedownload.client;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class ByteStreamToFileConverter {

	public File convert(InputStream input, String outputDirectory, String filename) throws Exception {
		File outputDir = new File(outputDirectory);
		if (!outputDir.exists() && !outputDir.mkdirs()) {
			throw new IOException("Unable to create output directory " + outputDir);
		}
		File outputFile = new File(outputDir, filename);
		// Canonical paths resolve .. segments and links, so a name such as ../x is rejected before
		// any byte is written.
		if (!outputFile.getCanonicalFile().toPath().startsWith(outputDir.getCanonicalFile().toPath())) {
			throw new IOException("Output file " + filename + " is outside output directory " + outputDir);
		}
		try (OutputStream output = new BufferedOutputStream(new FileOutputStream(outputFile))) {
			IOUtils.copy(input, output);
		}
		return outputFile;
	}

}
