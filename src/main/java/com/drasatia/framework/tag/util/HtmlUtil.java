/*
 * Works on HTML text in two ways. It pulls the src URLs out of self-closing img tags, and it
 * strips all markup to leave plain text. Both return blank input without doing any matching.
 */
package com.drasatia.framework.tag.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class HtmlUtil {

  /**
   * Captures the attribute text of "<img .../>" tags that contain no further "<". An img tag not
   * closed with "/>" is not matched.
   */
  private static final Pattern IMAGE_PATTERN = Pattern.compile("<img([^<]*?)/>");
  /**
   * Lazily removes everything from each < to the next >, across any line breaks.
   */
  private static final Pattern TAG_PATTERN = Pattern.compile("<.+?>", Pattern.DOTALL);

  public static List<String> parseHTML(String pInput) {

    List<String> urlList = new ArrayList<String>();

    if (StringUtils.isBlank(pInput)) {
      return urlList;
    }

    try {
      Matcher imageMatcher = IMAGE_PATTERN.matcher(pInput);

      while (imageMatcher.find()) {
        String attributeGroup = imageMatcher.group(1);
        int index = attributeGroup.indexOf("src=\"");
        if (index > 0) {
          // Five is the length of the src=" prefix, so startIndex points at the URL's first
          // character, and the next quote ends it.
          int startIndex = index + 5;
          int endIndex = attributeGroup.indexOf("\"", startIndex);
          if (endIndex > 0) {
            String url = attributeGroup.substring(startIndex, endIndex);
            urlList.add(url);
          }
        }
      }
    } catch (Exception ex) {
      // Any failure is printed, and the URLs found before it are still returned.
      System.err.println(ex);
    }

    return urlList;
  }

  public static String stripHtml(String pValue) {

    if (StringUtils.isBlank(pValue)) {
      // Blank input, including null, is returned unchanged.
      return pValue;
    }

    return TAG_PATTERN.matcher(pValue).replaceAll("");
  }

  private HtmlUtil() {

    super();
  }
}
