/*
 * Represents one news story as a serializable bean ordered by date. Items come from two routes:
 * getReusableNewsItem gives each thread a scratch object with emptied fields for filling while
 * parsing, and getNewsItemInstance keeps finished items in a static synchronized cache so equal
 * field sets share one instance. verifyNulls fills any null text with empty text and a null date
 * with the current time.
 */
package au.com.valdaria.news.adapter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsItem implements Serializable, Comparable<NewsItem> {
  private static final long serialVersionUID = -3461292215106555803L;
  private String headline;
  private String newsItemID;
  private String webURL;
  private String caption;
  private String photoURL;
  private String thumbNail;
  private String photoCaption;
  private String story;
  private String summary;
  private String source;
  private Date date;
  private String category;
  private NewsNW newsNetwork;
  /**
   * Keyed by the fields that calculateHashCode sums, compared in full, so only items equal in all
   * of them share one cached instance. Entries are never removed.
   */
  private static final Map<List<Object>, NewsItem> newsItemCache = new HashMap<List<Object>, NewsItem>();
  /**
   * Holds one scratch NewsItem per thread, so parsers on different threads never share it.
   */
  private static final ThreadLocal<NewsItem> reusableNewsItem = new ThreadLocal<NewsItem>();

  /**
   * Called only from getReusableNewsItem; every field starts null until that method sets it.
   */
  private NewsItem() {
  }

  /**
   * Stores each argument as given; only getNewsItemInstance calls it.
   */
  private NewsItem(String headline, String newsItemID, String webURL,
      String caption, String photoURL, String thumbNail,
      String photoCaption, String story, String summary,
      String source, Date date, String category, NewsNW newsNetwork) {
    this.headline = headline;
    this.newsItemID = newsItemID;
    this.webURL = webURL;
    this.caption = caption;
    this.photoURL = photoURL;
    this.thumbNail = thumbNail;
    this.photoCaption = photoCaption;
    this.story = story;
    this.summary = summary;
    this.date = date;
    this.source = source;
    this.category = category;
    this.newsNetwork = newsNetwork;
  }

  /**
   * Instantiates a new {@link NewsItem} object or returns an existing
   * {@link NewsItem} from the cache
   * 
   * @return a reusable {@link NewsItem} object for the current thread
   * */
  public static NewsItem getReusableNewsItem() {
    // On a thread's first call the object returned is this fresh one, not the one stored in the
    // ThreadLocal; from the second call on, the stored instance is returned and reset each time.
    NewsItem newsItem = new NewsItem();
    if (reusableNewsItem.get() == null) {
      reusableNewsItem.set(new NewsItem());
    } else {
      newsItem = reusableNewsItem.get();
    }

    // Each text field is emptied and date set to null, while newsNetwork keeps whatever it held
    // before.
    newsItem.caption = "";
    newsItem.source = "";
    newsItem.headline = "";
    newsItem.newsItemID = "";
    newsItem.photoCaption = "";
    newsItem.photoURL = "";
    newsItem.story = "";
    newsItem.summary = "";
    newsItem.thumbNail = "";
    newsItem.webURL = "";
    newsItem.category = "";
    newsItem.date = null;
    return newsItem;
  }

  @Override
  public int hashCode() {
    return calculateHashCode(headline, newsItemID, webURL,
        caption, photoURL, thumbNail, photoCaption, story, summary, source,
        date, category);
  }

  /**
   * Sums the hashes of eleven fields, adding 1 for each null; summary is passed in but not added,
   * and the int sum wraps on overflow. An item whose eleven summed fields are all null hashes to
   * 11.
   */
  private static int calculateHashCode(String headline, String newsItemID, String webURL,
      String caption, String photoURL, String thumbNail, String photoCaption, String story, String summary, String source,
      Date date, String category) {
    return (headline != null ? headline.hashCode() : 1)
        + (newsItemID != null ? newsItemID.hashCode() : 1)
        + (webURL != null ? webURL.hashCode() : 1)
        + (caption != null ? caption.hashCode() : 1)
        + (photoURL != null ? photoURL.hashCode() : 1)
        + (thumbNail != null ? thumbNail.hashCode() : 1)
        + (photoCaption != null ? photoCaption.hashCode() : 1)
        + (story != null ? story.hashCode() : 1)
        + (source != null ? source.hashCode() : 1)
        + (date != null ? date.hashCode() : 1)
        + (category != null ? category.hashCode() : 1);

  }

  /**
   * If a news item with the given attributes exists in the cache then this
   * method returns that instance, otherwise a new {@link NewsItem} is
   * instantiated, cached and returned.
   * */
  public final static synchronized NewsItem getNewsItemInstance(String headline,
      String newsItemID, String webURL,
      String caption, String photoURL, String thumbNail, String photoCaption,
      String story, String summary, String source, Date date,
      String category, NewsNW newsNetwork) {
    NewsItem newsItem;
    // List equality compares element by element and accepts nulls, so a hit needs all eleven
    // values equal; summary and newsNetwork are not in the key, so a hit returns the first item
    // cached with its own summary and network.
    List<Object> key = Arrays.<Object>asList(headline, newsItemID, webURL,
        caption,
        photoURL, thumbNail, photoCaption, story, source, date,
        category);
    if (newsItemCache.containsKey(key)) {
      newsItem = newsItemCache.get(key);
    } else {
      newsItem = new NewsItem(headline, newsItemID, webURL,
          caption, photoURL, thumbNail, photoCaption,
          story, summary, source, date, category, newsNetwork);
      // The key keeps the values as they were at insertion; later setter calls on the shared
      // instance change it for every holder but not its key.
      newsItemCache.put(key, newsItem);
    }

    return newsItem;
  }

  public String getHeadline() {
    return headline;
  }

  public void setHeadline(String headline) {
    this.headline = headline;
  }

  public String getNewsItemID() {
    return newsItemID;
  }

  public void setNewsItemID(String newsItemID) {
    this.newsItemID = newsItemID;
  }

  public String getWebURL() {
    return webURL;
  }

  public void setWebURL(String webURL) {
    this.webURL = webURL;
  }

  public String getCaption() {
    return caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getPhotoURL() {
    return photoURL;
  }

  public void setPhotoURL(String photoURL) {
    this.photoURL = photoURL;
  }

  public String getThumbNail() {
    return thumbNail;
  }

  public void setThumbNail(String thumbNail) {
    this.thumbNail = thumbNail;
  }

  public String getPhotoCaption() {
    return photoCaption;
  }

  public void setPhotoCaption(String photoCaption) {
    this.photoCaption = photoCaption;
  }

  public String getStory() {
    return story;
  }

  public void setStory(String story) {
    this.story = story;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public NewsNW getNewsNetwork() {
    return newsNetwork;
  }

  public void setNewsNetwork(NewsNW newsNetwork) {
    this.newsNetwork = newsNetwork;
  }

  /**
   * Orders earlier dates first; both dates must be non-null, since Date.after and before throw
   * NullPointerException on null, which verifyNulls prevents.
   */
  @Override
  public int compareTo(NewsItem another) {
    if (date.after(another.getDate())) {
      return 1;
    } else if (date.before(another.getDate())) {
      return -1;
    } else {
      return 0;
    }
  }

  /**
   * Leaves newsNetwork untouched; a null date becomes the moment of this call.
   */
  public void verifyNulls() {
    if (caption == null) {
      caption = "";
    }
    if (source == null) {
      source = "";
    }
    if (headline == null) {
      headline = "";
    }
    if (newsItemID == null) {
      newsItemID = "";
    }
    if (photoCaption == null) {
      photoCaption = "";
    }
    if (photoURL == null) {
      photoURL = "";
    }
    if (story == null) {
      story = "";
    }
    if (summary == null) {
      summary = "";
    }
    if (thumbNail == null) {
      thumbNail = "";
    }
    if (webURL == null) {
      webURL = "";
    }
    if (category == null) {
      category = "";
    }
    if (date == null) {
      date = new Date();
    }
  }
}
