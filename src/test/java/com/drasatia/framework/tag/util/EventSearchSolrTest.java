/*
 * Starts an embedded Solr in this JVM on a temporary copy of src/main/solr and indexes four events
 * over plain HTTP. The tests then run EventSearchUtil's search string, request and answer parsing
 * through SolrSearchEngine against that core. startSolr sets the static fields that every test and
 * stopSolr use. stopSolr shuts the server down and deletes the copy.
 */
package com.drasatia.framework.tag.util;

import static com.drasatia.framework.tag.util.EventSearchUtilTest.LONG_FORMAT;
import static com.drasatia.framework.tag.util.EventSearchUtilTest.SHORT_FORMAT;
import static com.drasatia.framework.tag.util.EventSearchUtilTest.date;
import static com.drasatia.framework.tag.util.EventSearchUtilTest.describe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drasatia.framework.search.solr.SolrSearchEngine;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.solr.embedded.JettyConfig;
import org.apache.solr.embedded.JettySolrRunner;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the event search against a real Solr, started in this JVM on the core of src/main/solr.
 */
public class EventSearchSolrTest {

  private static final String TAG_A = "http://example.com/tag/a";
  private static final String TAG_B = "http://example.com/tag/b";

  private static File mHome;
  private static JettySolrRunner mSolr;
  private static SolrSearchEngine mSearchEngine;

  @BeforeClass
  public static void startSolr() throws Exception {

    // The System.nanoTime suffix gives each run its own directory, and copying means Solr writes
    // its index into the copy rather than into src/main/solr.
    mHome = new File(FileUtils.getTempDirectory(), "solr-" + System.nanoTime());
    FileUtils.copyDirectory(new File("src/main/solr"), mHome);
    // Port 0 lets the system pick a free port; getBaseUrl then reports the port actually used.
    mSolr = new JettySolrRunner(mHome.getPath(), JettyConfig.builder().setPort(0).build());
    mSolr.start();
    String coreUrl = mSolr.getBaseUrl() + "/events";

    // commit=true makes the documents searchable before the first test runs.
    HttpURLConnection connection = (HttpURLConnection) new URL(coreUrl + "/update?commit=true").openConnection();
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/json");
    try (OutputStream output = connection.getOutputStream()) {
      // The JSON is written with single quotes, which are then replaced by double quotes. Event 1
      // starts on Monday and Tuesday, event 3 has a third tag, and x4 has TAG_A and a Monday start
      // but a non-numeric id.
      output.write(("[{'objectid':'1','tag':['" + TAG_A + "'],"
          + "'eventschedule_start_tdate':['2026-12-14T18:00:00Z','2026-12-15T09:00:00Z']},"
          + "{'objectid':'2','tag':['" + TAG_B + "'],'eventschedule_start_tdate':['2026-12-14T09:30:00Z']},"
          + "{'objectid':'3','tag':['http://example.com/tag/c'],'eventschedule_start_tdate':['2026-12-14T12:00:00Z']},"
          + "{'objectid':'x4','tag':['" + TAG_A + "'],'eventschedule_start_tdate':['2026-12-14T11:00:00Z']}]")
          .replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }
    // Setup fails at once if Solr rejects the update, rather than letting the searches fail later
    // with less clear errors.
    assertEquals(200, connection.getResponseCode());
    mSearchEngine = new SolrSearchEngine(coreUrl);
  }

  @AfterClass
  public static void stopSolr() throws Exception {
    mSolr.stop();
    FileUtils.deleteDirectory(mHome);
  }

  @Test
  public void searchFindsTheDaysOccurrencesOfTaggedEvents() throws Exception {

    // With both tags, event 3 is filtered out by the tag query and x4 is left out for its id.
    // Event 1 keeps only its Monday start, and the results come back sorted by time.
    assertEquals(Arrays.asList("2 2026-12-14T09:30:00Z", "1 2026-12-14T18:00:00Z"),
        searchMonday(Arrays.asList(URI.create(TAG_A), URI.create(TAG_B))));
    // An empty tag list adds no tag filter, so event 3 now shows up, between 09:30 and 18:00.
    assertEquals(Arrays.asList("2 2026-12-14T09:30:00Z", "3 2026-12-14T12:00:00Z", "1 2026-12-14T18:00:00Z"),
        searchMonday(Collections.<URI>emptyList()));
  }

  @Test
  public void searchRejectedBySolrGivesNull() {

    Map<String, String> parameterMap = new HashMap<String, String>();
    // The unclosed range makes Solr answer with an error. SolrSearchEngine then logs it and
    // returns null, and the whole search is expected to give null.
    parameterMap.put("searchString", "eventschedule_start_tdate:[broken");
    assertNull(EventSearchUtil.getJSONSearchResult(parameterMap, mSearchEngine, Collections.<URI>emptyList()));
  }

  private static List<String> searchMonday(List<URI> pTagIdList) throws Exception {

    Map<String, String> parameterMap = new HashMap<String, String>();
    // Searches the whole GMT Monday, from 00:00:00 to 23:59:59, both formatted with LONG_FORMAT.
    EventSearchUtil.addSearchString(parameterMap, "eventschedule_start_tdate", LONG_FORMAT,
        date("2026-12-14T00:00:00Z"), date("2026-12-14T23:59:59Z"));
    String result = EventSearchUtil.getJSONSearchResult(parameterMap, mSearchEngine, pTagIdList);
    // The reference time of 10:00 only picks the day: the 09:30 start is still expected.
    return describe(EventSearchUtil.getEventOccurrenceList(new JSONObject(result), date("2026-12-14T10:00:00Z"),
        SHORT_FORMAT, LONG_FORMAT));
  }
}
