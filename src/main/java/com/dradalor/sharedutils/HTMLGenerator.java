/*
 * Builds upper-case HTML fragments by string concatenation; every public method funnels into
 * combineString, which appends the tokens in order with an optional delimiter. Callers nest the
 * results, for example a paragraph inside a body inside enclosedInHTML. Content and attribute
 * values are inserted verbatim, with no escaping.
 */
package com.dradalor.sharedutils;

public class HTMLGenerator {

  private static final String TAG_PARAGRAPH_START = "<P>";
  private static final String TAG_PARAGRAPH_END = "</P>";
  private static final String TAG_LINE_BREAK = "<BR>";
  private static final String TAG_IMG = "<img src=";
  private static final String TAG_BODY_START = "<BODY>";
  private static final String TAG_BODY_END = "</BODY>";
  private static final String TAG_HTML_START = "<HTML>";
  private static final String TAG_HTML_END = "</HTML>";
  private static final String TAG_TITLE_START = "<TITLE>";
  private static final String TAG_TITLE_END = "</TITLE>";
  private static final String TAG_FONT_COLOR_START = "<font color =";
  private static final String TAG_FONT_END = "</font>";
  private static final String TAG_HREF_START = "<a href =";
  private static final String TAG_HREF_END = "</a>";
  private static final String TAG_END_DELIMITER = ">";

  private static final String ATTR_WIDTH = "width =";

  private static final String QUOTATION = "\"";

  private static String combineString(String... tokens) {
    return combineString(null, tokens);
  }

  /**
   * Needs at least one token, because tokens[0] is read without a length check. That first token
   * gets no delimiter before it and is appended even when null, while later null tokens are
   * skipped along with their delimiter.
   */
  private static String combineString(CharSequence delimiter, String... tokens) {
    String result = "";
    if (tokens != null) {
      StringBuilder builder = new StringBuilder();
      builder.append(tokens[0]);
      for (int index = 1; index < tokens.length; index++) {
        String token = tokens[index];
        if (token != null) {
          if (delimiter != null) {
            builder.append(delimiter);
          }
          builder.append(token);
        }
      }
      result = builder.toString();
    }
    return result;
  }

  private static String combineStringWithLineBreak(String... tokens) {
    return combineString(TAG_LINE_BREAK, tokens);
  }

  /**
   * Attributes are joined without spaces, so ("a.png", 100) gives <img src="a.png"width ="100">.
   */
  public static String enclosedImage(String imagePath, int width) {
    return combineString(TAG_IMG, QUOTATION, imagePath, QUOTATION, ATTR_WIDTH, QUOTATION, "" + width, QUOTATION, TAG_END_DELIMITER);
  }

  /**
   * Newlines become <BR> before wrapping; no BODY tag is added here.
   */
  public static String enclosedInHTML(String body) {
    body = body.replace("\n", TAG_LINE_BREAK);
    return combineString(TAG_HTML_START, body, TAG_HTML_END);
  }

  public static String enclosedInHTMLBody(String... elements) {
    String combinedElements = combineString(elements);
    return combineString(TAG_BODY_START, combinedElements, TAG_BODY_END);
  }

  /**
   * Elements are separated by <BR>, so ("a", "b") yields <P>a<BR>b</P>.
   */
  public static String enclosedInParagraph(String... elements) {
    String combinedElements = combineStringWithLineBreak(elements);
    return combineString(TAG_PARAGRAPH_START, combinedElements, TAG_PARAGRAPH_END);
  }

  /**
   * A null title is skipped as a later token, giving <TITLE></TITLE>.
   */
  public static String enclosedInTitle(String title) {
    return combineString(TAG_TITLE_START, title, TAG_TITLE_END);
  }

  public static String enclosedWithHref(String content, String link) {
    // The template is <a href ="%s">%s</a>, filled with the link first and then the content, the
    // reverse of the parameter order.
    String partialTag = combineString(TAG_HREF_START, QUOTATION, "%s", QUOTATION, TAG_END_DELIMITER, "%s", TAG_HREF_END);
    return String.format(partialTag, link, content);
  }

  public static String setFontColor(String content, String fontColor) {
    return combineString(TAG_FONT_COLOR_START, QUOTATION, fontColor, QUOTATION, TAG_END_DELIMITER, content, TAG_FONT_END);
  }
}
