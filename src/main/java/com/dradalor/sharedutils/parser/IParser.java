/*
 * Jackson-based conversion between model classes and JSON. Reads can come from a String, JsonNode
 * or InputStream, and writes can produce a string, a stream or an ObjectNode tree.
 */
package com.dradalor.sharedutils.parser;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Converts between model objects and their text form.
 */
public interface IParser {
    <T> T parse(String inputJson, Class<T> javaModel) throws IOException;

    <T> T parse(JsonNode inputJson, Class<T> javaModel) throws IOException;

    <T> T parse(InputStream inputStream, Class<T> javaModel) throws IOException;

    <T> List<T> parseArray(Object inputJson, Class<T> tClass) throws IOException;

    /**
     * JsonProcessingException is a subclass of IOException, so catching IOException covers both
     * the write and the read methods.
     */
    String parseToFormattedString(Object object) throws JsonProcessingException;

    InputStream parseToStream(Object object) throws IOException;

    String parseToString(Object object) throws JsonProcessingException;

    /**
     * Declares no checked exception, so a value that can't be converted can fail only with an
     * unchecked one.
     */
    ObjectNode valueToTree(Object inputValue);
}
