/*
 * Parses a JSON tree or stream into T with the shared parser, passing T's class through the
 * reified type parameter.
 */
package com.dradalor.mmw.extension

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.sharedutils.parser.ParserFactory

import java.io.InputStream

inline fun<reified T : Any> JsonNode.parse(): T = ParserFactory.getJsonParser().parse(this, T::class.java)

inline fun<reified T : Any> InputStream.parse(): T = ParserFactory.getJsonParser().parse(this, T::class.java)
