/*
 * File helpers for the app's internal files directory, streams, zip archives and content URIs.
 * Most internal-storage helpers build the path as getFilesDir() plus "/" plus a file name, so
 * callers pass names, not paths. Copies go through copyStream, and compress writes each source
 * file as an entry at the top level of the archive. The remaining helpers check, delete,
 * time-stamp, measure, decode or resolve files.
 */
package com.dradalor.mmw.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.FileProvider;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.ApplicationExceptionHandler;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.interfaces.OnLineReadListener;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    private static final String LOGGER_TAG = FileUtils.class.getSimpleName();

    /**
     * Prefix that isContentUri matches against the whole URI string.
     */
    private static final String CONTENT = "content://";
    private static final String TEMP = "Temp";

    /**
     * Returns null for a null file. Otherwise it streams the file into the files directory under
     * the same name and closes the input stream afterwards.
     */
    public static File copyToInternalDirectory(Context context, File file)
            throws IOException {
        if (file == null) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            return copyToInternalDirectory(context, fis, file.getName());
        }
    }

    /**
     * The caller keeps ownership of inputStream; only the output stream is closed here.
     */
    public static File copyToInternalDirectory(Context context, InputStream inputStream, String fileName)
            throws IOException {
        File path = context.getFilesDir();

        File newFile = new File(path + "/", fileName);
        // Any existing file of that name is deleted first so the copy replaces it. If delete or
        // create fails, the failure is only logged, nothing is copied, and the same File is still
        // returned.
        newFile.delete();
        if (newFile.exists()) {
            LoggingManager.i(LOGGER_TAG, "File " + newFile.getCanonicalPath() + " still exists even after calling delete.");
        }
        if (newFile.createNewFile()) {
            FileOutputStream fos = new FileOutputStream(newFile);
            try {
                copyStream(inputStream, fos);
            } finally {
                closeStream(fos);
            }
        } else {
            LoggingManager.i(LOGGER_TAG, "Unable to create file " + newFile.getCanonicalPath() + ".");
        }
        return newFile;
    }

    /**
     * copy bitmap to internal directory
     */
    public static void copyToInternalDirectory(final Context context, final Bitmap bitmap, final String name) throws IOException {
        // openFileOutput with MODE_PRIVATE writes into the app-private files directory and
        // replaces any existing file. The image is written as JPEG at quality 100.
        FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.close();
    }

    /**
     * @param stream the output stream
     */
    private static void closeStream(OutputStream stream) {
        // Close failures are logged, not thrown, so a call from a finally block does not replace
        // the copy's own exception.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                LoggingManager.e(Utils.concat(Utils.class.getName() + "closeStream(OutputStream stream)"), e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * @param srcFiles the list of files for compression
     * @param zipFile  the full file name along with path (/a/b/c/file.zip)
     */
    public static File compress(List<File> srcFiles, String zipFile) {
        // Each source file becomes one zip entry. Any IOException is passed to
        // handleServerException with -1, and a File for zipFile is returned whether or not writing
        // finished.
        final int BUFFER = 2048;
        byte[] data = new byte[BUFFER];
        try (FileOutputStream dest = new FileOutputStream(zipFile);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
            for (int i = 0; i < srcFiles.size(); i++) {
                try (FileInputStream fi = new FileInputStream(srcFiles.get(i));
                     BufferedInputStream origin = new BufferedInputStream(fi, BUFFER)) {
                    // The entry name is the text after the last '/'. For /a/b/log.txt, lastIndexOf
                    // gives 4, so the entry is "log.txt" at the archive root.
                    ZipEntry entry = new ZipEntry(
                            srcFiles.get(i).getAbsolutePath().substring(srcFiles.get(i).getAbsolutePath().lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;
                    // Copies in 2048-byte chunks until read returns -1. The next putNextEntry
                    // closes the previous entry.
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            ApplicationExceptionHandler.handleServerException(e, -1);
        }
        return new File(zipFile);
    }

    /**
     * Copies in 1024-byte chunks until end of stream. Neither stream is flushed or closed here;
     * that stays with the caller.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] input = new byte[1024];

        int bytesRead;
        while ((bytesRead = inputStream.read(input)) != -1) {
            outputStream.write(input, 0, bytesRead);
        }
    }

    /**
     * Gets the file name
     */
    public static String getFileName(String url) {
        if (url.contains("/")) {
            url = url.substring(url.lastIndexOf("/"));
            url = url.replace("/", "");
        }
        return url;
    }

    /**
     * create an image content URI from a camera intent
     */
    public static Uri createImageContentUri(final Context context) {
        Uri imageContentUri = null;

        // The timestamp, in the default locale, only seeds the temp-file prefix. createTempFile
        // adds a unique part, so two files made in the same second still differ.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        try {
            // The file goes in the app's external Pictures folder and is exposed through the
            // FileProvider authority. On IOException the method returns null.
            File newImage = File.createTempFile(timeStamp, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            imageContentUri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), newImage);
        } catch (IOException e) {
            LutLog.e(LOGGER_TAG, "Unable to create file to store image", e);
        }

        return imageContentUri;
    }

    @NonNull
    public static File createNewFileInInternalStorage(final Context context, final String fileName) throws IOException {
        File path = context.getFilesDir();
        File newFile = new File(path + "/", fileName);
        // Unlike copyToInternalDirectory, a failed create throws IOException instead of returning
        // the File.
        if (newFile.exists()) {
            newFile.delete();
        }

        if (newFile.createNewFile()) {
            return newFile;
        } else {
            throw new IOException("Failed to create the file");
        }
    }

    /**
     * @return boolean if file exists in internal storage
     */
    public static boolean doesFileExistInInternalStorage(final Context context, final String fileName) {
        File path = context.getFilesDir();
        File newFile = new File(path + "/", fileName);
        return newFile.exists();
    }

    /**
     * @return boolean if file was delete successfully in internal storage
     */
    public static boolean deleteFileFromInternalStorage(final Context context, final String fileName) {
        File path = context.getFilesDir();
        File newFile = new File(path + "/", fileName);
        // Returns false when the file is missing or cannot be deleted.
        return newFile.delete();
    }

    /**
     * get the last modified time for the file
     *
     * @param context  android context
     * @param fileName name of the file location
     * @return the last modified time for the file
     */
    public static long getFileLastModifiedTimeFromInternalStorage(final Context context, final String fileName) {
        File path = context.getFilesDir();
        File newFile = new File(path + "/", fileName);
        // lastModified returns 0 when the file does not exist.
        return newFile.lastModified();
    }

    @Nullable
    public static Bitmap getBitmapFromInternalDirectory(final Context context, final String name, final int imageSize, final int imageViewSize) {
        Bitmap decodedImage = null;
        // Returns null without touching the disk unless both sizes are positive. Sampled decoding
        // is left to ViewUtils.decodeSampledBitmap.
        if (imageViewSize > 0 && imageSize > 0) {
            final File path = context.getFilesDir();
            final File newFile = new File(path + "/", name);
            decodedImage = ViewUtils.decodeSampledBitmap(newFile.getPath(), imageSize, imageViewSize);
        }

        return decodedImage;
    }

    /**
     * @return the external storage path, or the data directory if external storage is not mounted writable
     **/
    private static String getExternalDirectoryFilePath() {
        String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        String status = Environment.getExternalStorageState();
        //if not mounted writable use the data directory
        if (!status.equalsIgnoreCase(Environment.MEDIA_MOUNTED) || status.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            externalStoragePath = Environment.getDataDirectory().getPath();
        }
        return externalStoragePath;
    }

    /**
     * Check if file exists
     */
    @VisibleForTesting
    public static boolean exists(File file) {
        boolean ret = false;
        try {
            // Also requires the canonical file's name to equal the given name, so a symbolic link
            // to a differently named target counts as missing. An IOException while resolving
            // gives false.
            ret = file.exists() && (file.getCanonicalFile().getName().equals(file.getName()));
        } catch (IOException e) {
            ret = false;
        }
        return ret;
    }

    public static void writeToFile(@NonNull File file, @NonNull List<String> data) throws IOException {
        // FileWriter truncates the file and uses the platform default charset. Each element is
        // written as one line followed by the system line separator.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
            for (String line : data) {
                bw.append(line);
                bw.newLine();
            }
        }
    }

    public static void readFileStream(InputStream inputStream, @NonNull OnLineReadListener listener) throws Exception {
        // The listener is called once per line with the line terminator removed. Closing the
        // reader also closes inputStream, both at the end and when the listener throws.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                listener.onLineRead(line);
            }
        }
    }

    public static long getSizeOfInternalDirectoryInBytes(final Context context) throws Exception {
        File path = context.getFilesDir();
        // Measures the parent of the files directory, so the total also counts the folders beside
        // files.
        File parentPath = path.getParentFile();
        return dirSize(parentPath);
    }

    /**
     * Recursively sums the lengths of every regular file below dir. A missing dir counts as 0.
     */
    private static long dirSize(File dir) {
        long result = 0;
        if (dir.exists()) {
            for (File f : dir.listFiles()) {
                // Recursive call if it's a directory
                if (f.isDirectory()) {
                    result += dirSize(f);
                } else {
                    // Sum the file size in bytes
                    result += f.length();
                }
            }
        }
        return result; // return the file size
    }

    /**
     * Reads the MediaStore DATA column for the content URI and turns the first row's path into a
     * file URI. Returns null when the query gives no cursor, no rows or a null path.
     */
    public static Uri getFileUriFromContentUri(final Context context, final Uri uri) {
        Uri fileUri = null;

        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // query the content provider
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);

                if (filePath != null) {
                    fileUri = Uri.fromFile(new File(filePath));
                }
            }
        } finally {
            // The cursor is closed in every case, including when reading the column throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileUri;
    }

    public static boolean isContentUri(final Uri uri) {
        String path = uri.toString();
        return path.startsWith(CONTENT);
    }
}
