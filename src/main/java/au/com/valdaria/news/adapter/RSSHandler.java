/*
 * Handles SAX events to turn an RSS feed into a list of NewsItem objects. Text collects in builder
 * and is assigned to the current item's field when its element ends; at an item's end the item is
 * kept only if its date falls after a cutoff fixed at construction and its category passes the
 * filter, and it is then stored through NewsItem.getNewsItemInstance. Once itemCount items are
 * kept, every callback returns at once, so the rest of the document is ignored. Call getNewsItems
 * after parsing finishes.
 */
package au.com.valdaria.news.adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class RSSHandler extends DefaultHandler2 {
  private List<NewsItem> messages;
  private NewsItem currentMessage;
  private StringBuilder builder;
  private int itemCount;
  /**
   * Counts only accepted items, compared with itemCount at the top of every callback.
   */
  private int currentIndex;
  private NewsNW newsNW;
  private List<String> categoryNames;
  private Date fetchFromDate;
  private DateParser dateParser;
  private RSSHTMLParser rssHTMLParser;

  public RSSHandler(int count, NewsNW newsNetwork, int fetchNoHours,
      DateParser dateParser, RSSHTMLParser rssHTMLParser,
      String... categoryNames) {
    super();
    itemCount = count;
    currentIndex = 0;
    this.newsNW = newsNetwork;
    // A null or empty list becomes the single name "all", which endElement treats as no category
    // filter.
    if (categoryNames == null || categoryNames.length == 0) {
      this.categoryNames = Arrays.asList("all");
    } else {
      this.categoryNames = Arrays.asList(categoryNames);
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    // Sets the cutoff to fetchNoHours before construction; with 24, an item dated 25 hours before
    // construction is dropped, and an item needs a date strictly after it.
    calendar.add(Calendar.HOUR, -1 * fetchNoHours);
    this.fetchFromDate = calendar.getTime();
    this.dateParser = dateParser;
    this.rssHTMLParser = rssHTMLParser;
  }

  public List<NewsItem> getNewsItems() {
    return messages;
  }

  public void characters(char ch[], int start, int length)
      throws SAXException {
    if (currentIndex >= itemCount) {
      return;
    }
    super.characters(ch, start, length);
    // builder is cleared only when an item starts and when any element ends, so a value also holds
    // any text since the previous end tag, such as indentation before its start tag.
    builder.append(ch, start, length);
  }

  public void endElement(String uri, String localName, String name)
      throws SAXException {
    if (currentIndex >= itemCount) {
      return;
    }
    super.endElement(uri, localName, name);
    // Only the first name is checked, so "all" switches the filter off only in that position.
    boolean allCategories = categoryNames.get(0).equalsIgnoreCase("all");
    // done parsing story for item
    if (currentMessage != null) {
      // Reached only once an item has started; elements that end before the first item leave
      // nothing set.
      if (localName.equalsIgnoreCase(RSSTags.TITLE.toString())) {
        String title = builder.toString();
        if (rssHTMLParser != null) {
          title = rssHTMLParser.getTitle(title);
        }
        currentMessage.setHeadline(title);
      } else if (localName.equalsIgnoreCase(RSSTags.LINK.toString())) {
        currentMessage.setWebURL(builder.toString());
      } else if (localName.equalsIgnoreCase(RSSTags.DESCRIPTION.toString())) {
        String description = builder.toString();
        if (rssHTMLParser != null) {
          description = rssHTMLParser.getDescription(description);
        }
        // Story and summary both get the description, so passing getStory twice below still gives
        // summary that text.
        currentMessage.setStory(description);
        currentMessage.setSummary(description);
      } else if (localName.equalsIgnoreCase(RSSTags.CATEGORY.toString())) {
        currentMessage.setCategory(builder.toString());
      } else if (localName.equalsIgnoreCase(RSSTags.PUB_DATE.toString())) {
        // A null result leaves the item without a date, so it is rejected at item end.
        currentMessage.setDate((Date) dateParser.parse(builder.toString()));
      } else if (localName.equalsIgnoreCase(RSSTags.THUMBNAIL.toString())) {
        String image = builder.toString();
        if (rssHTMLParser != null) {
          image = rssHTMLParser.getThumbnail(image);
        }
        // Replaces any photo set by an earlier enclosure; whichever of the two comes last in the
        // item wins.
        currentMessage.setThumbNail(image);
        currentMessage.setPhotoURL(image);
      } else if (localName.equalsIgnoreCase(RSSTags.ITEM.toString())) {
        // Category matching is exact and case-sensitive, so a filter of "Sport" rejects "sport".
        // The reusable currentMessage is reset at the next item start, so its values are copied
        // into a cached instance, and an identical item repeated in the feed is added as the same
        // object twice.
        if (currentMessage.getDate() != null
            && currentMessage.getDate().after(fetchFromDate)
            && (allCategories || categoryNames.contains(currentMessage
                .getCategory()))) {
          // Add message to channel
          messages.add(NewsItem.getNewsItemInstance(
              currentMessage.getHeadline(),
              currentMessage.getNewsItemID(), currentMessage.getWebURL(),
              currentMessage.getCaption(), currentMessage.getPhotoURL(),
              currentMessage.getThumbNail(),
              currentMessage.getPhotoCaption(), currentMessage.getStory(),
              currentMessage.getStory(), currentMessage.getSource(),
              currentMessage.getDate(), currentMessage.getCategory(),
              newsNW));
          currentIndex++;
        }
      }
    }
    // clear the builder
    builder.setLength(0);
  }

  public void startDocument() throws SAXException {
    // With a count of zero or less this returns at once, so messages stays null and getNewsItems
    // returns null.
    if (currentIndex >= itemCount) {
      return;
    }
    super.startDocument();
    messages = new ArrayList<NewsItem>();
    builder = new StringBuilder();
  }

  public void startElement(String uri, String localName, String name,
      Attributes attributes) throws SAXException {
    if (currentIndex >= itemCount) {
      return;
    }
    super.startElement(uri, localName, name, attributes);
    if (localName.equalsIgnoreCase(RSSTags.ITEM.toString())) {
      // Each item starts from the thread's reusable object with its text fields emptied, so
      // nothing carries over from the previous item.
      currentMessage = NewsItem.getReusableNewsItem();
      builder.setLength(0);
    } else if (localName.equalsIgnoreCase(RSSTags.ENCLOSURE.toString())) {
      // Only an enclosure whose type is "image/jpg" or "image/jpeg", ignoring case, sets the photo
      // and thumbnail.
      String type = attributes.getValue(RSSTagsAttributes.TYPE.name);
      if (MimeTypes.JPG_IMAGE_TYPE.toString().equalsIgnoreCase(type)
          || MimeTypes.JPEG_IMAGE_TYPE.toString().equalsIgnoreCase(type)) {
        String url = attributes.getValue(RSSTagsAttributes.URL.name);
        currentMessage.setPhotoURL(url);
        currentMessage.setThumbNail(url);
      }
    }
  }

  /**
   * toString gives the element name, compared case-insensitively against each localName.
   */
  private enum RSSTags {
    TITLE("title"), LINK("link"), DESCRIPTION("description"), PUB_DATE(
        "pubDate"), ITEM("item"), CATEGORY("category"), AUTHOR("author"), ENCLOSURE(
        "enclosure"), THUMBNAIL("thumbnail");

    private String name;

    private RSSTags(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }

  };

  private enum RSSTagsAttributes {
    URL("url"), TYPE("type");

    private String name;

    private RSSTagsAttributes(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }

  };

  private enum MimeTypes {
    JPG_IMAGE_TYPE("image/jpg"), JPEG_IMAGE_TYPE("image/jpeg");

    private String name;

    private MimeTypes(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }

  };

}
