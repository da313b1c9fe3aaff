/*
 * Wraps the camera2 SessionConfiguration constructor in a static factory. The session type, output
 * list, callback executor and state callback pass through unchanged, and each call returns a new
 * configuration.
 */
package com.dradalor.mmw.presenter;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public final class SessionConfigFactory {
    public static SessionConfiguration createSessionConfiguration(int type, List outputs, Executor executor, CameraCaptureSession.StateCallback cb) {
        return new SessionConfiguration(type, outputs, executor, cb);
    }
}
