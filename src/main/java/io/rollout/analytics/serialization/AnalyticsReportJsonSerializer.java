/*
 * Converts a whole analytics report to and from JSON. A report is a flat header (analytics and SDK
 * versions, platform, key and time) plus an events array. The shared AnalyticsEventJsonSerializer
 * turns each event into a JSONObject or back into an event, so the format of a single event is
 * defined in one place. Bytes use UTF-8 in both directions.
 */
package io.rollout.analytics.serialization;

import io.rollout.analytics.AnalyticsEvent;
import io.rollout.analytics.AnalyticsReport;
import io.rollout.analytics.AnalyticsReportBase;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReportJsonSerializer implements Serializer<AnalyticsReport> {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final String EVENTS = "events";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String ANALYTICS_VERSION = "analyticsVersion";
    public static final String PLATFORM = "platform";
    public static final String ROLLOUT_KEY = "rolloutKey";
    public static final String EXPERIMENT_ID = "experimentId";
    public static final String EXPERIMENT_VERSION = "experimentVersion";
    public static final String TIME = "time";
    public static final String FLAG = "flag";
    public static final String VALUE = "value";
    public static final String DISTINCT_ID = "distinctId";
    public static final String EVENT_TYPE = "type";

    /**
     * Used through its protected JSONObject-level methods, so events go into the array as nested
     * objects rather than as quoted JSON strings.
     */
    private AnalyticsEventJsonSerializer eventSerializer;

    public AnalyticsReportJsonSerializer(AnalyticsEventJsonSerializer eventSerializer) {
        this.eventSerializer = eventSerializer;
    }

    @Override
    public byte[] toBytes(AnalyticsReport report) throws JSONException {
        String json = toJson(report);
        return json.getBytes(UTF_8);
    }

    @Override
    public String toJson(AnalyticsReport report) throws JSONException {
        JSONObject obj = new JSONObject();
        AnalyticsReportBase base = report.getBase();
        obj.put(ANALYTICS_VERSION, base.getAnalyticsVersion());
        obj.put(SDK_VERSION, base.getSdkVersion());
        obj.put(PLATFORM, base.getPlatform());
        obj.put(ROLLOUT_KEY, base.getRolloutKey());
        obj.put(TIME, report.getTime());
        obj.put(EVENTS, toJsonArray(report.getEvents()));
        return obj.toString();
    }

    @Override
    public AnalyticsReport fromJson(String str) throws JSONException {
        AnalyticsReportBase.Builder baseBuilder = new AnalyticsReportBase.Builder();
        JSONObject obj = new JSONObject(str);
        long time = obj.getLong(TIME);
        // The analyticsVersion value goes into the builder's withVersion. It is the counterpart of
        // getAnalyticsVersion in toJson.
        baseBuilder.withVersion(obj.getString(ANALYTICS_VERSION));
        baseBuilder.withSdkVersion(obj.getString(SDK_VERSION));
        baseBuilder.withRolloutKey(obj.getString(ROLLOUT_KEY));
        baseBuilder.withPlatform(obj.getString(PLATFORM));
        AnalyticsReportBase base = baseBuilder.build();
        List<AnalyticsEvent> events = parseEvents(obj.getJSONArray(EVENTS));
        return new AnalyticsReport(base, events, time);
    }

    @Override
    public AnalyticsReport fromJson(byte[] bytes) throws JSONException {
        return fromJson(new String(bytes, UTF_8));
    }

    /**
     * Turns each array element into an event in order. An element that is not a JSON object, or
     * that lacks an event field, raises a JSONException that sneakyThrow passes on unchanged. That
     * is why this method needs no throws clause while fromJson still declares the exception. An
     * empty array yields an empty list.
     */
    private List<AnalyticsEvent> parseEvents(JSONArray eventsArray) {
        try {
            List<AnalyticsEvent> result = new ArrayList<AnalyticsEvent>(eventsArray.length());
            for (int i = 0; i < eventsArray.length(); i++) {
                result.add(eventSerializer.fromJson(eventsArray.getJSONObject(i)));
            }
            return result;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Collects one JSONObject per event in list order and wraps the list in a JSONArray. An empty
     * event list gives an empty array, not a missing key. A non-impression event fails here with
     * the cast error from toJsonObject.
     */
    private JSONArray toJsonArray(List<AnalyticsEvent> eventList) {
        List<JSONObject> result = new ArrayList<JSONObject>(eventList.size());
        for(int i = 0; i < eventList.size(); i ++) {
            result.add(eventSerializer.toJsonObject(eventList.get(i)));
        }
        return new JSONArray(result);
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
