package com.dradalor.sharedutils.parser;

/**
 * Hands out the parsers, so that all parsing follows the same rules.
 */
public final class ParserFactory {
    private static final IParser JSON_PARSER = new JsonObjectParser();

    private ParserFactory() {
    }

    public static IParser getJsonParser() {
        return JSON_PARSER;
    }
}
