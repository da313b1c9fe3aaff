/*
 * Imports an activation file chosen by URI. call opens it through the content resolver and copies
 * it into internal storage under a fixed name, then, unless the DaugoV3 flag is set, feeds that
 * copy line by line to onLineRead. Each line is parsed as a LEAP JSON message and handed to
 * ResponseProcessor. A ping whose major version is above 1 aborts the import.
 */
package com.dradalor.mmw.business.callables;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapPingResponseModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.business.response.processor.keypad.ResponseProcessor;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.mmw.communication.model.LeapExceptionModel;
import com.dradalor.mmw.exception.BleapImportException;
import com.dradalor.sharedutils.parser.ParserFactory;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class ActivationFileImportCallable implements TimedCallable<Void> {
    private static final String LOGGER_TAG = ActivationFileImportCallable.class.getSimpleName();

    /**
     * Covers both the copy and the full line-by-line processing of the file.
     */
    private static final int FILE_READ_AND_PARSE_TIMEOUT = 40000; // 40 seconds

    private final Context mContext;
    private final Uri mFilePath;
    /**
     * When true, the file is only copied and none of its lines are processed.
     */
    private final boolean isDaugoV3Enabled;

    public ActivationFileImportCallable(@NonNull Context applicationContext, @NonNull Uri filePath, boolean isDaugoV3Enabled) {
        mContext = applicationContext;
        mFilePath = filePath;
        this.isDaugoV3Enabled = isDaugoV3Enabled;
    }

    @Override
    public Void call() throws Exception {
        InputStream stream = mContext.getContentResolver().openInputStream(mFilePath);
        // The name is taken from the URI path and is used only for the log line.
        String fileName = FilenameUtils.getName(mFilePath.getPath());

        LutLog.i(LOGGER_TAG, "Importing activation file: " + fileName);

        File tempFile = FileUtils.copyToInternalDirectory(mContext, stream,
                "last_ble_import.bleap");

        // The copied file is parsed line by line only when DaugoV3 is disabled
        if (!isDaugoV3Enabled) {
            FileUtils.readFileStream(new FileInputStream(tempFile), this::onLineRead);
        }

        return null;
    }

    @Override
    public int getTimeout() {
        return FILE_READ_AND_PARSE_TIMEOUT;
    }

    @Override
    public void setParams(List params) {

    }

    /**
     * Failures leave as exceptions: parse and processing errors are rewrapped as IOException,
     * while the BleapImportException for an unsupported version propagates unchanged.
     */
    private void onLineRead(String line) throws Exception {
        try {
            LeapRequestResponseModel model = ParserFactory.getJsonParser().parse(line, LeapRequestResponseModel.class);
            List response = ResponseProcessor.process(mContext, model);

            int majorVersion = 0;
            if (response != null) {
                if (response.size() > 0) {
                    // Only the first processed item is checked, and only when it is a ping model;
                    // other lines get no version check.
                    if (response.get(0) instanceof LeapPingResponseModel) {
                        LeapPingResponseModel ping = (LeapPingResponseModel) response.get(0);
                        // The version is turned into text and cut at the dot; for example 2.0
                        // becomes "2.0", giving major 2, which is rejected, while 1.0 gives 1 and
                        // passes.
                        String[] strVersion = Float.toString(ping.getVersion()).split("\\.");
                        if (strVersion.length > 0) {
                            majorVersion = Integer.parseInt(strVersion[0]);
                        }
                        LutLog.i(LOGGER_TAG, "BLEAP_MAJOR_VERSION: " + majorVersion);

                        if (majorVersion > 1) {
                            throw new BleapImportException(BleapImportException.ErrorTypeEnum.LeapMajorVersionError, "Bleap major version not supported");
                        }
                    }
                }
            }
        } catch (RequestResponseProcessingException | LeapExceptionModel e) {
            throw new IOException(e);
        }
    }
}
