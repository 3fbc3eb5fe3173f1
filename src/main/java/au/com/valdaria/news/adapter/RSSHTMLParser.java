/*
 * Declares hooks that rewrite raw title, description and thumbnail text from a feed.
 */
package au.com.valdaria.news.adapter;

public interface RSSHTMLParser {

  public String getTitle(String html);

  public String getDescription(String html);

  public String getThumbnail(String html);
}
