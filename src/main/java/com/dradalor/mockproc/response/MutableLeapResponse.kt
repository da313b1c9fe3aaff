/*
 * Builds responses from a JSON template: replacement rules are collected, applied to the text on
 * evaluate, and the result is decoded and wrapped.
 */
package com.dradalor.mockproc.response

import com.dradalor.mockproc.MockProcUtils
import com.dradalor.mockproc.errors.InvalidTemplateError
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class MutableLeapResponse(private var rawTemplateString: String = "{}") {
    private var replacementMap:MutableList<Pair<Regex,String>> = mutableListOf()

    fun evaluate(): LeapResponse {
        val json = MockProcUtils.multiReplace(rawTemplateString,replacementMap)
        return LeapResponse(
            try {
                // Lenient parsing and skipping unknown keys let templates hold loose syntax or
                // extra fields.
                Json{
                    isLenient = true
                    ignoreUnknownKeys = true
                }.decodeFromString(json)
            } catch (e:Exception){
                // Reports the substituted text, not the raw template.
                throw InvalidTemplateError(json)
            }
        )
    }

    /**
     * Returns a new builder without this one's replacements.
     */
    fun fromTemplate(template: String) = MutableLeapResponse(template)

    fun replace(pattern: Regex, replacement:String){
        replacementMap.add(pattern to replacement)
    }

    fun replace(pattern: String, replacement:String){
        replace(pattern.toRegex(),replacement)
    }

}
