/*
 * Checks HtmlUtil's extraction of image sources and its removal of tags on small HTML snippets.
 */
package com.drasatia.framework.tag.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class HtmlUtilTest {

  @Test
  public void parseHTMLReadsDoubleQuotedSrcOfSelfClosingImages() {

    String html = "<p><img src=\"a.png\"/> text <img src='b.png'/><img alt=\"c\" src=\"http://x/c.jpg\" /></p>";
    // The single-quoted b.png is expected to be skipped, while src after another attribute and
    // before " />" is still read.
    assertEquals(Arrays.asList("a.png", "http://x/c.jpg"), HtmlUtil.parseHTML(html));
    assertTrue(HtmlUtil.parseHTML(" ").isEmpty());
  }

  @Test
  public void stripHtmlRemovesTagsAcrossLines() {

    assertEquals("Hello big\nworld", HtmlUtil.stripHtml("<p>Hello <b>big</b>\n<a\nhref=\"x\">world</a></p>"));
    // A 20000-character attribute must be removed along with its tag, leaving only the text.
    assertEquals("ok", HtmlUtil.stripHtml("<img src=\"data:" + StringUtils.repeat("A", 20000) + "\"/>ok"));
    assertNull(HtmlUtil.stripHtml(null));
    // Null gives null, and a blank string comes back unchanged.
    assertEquals(" ", HtmlUtil.stripHtml(" "));
  }
}
