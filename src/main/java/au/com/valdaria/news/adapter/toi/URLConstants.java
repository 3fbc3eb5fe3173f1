/*
 * Collects the service endpoints as interface constants, which are implicitly public, static and
 * final. TOIAdapter reads TOP_NEWS_URL and GENERIC_CATEGORY_URL; several other addresses end in
 * "?" or "=" and expect parameters or an id appended directly.
 */
package au.com.valdaria.news.adapter.toi;

public interface URLConstants {
	String  BREAKING_NEWS_URL = "http://mfeeds.timesofindia.indiatimes.com/Feeds/bnews";
	String TOP_NEWS_URL = "http://mfeeds.timesofindia.indiatimes.com/Feeds/jsonfeed?newsid=newsmldefault&format=simplejson";
	String CITY_URL = "http://mfeeds.timesofindia.indiatimes.com/Feeds/urlList?category=city";
	String SPEEDNEWS_CITY_URL = "http://mfeeds.timesofindia.indiatimes.com/Feeds/urlList?category=speednewscity";
	/**
	 * A category name is appended directly, e.g. "city" gives the same query as CITY_URL.
	 */
	String GENERIC_CATEGORY_URL = "http://mfeeds.timesofindia.indiatimes.com/Feeds/urlList?category=";
	
	String COMMENT_COUNT_URL ="http://mfeeds.timesofindia.indiatimes.com/Feeds/newsfeed?articleId=";
	String GET_READER_RATING_URL ="http://feeds.timesofindia.indiatimes.com/movieratingapi.cms?";
	String POST_READER_RATING_URL ="http://feeds.timesofindia.indiatimes.com/movieratingapi.cms?msid=mymsid_&criticrating=mycriticrating_&vote=myvote_&PhotoratingAppId=YOUR_APP_ID";
	String COMMENT_URL ="http://mfeeds.timesofindia.indiatimes.com/Feeds/commentfeed?newsid=";
	String POST_COMMENT_URL ="http://feeds.timesofindia.indiatimes.com/postcomment.cms?";
	String ROLLING_TICKER_URL = "http://mfeeds.timesofindia.indiatimes.com/Feeds/rollingtickerfeed";

}
