/*
 * Thrown by multiReplace when one rule's regex matches another rule's pattern text; the message
 * lists both patterns.
 */
package com.dradalor.mockproc.errors

class RegexReplacementConflict(item1: Regex, item2: Regex): Exception("Unable to perform operation, the following regex patterns overlap: ${item1.pattern}, ${item2.pattern}")
