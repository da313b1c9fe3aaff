package com.dradalor.mockproc

import com.dradalor.mockproc.errors.RegexReplacementConflict

object MockProcUtils {
    /**
     * Helper to multiReplace function, this function handles the processing
     */
    @Throws(RegexReplacementConflict::class)
    private fun multiReplaceHelper(
        string: String,
        replacements: List<Pair<Regex, String>>,
        firstIterationFlag: Boolean = true
    ): String {
        // Base case
        if (replacements.isEmpty()) return string
        // Make sure that only one iteration of this is needed by ensuring that there aren't overlapping regex rules
        if (firstIterationFlag) {
            // Runs only on the first call, since recursion only drops rules. Each regex is tested
            // against the other's pattern text, not the input, so Regex("a") conflicts with
            // Regex("ab").
            for (iIndex in replacements.indices) {
                for (iIndex2 in replacements.indices) {
                    if (iIndex == iIndex2) continue
                    else {
                        val replacement1 = replacements[iIndex]
                        val replacement2 = replacements[iIndex2]
                        val replacementMatcher1 = replacement1.first
                        val replacementMatcher2 = replacement2.first
                        if (replacementMatcher1.containsMatchIn(replacementMatcher2.toString())) {
                            throw RegexReplacementConflict(replacementMatcher1, replacementMatcher2)
                        }
                    }
                }
            }
        }
        val nextReplacement = replacements[0]
        // Find all matches and store them in a mutable list
        val matchItems = nextReplacement.first.findAll(string).map {
            it.groupValues[0]
        }.toMutableList()
        // Only the text between matches gets the remaining rules, so a later rule never rewrites
        // an earlier rule's output. n matches give n+1 pieces.
        val newBody = nextReplacement.first.split(string).toList().map { multiReplaceHelper(it, replacements.drop(1), false) }
        // With no match there is a single piece, so nothing is inserted.
        return newBody.reduce { acc, piece -> acc + nextReplacement.first.replace(matchItems.removeAt(0), nextReplacement.second) + piece }
    }

    /**
     * Applies array of regex expressions to a given string and replaces with second field in pair push
     * Replacements are applied in order.
     * Example: If given a body of "abc" and replacements of:
     *  [Pair(Regex("a"), "b"), Pair(Regex("b"), "c")]
     * It will apply these regex rules in order to produce the string "bcc"
     */
    @Throws(RegexReplacementConflict::class)
    fun multiReplace(
        string: String,
        replacements: List<Pair<Regex, String>>
    ): String = this.multiReplaceHelper(string, replacements)
}
