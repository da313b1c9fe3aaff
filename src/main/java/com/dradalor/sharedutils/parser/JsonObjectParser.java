/*
 * Serializes and deserializes model objects as JSON through one preconfigured Jackson
 * ObjectMapper. The constructor sets the mapper's rules once, and every read and write method goes
 * through that same instance, so all callers get the same handling of nulls, unknown keys, enums
 * and member visibility. Single-object reads turn a null result into an IOException, while list
 * reads, writes and tree conversion return Jackson's result directly.
 */
package com.dradalor.sharedutils.parser;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class JsonObjectParser implements IParser {
    /**
     * Configured only in the constructor and read by every method afterwards, so changing a
     * setting here changes every parse and write.
     */
    private final ObjectMapper mObjectMapper = new ObjectMapper();

    /**
     * The single object parser for all object parsing needs.
     * Ensures that object parsing is done in a uniform manner.
     */
    public JsonObjectParser() {
        mObjectMapper.registerModule(new KotlinModule.Builder().build());
        // Null-valued properties are left out of written JSON, so a model with a null field gets
        // no key for it instead of "key": null.
        mObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Incoming keys with no matching model property are skipped instead of failing the read.
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // An enum string with no matching constant maps to the constant marked as the enum's
        // default value instead of failing.
        mObjectMapper.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE);
        VisibilityChecker defaultVisibilityChecker = mObjectMapper.getSerializationConfig()
                .getDefaultVisibilityChecker();
        // Fields, getters, is-getters and constructors are no longer auto-detected, and setter
        // detection keeps its default, so any other member must be annotated to take part.
        mObjectMapper.setVisibility(defaultVisibilityChecker
                .withFieldVisibility(JsonAutoDetect.Visibility.NONE)
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withIsGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
    }

    private static InputStream convertToInputStream(OutputStream outputStream) {
        // Only called with a ByteArrayOutputStream; toByteArray copies the written bytes, so the
        // returned stream does not depend on the buffer.
        return new ByteArrayInputStream(((ByteArrayOutputStream) outputStream).toByteArray());
    }

    /*
     * Object parsing takes in a String or a Json Node, and converts it into the correct model
     * object, if it can be converted.
     */

    @Override
    public <T> T parse(final String inputJson, final Class<T> javaModel) throws IOException {
        return parseObject(inputJson, javaModel);
    }

    @Override
    public <T> T parse(final JsonNode inputJson, final Class<T> javaModel) throws IOException {
        return parseObject(inputJson, javaModel);
    }

    @Override
    public <T> T parse(final InputStream inputStream, final Class<T> javaModel) throws IOException {
        // A JSON null literal reads as null and ends in the exception below.
        T parsedModel = mObjectMapper.reader().forType(javaModel).readValue(inputStream);

        if (parsedModel != null) {
            return parsedModel;
        }

        throw new IOException("Parsing inputStream resulted in null.");
    }

    /**
     * Shared by the String and JsonNode overloads. A null input, or a JSON null literal, leaves
     * parsedModel null and ends in the IOException below.
     */
    private <T> T parseObject(final Object inputJson, final Class<T> javaModel) throws IOException {
        ObjectReader reader = mObjectMapper.reader();
        T parsedModel = null;

        if (inputJson instanceof String) {
            parsedModel = reader.forType(javaModel).readValue((String) inputJson);
        } else if (inputJson instanceof JsonNode) {
            parsedModel = reader.forType(javaModel).readValue((JsonNode) inputJson);
        }

        if (parsedModel != null) {
            return parsedModel;
        }

        throw new IOException("Parsing JsonNode inputJson resulted in null.");
    }

    /**
     * Method used to parse a collection of objects in a json string.
     *
     * @param inputJson the json string containing the collection
     * @return a List of objects contained in the json string.
     */
    @Override
    public <T> List<T> parseArray(Object inputJson, Class<T> tClass) throws IOException {
        List<T> parsedModels;

        if (inputJson instanceof String) {
            // The List type parameterized by tClass makes Jackson build each element as tClass
            // rather than as a generic map; for example, "[{...},{...}]" with Foo.class gives a
            // two-element List<Foo>.
            parsedModels = mObjectMapper.readValue((String) inputJson,
                    mObjectMapper.getTypeFactory().constructCollectionType(List.class, tClass));
        } else if (inputJson instanceof JsonParser) {
            parsedModels = mObjectMapper.readValue((JsonParser) inputJson,
                    mObjectMapper.getTypeFactory().constructCollectionType(List.class, tClass));
        } else {
            throw new IOException("inputJson cannot be parsed because it is an unrecognized type.");
        }
        return parsedModels;
    }

    @Override
    public String parseToFormattedString(Object object) throws JsonProcessingException {
        return mObjectMapper.writer().withDefaultPrettyPrinter().writeValueAsString(object);
    }

    @Override
    public InputStream parseToStream(Object object) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The whole value is serialized into memory before a stream is returned.
        mObjectMapper.writer().writeValue(outputStream, object);
        return convertToInputStream(outputStream);
    }

    @Override
    public String parseToString(Object object) throws JsonProcessingException {
        return mObjectMapper.writer().writeValueAsString(object);
    }

    @Override
    public ObjectNode valueToTree(Object inputValue) {
        return mObjectMapper.valueToTree(inputValue);
    }
}
