/*
 * Parses the bracketed key list built by Serializer back into ModelGeofenceKey objects. It splits
 * on "]", cuts the id and owner around the first pipe, and turns "%7C" back into "|".
 */
package com.draradex.locationengine.lib.geofence.util;

import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"UnusedDeclaration", "UnusedReturnValue"})
public class Deserializer {

    private Deserializer() {
    }

    public static List<ModelGeofenceKey> deserializeGeofenceKeys(String geofenceKeys) {

        // Null input gives a null result. Pieces without a pipe, such as an empty string, add
        // nothing to the list.
        String[] elementArray = geofenceKeys != null ? geofenceKeys.split("]") : null;
        int elementArrayLength = elementArray != null ? elementArray.length : 0;
        List<ModelGeofenceKey> list = null;

        if (elementArrayLength > 0) {

            list = new ArrayList<>(elementArrayLength);

            for (int i = 0; i < elementArrayLength; i++) {

                String value = elementArray[i];
                int pipe = value.indexOf("|");

                if (pipe != -1) {

                    // Each piece after the first begins with the joining comma. For example,
                    // ["a"|"b"],["c"|"d"] splits into ["a"|"b" and ,["c"|"d". Skipping 2 or 3
                    // characters passes the bracket and quote, and stopping at pipe-1 drops the
                    // closing quote, giving "a" and "c".
                    int start = value.startsWith(",") ? 3 : 2;
                    String geofenceId = value.substring(start, pipe - 1);

                    if (geofenceId.indexOf("%7C") != -1) {
                        geofenceId = geofenceId.replaceAll("%7C", "|");
                    }

                    // The owner begins after the pipe and opening quote, and ends before the last
                    // character, which is its closing quote.
                    String owner = value.substring(pipe + 2, value.length() - 1);

                    list.add(new ModelGeofenceKey(geofenceId, owner));

                }

            }

        }
        return list;

    }


}
