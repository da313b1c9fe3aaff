/*
 * Contract for turning models of type T into a read response: one for a single model, one for a
 * list of full definitions and one for a list of summaries, each of which may throw IOException
 * while building the body.
 */
package com.dradalor.leaplib.responsecreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;
import java.util.List;

public interface IResponseCreator<T> {
    @NonNull
    LeapRequestResponseModel createOneDefinitionReadResponse(@NonNull T model) throws IOException;

    @NonNull LeapRequestResponseModel createMultipleDefinitionReadResponse(@NonNull List<T> list) throws IOException;

    @NonNull LeapRequestResponseModel createMultipleSummaryDefinitionReadResponse(@NonNull List<T> list) throws IOException;
}
