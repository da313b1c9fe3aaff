/*
 * Turns log files whose lines were each encrypted with CryptoUtils.encrypt back into plain text,
 * in place. decryptDirectory walks a single directory level. It first extracts the first entry of
 * each .zip file into that directory. It then passes each .out file or extracted entry to decrypt,
 * which returns the decrypted lines as bytes. Those bytes go to a .tmp sibling that then replaces
 * the file.
 */
package com.draradex.crypto;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MyLogDecrypter {

    static final String TAG = "MyLogDecrypter";

    /**
     * When null, decrypt copies lines through unchanged.
     */
    String mCryptoKey;

    public MyLogDecrypter(String cryptoKey) {
        super();

        mCryptoKey = cryptoKey;
    }

    /**
     * Each line is decrypted on its own, since encrypt output holds no line breaks. A line that
     * fails padding is kept as read, while other errors from CryptoUtils.decrypt propagate. Every
     * output line ends with the platform line separator, and the writer uses the default charset.
     */
    public byte[] decrypt(File logFile) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {

            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(byteArrayOutputStream));
            BufferedReader bufferedReader = new BufferedReader(new FileReader(logFile));

            try {

                String tmpLogLine = null;

                while ((tmpLogLine = bufferedReader.readLine()) != null) {

                    String logLine = tmpLogLine;

                    if (mCryptoKey != null) {
                        logLine = CryptoUtils.decrypt(tmpLogLine, mCryptoKey);
                        if (logLine == null) {
                            logLine = tmpLogLine;
                        }
                    }

                    bufferedWriter.write(logLine);
                    bufferedWriter.newLine();

                }

                bufferedWriter.flush();

            } finally {
                bufferedReader.close();
                bufferedWriter.close();
            }

            return byteArrayOutputStream.toByteArray();

        } finally {
            byteArrayOutputStream.close();
        }
    }

    /**
     * A separator is appended before the prefix test so that a sibling such as /data/logs2 does
     * not pass as inside /data/logs; canonical paths resolve any .. parts of an entry name first.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    public void decryptDirectory(File directory) throws IOException {

        File[] files = directory.listFiles();

        // listFiles returns null when the path is not a readable directory, and that case is
        // treated as empty.
        int numFiles = (files != null) ? files.length : 0;
        int iFile;

        if (numFiles > 0) {

            for (iFile = 0; iFile < numFiles; ++iFile) {

                File file = files[iFile];
                String nameFile = file.getName();

                if (nameFile.endsWith(".out") || nameFile.endsWith(".zip")) {

                    if (nameFile.endsWith(".zip")) {

                        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));

                        try {

                        // Only the first entry of each archive is extracted. An empty archive is
                        // skipped, and the finally block below still closes its stream.
                        ZipEntry zipEntry = zipInputStream.getNextEntry();

                        if (zipEntry == null) {
                            continue;
                        }

                        String nameEntry = zipEntry.getName();

                        // From here on, file refers to the extracted entry, so the decryption
                        // below works on it and leaves the archive itself as is.
                        file = new File(directory, nameEntry);

                        if (!isInsideDirectory(directory, file)) {
                            zipInputStream.close();
                            throw new IOException("Zip entry outside of target directory: " + nameEntry);
                        }

                        FileOutputStream fileOutputStream = new FileOutputStream(file);

                        try {

                            byte[] buffer = new byte[1024 * 4];

                            for (;;) {

                                int numBytes = zipInputStream.read(buffer);

                                if (numBytes == -1) {
                                    break;
                                }

                                fileOutputStream.write(buffer, 0, numBytes);
                            }

                            fileOutputStream.flush();

                        } finally {
                            fileOutputStream.close();
                            zipInputStream.close();
                        }

                        } finally {
                            zipInputStream.close();
                        }
                    }

                    byte[] buffer = decrypt(file);

                    // Writing to a .tmp file first and then renaming it over the original means a
                    // failed write leaves the original untouched. In that case the tmp file is
                    // deleted and the loop moves on. A name ending in .tmp matches neither suffix,
                    // so leftovers are never processed.
                    File fileTmp = new File(directory, file.getName() + ".tmp");
                    FileOutputStream fileOutputStream = new FileOutputStream(fileTmp);

                    try {

                        fileOutputStream.write(buffer);

                        fileOutputStream.flush();

                        file.delete();

                        fileTmp.renameTo(file);

                    } catch (IOException e) {

                        fileTmp.delete();

                    } finally {
                        fileOutputStream.close();
                    }
                }
            }
        }
    }
}
