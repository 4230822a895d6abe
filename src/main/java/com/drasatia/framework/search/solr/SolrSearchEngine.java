package com.drasatia.framework.search.solr;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Searches one Solr core, given by its URL, for example http://localhost:8983/solr/events.
 */
public class SolrSearchEngine {

  private static final String SELECT_PATH = "/select";

  private static final Logger logger = LogManager.getLogger(SolrSearchEngine.class);

  private String mCoreUrl;

  public SolrSearchEngine(String pCoreUrl) {

    super();
    mCoreUrl = pCoreUrl;
  }

  /**
   * Sends the parameters to the core's /select handler and returns the body of the answer, or null
   * when Solr cannot be reached or answers with an error.
   */
  public String getSearchResult(Map<String, String> pParameterMap) {

    StringBuilder urlBuilder = new StringBuilder(mCoreUrl).append(SELECT_PATH);
    char separator = '?';
    for (Map.Entry<String, String> parameter : pParameterMap.entrySet()) {
      urlBuilder.append(separator).append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8))
          .append("=").append(URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8));
      separator = '&';
    }

    // An error answer from Solr makes openStream throw.
    try (InputStream input = new URL(urlBuilder.toString()).openStream()) {
      return new String(input.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException ex) {
      logger.error("Error while searching " + urlBuilder, ex);
      return null;
    }
  }
}
