package com.drasatia.framework.search.solr.util;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SolrSearchUtil {

  private static final String SEARCH_STRING_LABEL = "searchString";
  private static final String QUERY_PARAMETER = "q";
  private static final String FILTER_QUERY_PARAMETER = "fq";
  private static final String TAG_FIELD_NAME = "tag";

  /**
   * Returns a new map of Solr request parameters: the search string becomes the query "q", the
   * other entries go through as they are, and a non-empty tag list limits the search with
   * tag:("uri1" OR "uri2").
   */
  public static Map<String, String> getSearchParameters(Map<String, String> pParameterMap, List<URI> pTagIdList) {

    Map<String, String> searchParameterMap = new HashMap<String, String>(pParameterMap);
    searchParameterMap.put(QUERY_PARAMETER, searchParameterMap.remove(SEARCH_STRING_LABEL));

    if (!pTagIdList.isEmpty()) {
      List<String> quotedTagIdList = new ArrayList<String>();
      for (URI tagId : pTagIdList) {
        quotedTagIdList.add("\"" + tagId + "\"");
      }
      searchParameterMap.put(FILTER_QUERY_PARAMETER,
          TAG_FIELD_NAME + ":(" + StringUtils.join(quotedTagIdList, " OR ") + ")");
    }

    return searchParameterMap;
  }

  private SolrSearchUtil() {

    super();
  }
}
