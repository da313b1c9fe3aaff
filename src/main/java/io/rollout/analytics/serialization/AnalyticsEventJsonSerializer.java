/*
 * Converts single analytics events to and from JSON, with the text encoded as UTF-8 bytes. Writing
 * goes from toBytes to toJson to toJsonObject, and reading goes from fromJson(byte[]) to
 * fromJson(String) to fromJson(JSONObject). The two JSONObject-level methods are protected so that
 * the report serializer in this package can embed events in its own JSON. Checked JSONExceptions
 * raised inside the helpers are rethrown unchecked through sneakyThrow.
 */
package io.rollout.analytics.serialization;

import io.rollout.analytics.AnalyticsEvent;
import io.rollout.analytics.ImpressionEvent;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEventJsonSerializer implements Serializer<AnalyticsEvent> {
    public static final String TIME = "time";
    public static final String FLAG = "flag";
    public static final String VALUE = "value";
    public static final String DISTINCT_ID = "distinctId";
    public static final String EVENT_TYPE = "type";

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public byte[] toBytes(AnalyticsEvent event) throws JSONException {
        String json = toJson(event);
        return json.getBytes(UTF_8);
    }

    @Override
    public String toJson(AnalyticsEvent event) {
        return toJsonObject(event).toString();
    }

    /**
     * Always builds an ImpressionEvent from the four fields time, distinctId, flag and value. The
     * type key that toJsonObject writes is not read back here. If any of the four keys is missing
     * or has the wrong type, a JSONException is rethrown to the caller.
     */
    protected AnalyticsEvent fromJson(JSONObject obj) {
        ImpressionEvent.Builder builder = new ImpressionEvent.Builder();
        try {
            builder.withTime(obj.getLong(TIME));
            builder.withDistinctId(obj.getString(DISTINCT_ID));
            builder.withFlag(obj.getString(FLAG));
            builder.withValue(obj.getString(VALUE));
        }catch (JSONException e) {
            throw sneakyThrow(e);
        }
        return builder.build();
    }

    @Override
    public AnalyticsEvent fromJson(String str) {
        try {
            return fromJson(new JSONObject(str));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public AnalyticsEvent fromJson(byte[] bytes) throws JSONException {
        // Decodes the bytes with the same UTF-8 charset that toBytes uses, so non-ASCII flag names
        // and values survive a round trip.
        return fromJson(new String(bytes, UTF_8));
    }

    /**
     * Casts the event to ImpressionEvent, so any other AnalyticsEvent implementation fails with a
     * ClassCastException before a JSONException could be thrown. The five keys written here are
     * the same ones that fromJson(JSONObject) reads, plus type.
     */
    protected JSONObject toJsonObject(AnalyticsEvent event) {
        try {
            JSONObject obj = new JSONObject();
            ImpressionEvent impressionEvent = (ImpressionEvent) event;
            obj.put(TIME, impressionEvent.getTime());
            obj.put(FLAG, impressionEvent.getFlag());
            obj.put(VALUE, impressionEvent.getValue());
            obj.put(DISTINCT_ID, impressionEvent.getDistinctId());
            obj.put(EVENT_TYPE, impressionEvent.getType());
            return obj;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
