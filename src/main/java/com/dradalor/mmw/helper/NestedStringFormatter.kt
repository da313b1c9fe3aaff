package com.dradalor.mmw.helper

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle

import com.dradalor.mmw.view.compose.pxToSp
import com.dradalor.unifiedbackend.activation.ListedStringType
import com.dradalor.unifiedbackend.activation.NestedStringLine

class NestedStringFormatter
{
    private var indentation = DEFAULT_NUMBER_INDENTATION
    private var numberIndentation = DEFAULT_NUMBER_INDENTATION

    // Depths listed here get one extra blank line before each of their items. The very first line
    // never gets one.
    private var lineSpacingMap = HashMap<Int, Boolean>()

    fun setIndentation(indentation: Int)
    {
        this.indentation = indentation
    }

    fun setNumberIndentation(indentation: Int)
    {
        numberIndentation = indentation
    }

    // Depths can only be added here, never cleared, so spacing stays on for the life of this
    // formatter.
    fun setLineSpacing(depth: Int)
    {
        lineSpacingMap[depth] = true
    }

    companion object
    {
        const val DEFAULT_NUMBER_INDENTATION = 20
        const val DEFAULT_BULLET_INDENTATION = 32
        const val DEFAULT_BULLET_SPAN = 20
    }

    @Deprecated("New UIs should be using Compose", ReplaceWith("formatNestedStringAnnotated(content)"))
    fun formatNestedString(content: List<NestedStringLine>): SpannableStringBuilder
    {
        val stringBuilder = SpannableStringBuilder()
        // Maps each depth to the number the next item at that depth will show.
        var lastNumbers = HashMap<Int, Int>()
        var currentLine = 0
        for (line in content)
        {
            currentLine++
            if (lineSpacingMap[line.depth] == true && currentLine > 1)
            {
                // This depth value needs to have a spacing line inserted before this item
                stringBuilder.append(SpannableString("\n"))
            }
            // If the current depth is less than a key in the map, we need to remove
            // the item since we've exited the depth of that number list
            // e.g. 99. will be removed when moving from 1.1 to bullet subitems
            lastNumbers.keys.removeAll { depthKey -> line.depth < depthKey }
            when (line.type)
            {
                ListedStringType.Bullet ->
                {
                    val span = SpannableString(line.text)
                    span.setSpan(
                            LeadingMarginSpan.Standard(indentation * line.depth),
                            0,
                            line.text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // DEFAULT_BULLET_SPAN is the gap between the bullet and the text.
                    span.setSpan(BulletSpan(DEFAULT_BULLET_SPAN), 0, line.text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    stringBuilder.append(span)
                }
                ListedStringType.Number ->
                {
                    // The stored value is the number printed for this item. The map is then
                    // advanced to the next one.
                    var currentNumber = lastNumbers[line.depth]
                    if (currentNumber != null)
                    {
                        // Increment last number occurrence at the depth
                        if (lastNumbers.put(line.depth, currentNumber + 1) == null)
                        {
                            // If the key was not present, start the count after the first item
                            lastNumbers.put(line.depth, 2)
                        }
                    }
                    else
                    {
                        // This depth does not have a number yet, so first item is 1
                        currentNumber = 1
                        lastNumbers[line.depth] = currentNumber + 1
                    }
                    val span = SpannableString("$currentNumber. ${line.text}")
                    // The first line starts at the depth indent, and wrapped lines sit
                    // numberIndentation further in. With indentation 20 at depth 2, that
                    // is 40 and 60.
                    span.setSpan(
                            LeadingMarginSpan.Standard(indentation * line.depth,
                                    indentation * line.depth + numberIndentation),
                            0,
                            line.text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    stringBuilder.append(span)
                }
                ListedStringType.Blank ->
                {
                    // Blank lines keep the indent of their depth without a marker
                    val span = SpannableString(line.text)
                    span.setSpan(
                            LeadingMarginSpan.Standard(indentation * line.depth),
                            0,
                            line.text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    stringBuilder.append(span)
                }
                else ->
                {
                }
            }
            // Newlines go only between items, so the result has no trailing line break.
            if (currentLine < content.size)
            {
                // Add a new line if we have additional lines to prevent weird spacing
                stringBuilder.append(SpannableString("\n"))
            }
        }
        return stringBuilder
    }

    fun formatNestedStringAnnotated(content: List<NestedStringLine>): AnnotatedString
    {
        val stringBuilder = AnnotatedString.Builder()
        var lastNumbers = HashMap<Int, Int>()
        var currentLine = 0
        for (line in content)
        {
            currentLine++
            if (lineSpacingMap[line.depth] == true && currentLine > 1)
            {
                // This depth value needs to have a spacing line inserted before this item
                stringBuilder.append("\n")
            }

            // If the current depth is less than a key in the map, we need to remove
            // the item since we've exited the depth of that number list.
            //
            // e.g. 99. will be removed when moving from 1.1 to bullet subitem
            lastNumbers.keys.removeAll { key -> key > line.depth }

            // The indent is computed in pixels and converted with pxToSp, because TextIndent takes
            // text units.
            val indent = (indentation * line.depth)
            when (line.type)
            {
                ListedStringType.Bullet ->
                {
                    // Wrapped lines are pushed past the "• " marker by DEFAULT_BULLET_INDENTATION.
                    val paragraphStyle = ParagraphStyle(
                        textIndent = TextIndent(
                            firstLine = indent.pxToSp(),
                            restLine = (indent + DEFAULT_BULLET_INDENTATION).pxToSp(),

                            )
                    )
                    // Each item is its own ParagraphStyle paragraph, so Compose breaks lines
                    // between items and no "\n" separator is appended.
                    stringBuilder.withStyle(style = paragraphStyle) {
                        append("\u2022 ${line.text}")
                    }
                }
                ListedStringType.Blank ->
                {
                    val paragraphStyle = ParagraphStyle(
                        textIndent = TextIndent(
                            firstLine = (indent).pxToSp(),
                            restLine = (indent).pxToSp(),
                        )
                    )
                    stringBuilder.withStyle(style = paragraphStyle) {
                        append(line.text)
                    }
                }
                ListedStringType.Number ->
                {
                    val currentNumber = lastNumbers[line.depth]
                    val actualNumber = if (currentNumber != null)
                    {
                        // Increment last number occurrence at the depth
                        lastNumbers[line.depth] = currentNumber + 1
                        currentNumber
                    }
                    else
                    {
                        // This depth does not have a number yet, so first item is 1
                        lastNumbers[line.depth] = 2
                        1
                    }
                    // Wrapped lines are indented numberIndentation past the first line,
                    // to clear the "N. " prefix.
                    val paragraphStyle = ParagraphStyle(
                        textIndent = TextIndent(
                            firstLine = (indent).pxToSp(),
                            restLine = (indent + numberIndentation).pxToSp(),
                        )
                    )
                    stringBuilder.withStyle(style = paragraphStyle) {
                        append("$actualNumber. ${line.text}")
                    }
                }

            }
        }
        return stringBuilder.toAnnotatedString()
    }
}
