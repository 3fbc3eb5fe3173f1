/*
 * Feed addresses used by TheHinduAdapter, one per section it serves; each is a section path on the
 * same site with the rss service query.
 */
package au.com.valdaria.news.adapter.hindu;

public interface URLConstants {

	public static final String HOME_NEWS_RSS = "http://www.thehindu.com/news/?service=rss";

	public static final String CITY_NEWS_RSS = "http://www.thehindu.com/news/cities/?service=rss";

	/**
	 * Used for the Featured region.
	 */
	public static final String WORLD_NEWS_RSS = "http://www.thehindu.com/news/international/?service=rss";

	public static final String BUSINESS_NEWS = "http://www.thehindu.com/business/?service=rss";

	public static final String CRICKET_NEWS = "http://www.thehindu.com/sport/cricket/?service=rss";

	/**
	 * The general sport feed; CRICKET_NEWS is its cricket subsection.
	 */
	public static final String SPORTS_NEWS = "http://www.thehindu.com/sport/?service=rss";

	public static final String SCIENCE_TECHNOLOGY = "http://www.thehindu.com/sci-tech/?service=rss";

	public static final String NATIONAL_NEWS = "http://www.thehindu.com/news/national/?service=rss";
}
