/*
 * Keeps per-IV metadata in a JSON file shaped {"ENC_DICT": {iv: {Key, IV, Type}}}. Adding and
 * removing read the whole file into a map, change one entry and rewrite the file, while reading
 * looks up one IV. Processor metadata has a separate writer that replaces the file with a
 * bracketed list of JSON objects instead of the ENC_DICT form. All methods are static with no
 * locking, and each call reopens the file.
 */
package com.dradalor.sharedutils.metadata;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataUtils
{
    private static final String META_DATA_ROOT_NODE = "ENC_DICT";

    public static void addMetaDataToFile(@NonNull final File file, @NonNull final String IV, @NonNull final MetaDataModel metaData) throws IOException, JSONException
    {
        if (!file.exists())
        {
            // If createNewFile returns false, for example because the file appeared after the
            // exists check, the method returns without writing anything.
            if (!file.createNewFile())
            {
                return;
            }
        }
        HashMap<String, MetaDataModel> metaDataMap;
        metaDataMap = readExistingMetaDataFromFile(file);
        // A new or empty file yields null, so the first entry starts a fresh map. An IV already
        // present has its entry replaced.
        if (metaDataMap == null)
        {
            metaDataMap = new HashMap<>();
        }
        metaDataMap.put(IV, metaData);
        writeFile(file, createMetaData(metaDataMap));
    }

    public static void addProcessorMetaDataToFile(@NonNull final File file, @NonNull final String IV, @NonNull final ProcessorMetaDataModel processorMetaData) throws IOException
    {
        if (!file.exists())
        {
            if (!file.createNewFile())
            {
                return;
            }
        }
        // Existing content is not read, so each call leaves exactly one entry in the file. The
        // text starts with '[', so readMetaDataFromFile on this file throws JSONException when
        // org.json parses it as an object.
        HashMap<String, ProcessorMetaDataModel> metaDataMap = new HashMap<>();
        metaDataMap.put(IV, processorMetaData);
        writeFile(file, createProcessorMetaData(metaDataMap));
    }

    private static String createMetaData(@NonNull final HashMap<String, MetaDataModel> metaDataModelHashMap) throws IOException
    {
        Set<String> allKeys = metaDataModelHashMap.keySet();

        JsonNodeFactory jsonNodeFactory = new ObjectMapper().getNodeFactory();
        ObjectNode jsonNode = jsonNodeFactory.objectNode();
        ObjectNode metaDataListNode = jsonNodeFactory.objectNode();

        for (String key : allKeys)
        {
            // Each model is turned into a string and parsed back into a JsonNode, so it nests as
            // an object rather than a quoted string.
            String singleMetaData = ParserFactory.getJsonParser().parseToString(metaDataModelHashMap.get(key));
            metaDataListNode.set(key, ParserFactory.getJsonParser().parse(singleMetaData, JsonNode.class));
        }
        jsonNode.set(META_DATA_ROOT_NODE, metaDataListNode);
        // An empty map gives {"ENC_DICT":{}}.
        return jsonNode.toString();
    }

    private static String createProcessorMetaData(@NonNull final HashMap<String, ProcessorMetaDataModel> metaDataModelHashMap) throws IOException
    {

        Set<String> allKeys = metaDataModelHashMap.keySet();

        JsonNodeFactory jsonNodeFactory = new ObjectMapper().getNodeFactory();
        ObjectNode jsonNode = jsonNodeFactory.objectNode();
        ObjectNode metaDataListNode = jsonNodeFactory.objectNode();
        List<String> stringList = new ArrayList<>();

        for (String key : allKeys)
        {
            String singleMetaDataString = ParserFactory.getJsonParser().parseToString(metaDataModelHashMap.get(key));
            metaDataListNode.set(key, ParserFactory.getJsonParser().parse(singleMetaDataString, JsonNode.class));
            stringList.add(singleMetaDataString);
        }
        jsonNode.set(META_DATA_ROOT_NODE, metaDataListNode);
        // Returns the list's toString, for example
        // [{"Type":1,"MACAddress":"…","TrackerCode":"…"}]. The IV key does not appear in this
        // output.
        return stringList.toString();
    }

    private static HashMap<String, MetaDataModel> fetchMetaDataFromJson(@NonNull final String metaDataJson) throws IOException
    {
        ObjectMapper objectMapper = new ObjectMapper();
        TypeReference<HashMap<String, MetaDataModel>> metaDataTypeReference = new TypeReference<HashMap<String, MetaDataModel>>()
        {
        };
        // Jackson maps each inner object to MetaDataModel through its @JsonProperty names.
        return objectMapper.readValue(new ByteArrayInputStream(metaDataJson.getBytes(StandardCharsets.UTF_8)), metaDataTypeReference);
    }

    private static HashMap<String, MetaDataModel> readExistingMetaDataFromFile(@NonNull final File file) throws JSONException, IOException
    {
        String existingMetaData = readFile(file);
        // Only a zero-length file counts as empty. A file holding just a blank line reads as "\n"
        // and fails JSON parsing.
        if (!existingMetaData.isEmpty())
        {
            JSONObject metaDataObject = new JSONObject(existingMetaData);
            // getJSONObject throws JSONException when ENC_DICT is missing or not an object, and
            // that exception reaches the caller.
            JSONObject metaDataConfigObject = metaDataObject.getJSONObject(META_DATA_ROOT_NODE);
            if (metaDataConfigObject != null)
            {
                return fetchMetaDataFromJson(metaDataConfigObject.toString());
            }
        }
        return null;
    }

    private static String readFile(@NonNull final File file) throws IOException
    {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        String line;
        while ((line = reader.readLine()) != null)
        {
            // Lines are rejoined with '\n', which is JSON whitespace and does not change parsing.
            builder.append(line).append('\n');
        }
        reader.close();

        return builder.toString();
    }

    public static MetaDataModel readMetaDataFromFile(@NonNull final File file, @NonNull final String IV) throws IOException, JSONException
    {
        if (file.exists())
        {
            HashMap<String, MetaDataModel> metaDataMap = readExistingMetaDataFromFile(file);
            if (metaDataMap != null)
            {
                // Returns null when the file is missing, is empty, or has no entry for this IV.
                return metaDataMap.get(IV);
            }
        }
        return null;
    }

    public static void removeMetaDataFromFile(@NonNull final File file, @NonNull final String IV) throws IOException, JSONException
    {
        if (!file.exists())
        {
            return;
        }
        HashMap<String, MetaDataModel> metaDataMap = readExistingMetaDataFromFile(file);

        if (metaDataMap == null)
        {
            return;
        }
        // Removing an absent IV changes nothing, but the file is still rewritten. Removing the
        // last entry leaves {"ENC_DICT":{}} rather than an empty file.
        metaDataMap.remove(IV);
        writeFile(file, createMetaData(metaDataMap));
    }

    private static void writeFile(@NonNull final File file, @NonNull final String content) throws IOException
    {
        FileOutputStream stream = null;
        try
        {
            // Passing false truncates, so the file holds only the new content.
            stream = new FileOutputStream(file, false);
            stream.write(content.getBytes());
            stream.flush();
            stream.close();
        }
        finally
        {
            if (stream != null)
            {
                stream.close();
            }
        }
    }
}
