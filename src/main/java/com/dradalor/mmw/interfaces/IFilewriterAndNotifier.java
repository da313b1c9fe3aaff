/*
 * Zips the listed files into the given file. Callers must handle interruption, because writeToFile
 * declares InterruptedException.
 */
package com.dradalor.mmw.interfaces;

import java.io.File;
import java.util.List;

public interface IFilewriterAndNotifier {

    void writeToFile (File zipFile, List<String> filesToZip) throws InterruptedException;
}
