/*
 * RSS feed URLs for each news section; HindustanTimesAdapter passes them to loadNews, which
 * downloads each with Utility.getData and parses it as RSS. Top stories, world, national,
 * business, sports, cricket and technology each have one feed, and every section the adapter reads
 * comes from this list.
 */
package au.com.valdaria.news.adapter.hindustan;

/**
 * News URLs.
 */
public interface URLConstants {
	/*
	 * General
	 */
	String HOME_NEWS_RSS = "http://feeds.hindustantimes.com/HT-HomePage-TopStories?format=xml";
	// Not Available
	String CITY_NEWS_RSS = "";
	
	/*
	 * International News
	 */
	String WORLD_NEWS_RSS = "http://feeds.hindustantimes.com/HT-WorldSectionPage-Topstories?format=xml";

	/*
	 * National
	 */
	String NATIONAL_NEWS = "http://feeds.hindustantimes.com/HT-IndiaSectionPage-Topstories?format=xml";
	
	/*
	 * Business
	 */
	String BUSINESS_NEWS = "http://feeds.hindustantimes.com/HT-BusinessSectionpage-TopStories?format=xml";
	
	/*
	 * Sports
	 */
	String SPORTS_NEWS = "http://feeds.hindustantimes.com/HT-SportsSection-Topstories?format=xml";
	String CRICKET_NEWS = "http://feeds.hindustantimes.com/HT-Cricket-TopStories";
	
	/*
	 * Technology
	 */
	String SCIENCE_TECHNOLOGY = "http://feeds.hindustantimes.com/HT-TechnologyTrends?format=xml";
	

}
