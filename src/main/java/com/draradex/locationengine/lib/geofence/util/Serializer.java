/*
 * Writes a list of geofence keys as ["id"|"owner"] pairs joined by commas, in the form
 * Deserializer reads.
 */
package com.draradex.locationengine.lib.geofence.util;

import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;

import java.util.List;

@SuppressWarnings({ "UnusedDeclaration", "UnusedReturnValue" })
public class Serializer {

    private Serializer() {}

    public static String serializeGeofenceKeys(List<ModelGeofenceKey> geofenceKeys) {

        int length = geofenceKeys != null ? geofenceKeys.size() : 0;
        // A null or empty list returns null, not an empty string.
        String json = null;

        if(length > 0) {

            StringBuilder stringBuilder = new StringBuilder();

            for(int i = 0; i < length; i++) {

                ModelGeofenceKey geofenceKey = geofenceKeys.get(i);

                if (i > 0) {
                    stringBuilder.append(",");
                }

                String geofenceId = geofenceKey.getGeofenceId();

                // A pipe inside the id is written as "%7C". Otherwise Deserializer would cut the
                // pair at the id's own pipe instead of the separator, and it restores the pipe
                // when reading.
                if(geofenceId.indexOf("|") != -1) {
                    geofenceId = geofenceId.replaceAll("\\|", "%7C");
                }

                stringBuilder.append("[\"");
                stringBuilder.append(geofenceId);
                stringBuilder.append("\"|\"");
                stringBuilder.append(geofenceKey.getOwner());
                stringBuilder.append("\"]");
            }

            json = stringBuilder.toString();

        }

        return json;
    }

}
