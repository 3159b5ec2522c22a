package com.hp.lft.testexporttool.internal;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XmlFileExtractor {
	// Create once and use many
	static final Logger logger = LogManager.getLogger(XmlFileExtractor.class);
	
	public static String getXmlFilePath(String filePath) {
		logger.traceEntry(filePath);
		File file = new File(filePath);				// For example: C:\Dir1\SampleDll.dll
		
		String fileName = file.getName();			// Get the file name: SampleDll.dll
		// Only the last extension is removed: "a.b.dll" becomes "a.b". A name without a dot stays
		// as it is.
		String fileNameWithoutExt = fileName.replaceFirst("[.][^.]+$", ""); // Remove the extension: SampleDll
		File folder = file.getParentFile();							// Get the parent folder: C:\Dir1\		
		File targetFile = new File(folder, fileNameWithoutExt+".xml");	// Create file reference: C:\Dir1\SampleDll.xml
		
		String targetPath;
		try {
			// Falls back to the absolute path if resolving the canonical path fails.
			targetPath = targetFile.getCanonicalPath();
		} catch (IOException e) {
			targetPath = targetFile.getAbsolutePath();
		}
		
		logger.traceExit(targetPath);
		return targetPath;
	}
}
