/*
 * Turns a date string into an Object, which RSSHandler casts to Date.
 */
package au.com.valdaria.news.adapter;

public interface DateParser {
  public Object parse(String dateString);
}
