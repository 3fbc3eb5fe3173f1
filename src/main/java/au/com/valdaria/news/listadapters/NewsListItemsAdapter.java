/*
 * Supplies the rows of a news list, choosing per position between an ad row and a news row by the
 * runtime type of the list element. getView sends each position to getAdView or getNewsItem. News
 * rows reuse a ListItemHolder stored as the view tag, and each bind starts a BitmapDownloaderTask
 * that loads the thumbnail into one of two image views. Ad views are kept by position so that
 * cleanUp can destroy them when the lifecycle stops. Scroll callbacks record the first visible row
 * in NewsItemListFragment.
 */
package au.com.valdaria.news.listadapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valdaria.news.BitmapDownloaderTask;
import au.com.valdaria.news.R;
import au.com.valdaria.news.ReaderApplication;
import au.com.valdaria.news.Utility;
import au.com.valdaria.news.adapter.AdItem;
import au.com.valdaria.news.adapter.AssetDownloader;
import au.com.valdaria.news.adapter.NewsItem;
import au.com.valdaria.news.adapter.NewsNW;
import au.com.valdaria.news.fragments.NewsItemListFragment;
import au.com.valdaria.ui.OnLifeCycleStopListener;

import com.mopub.mobileads.MoPubView;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NewsListItemsAdapter extends BaseAdapter implements OnLifeCycleStopListener,
        AbsListView.OnScrollListener {

    private Activity contextActivity;
    private List<NewsItem> newsItemList;
    private AssetDownloader assetDownloader;
    private final int AD_INTERVAL = 8;

    private final boolean ENABLE_ADS = false;
    /**
     * Cached size of newsItemList, set only in the constructor and setNewsItemList, so changes made
     * directly to the list are not seen until setNewsItemList runs again.
     */
    private int count;
    /**
     * Contains reference of all the ad views created for this list
     */
    private Map<Integer, MoPubView> adViews = new ConcurrentHashMap<Integer, MoPubView>();

    /**
     * The list must be non-null because its size is read at once to seed count.
     */
    public NewsListItemsAdapter(List<NewsItem> list, Activity activity, AssetDownloader assetDownloader) {
        this.newsItemList = list;
        this.contextActivity = activity;
        this.assetDownloader = assetDownloader;
        this.count = list.size();
    }

    /**
     * Returns 1 only for AdItem elements and 0 otherwise, including the null returned past count,
     * so every value stays below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof AdItem) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // News rows and ad rows, so that neither is recycled into the other.
        return 2;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    /**
     * Positions at or beyond count give null instead of throwing; with count 5, position 5 returns
     * null. Negative positions are not checked and go straight to the list.
     */
    @Override
    public Object getItem(int position) {
        if (this.count > position)
            return this.newsItemList.get(position);
        else
            return null;
    }

    /**
     * Ids come from the element's hashCode, so two equal items share an id; -1 marks an
     * out-of-range position.
     */
    @Override
    public long getItemId(int position) {
        if (this.count > position)
            return this.newsItemList.get(position).hashCode();
        else
            return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item falls to the news path, which draws a blank placeholder row.
        Object item = getItem(position);
        if (item instanceof AdItem) {
            return getAdView(position, convertView, parent);
        } else {
            return getNewsItem(item, convertView, parent);
        }
    }

    /**
     * Inflates an ad view when no view is recycled and keeps a reference to it
     */
    private View getAdView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated ad views are registered in adViews, under the position they were
        // first created for; a recycled ad view is returned unchanged.
        if (convertView == null) {
            LayoutInflater inflater = contextActivity.getLayoutInflater();
            AdItemHolder holder = new AdItemHolder();
            convertView = inflater.inflate(R.layout.ad_item, parent, false);
            holder.adView = (MoPubView) convertView.findViewById(R.id.adview);
            adViews.put(position, holder.adView);
        }
        return convertView;
    }

    public static class AdItemHolder {
        public MoPubView adView;
    }

    public static class ListItemHolder {
        public TextView headlineView;
        public TextView shortSummaryView;
        public ImageView imageView;
        public ImageView bigImageView;
        public TextView dateLine;
    }

    private View getNewsItem(Object item, View convertView, ViewGroup parent) {
        LayoutInflater inflater = contextActivity.getLayoutInflater();

        ListItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_list_item, parent, false);
            holder = new ListItemHolder();

            holder.headlineView = (TextView) convertView.findViewById(R.id.news_title);
            holder.shortSummaryView = (TextView) convertView.findViewById(R.id.news_short_desc);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_news_item);
            holder.bigImageView = (ImageView) convertView.findViewById(R.id.big_image_news_item);
            holder.dateLine = (TextView) convertView.findViewById(R.id.date_line);

            convertView.setTag(holder);
        } else {
            // Separate view types keep ad rows out of this path, so a recycled view here carries a
            // ListItemHolder tag.
            holder = (ListItemHolder) convertView.getTag();
        }

        NewsItem newsItem = null;
        if (item != null) {
            newsItem = (NewsItem) item;
            newsItem.verifyNulls();
        } else {
            // Positions with no item get an all-empty item dated now, so the setters below never
            // read nulls.
            newsItem = NewsItem.getNewsItemInstance("", "", "", "", "", "", "", "", "", "",
                    new Date(), "", NewsNW.NULL);
        }

        holder.headlineView.setText(newsItem.getHeadline());
        // The ellipsis is added every time, even to an empty summary.
        holder.shortSummaryView.setText(newsItem.getSummary() + "...");

        StringBuilder dateBuilder = new StringBuilder();
        // Builds a line such as "<network name> | <formatted date>".
        dateBuilder.append(newsItem.getNewsNetwork().getNNWName()).append(" | ");
        dateBuilder.append(Utility.formatDate(contextActivity, newsItem.getDate()));

        holder.dateLine.setText(dateBuilder.toString());

        // for thumbnails
        if (newsItem.getThumbNail() != null && !"".equals(newsItem.getThumbNail())
                && !ReaderApplication.isImagesDisabled()) {
            // Both image views are hidden first, and the view not chosen below has its bitmap
            // cleared, so a recycled row keeps neither old picture on screen.
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.bigImageView.setVisibility(View.INVISIBLE);

            ImageView imgView = holder.imageView;

            // MASHABLE items use the big image view; all other networks use the small one, which
            // matches the last task argument being true only for them.
            if (newsItem.getNewsNetwork() == NewsNW.MASHABLE) {
                imgView = holder.bigImageView;
                holder.imageView.setImageBitmap(null);
            } else {
                holder.bigImageView.setImageBitmap(null);
            }

            BitmapDownloaderTask task = new BitmapDownloaderTask(newsItem.getNewsNetwork(),
                    newsItem.getHeadline(), holder.headlineView, contextActivity
                            .getWindowManager().getDefaultDisplay(), this.assetDownloader, imgView,
                    newsItem.getNewsNetwork() != NewsNW.MASHABLE);
            // A new download task starts on every bind, so fast scrolling starts one for each row
            // that gets bound.
            task.execute(newsItem.getThumbNail());
        } else {
            // With no thumbnail, or with images disabled, both bitmaps are cleared and their
            // visibility stays as it was before.
            holder.imageView.setImageBitmap(null);
            holder.bigImageView.setImageBitmap(null);
        }

        return convertView;
    }

    @Override
    public void cleanUp() {
        Set<Integer> positions = this.adViews.keySet();
        // Copies the keys into an array before the loop, so the loop walks a fixed snapshot of the
        // positions.
        Integer[] positionArray = positions.toArray(new Integer[0]);
        for (Integer position : positionArray) {
            MoPubView view = this.adViews.get(position);
            view.destroy();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Every scroll callback overwrites the stored position; a list showing rows 12 to 18
        // stores 12.
        NewsItemListFragment.setInitialListPosition(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Replaces the list and refreshes count but does not call notifyDataSetChanged itself.
     */
    public void setNewsItemList(List<NewsItem> newsItemList) {
        this.newsItemList = newsItemList;
        this.count = this.newsItemList.size();
    }
}
