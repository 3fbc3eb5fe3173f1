/*
 * Holds the feed addresses that MashableAdapter fetches, one per supported section.
 */
package au.com.valdaria.news.adapter.mashable;

public class URLConstants {
	public static final String WORLD_NEWS = "http://feeds.mashable.com/Mashable/USWorld?format=xml";

	public static String BUSINESS_NEWS = "http://feeds.mashable.com/mashable/business?format=xml";
	public static String TECH_NEWS = "http://feeds.mashable.com/mashable/tech?format=xml";

	public static String TOP_NEWS = "http://feeds.mashable.com/Mashable?format=xml";
}
