/*
 * Shows a help screen in a single fragment container and, when the user backs out, removes zipped
 * log files from the app's private files directory. onCreate installs the help fragment and
 * registers the activity as its change listener. onBackPressed lets the superclass handle
 * navigation first, then queues the deletion on a background executor so disk work stays off the
 * UI thread.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.apphelp.AppHelpFragment;
import com.dradalor.mmw.fragment.BaseFragment;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AboutActivity extends BaseConnectedActivity {

    private static final String LOGGER_TAG = AboutActivity.class.getSimpleName();

    /**
     * A single worker thread runs deletion jobs one after another, so repeated back presses queue
     * up instead of running in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        deleteZippedLogFile();
    }

    @Override
    public void onFragmentCreated(@NonNull BaseFragment fragment) {

    }

    private void deleteZippedLogFile() {
        executor.execute(() -> {
            // listFiles returns null when the directory cannot be read, hence the null check; the
            // filter matches names containing the extension anywhere, not only at the end.
            File[] zippedLogFiles = getFilesDir().listFiles(
                    (file, fileName) -> fileName.contains(getString(R.string.zip_file_ext)));
            if (zippedLogFiles != null) {
                for (File logFile : zippedLogFiles) {
                    if (logFile.exists()) {
                        // A failed delete is skipped silently; only successful deletions are
                        // logged.
                        if (logFile.delete()) {
                            LutLog.d(LOGGER_TAG, "Deleted File " + logFile.getAbsolutePath());
                        }
                    }
                }
            }
        });
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container_activity);

        AppHelpFragment fragment = new AppHelpFragment();
        fragment.setOnFragmentChangeListener(this);
        replaceFragment(fragment, R.id.fragment_container, fragment.toString());
    }
}
