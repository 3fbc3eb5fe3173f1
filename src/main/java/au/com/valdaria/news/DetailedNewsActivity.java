/*
 * Shows one story in a full-screen WebView and offers a share action for it. onCreate takes the
 * item from the static activeNewsItem, which must be set before launch. It titles the screen with
 * the headline and starts AsyncLoadDetailedNews. That task picks the adapter for the item's
 * network and asks it for story HTML in the background. Back on the UI thread it either renders
 * that HTML against the story's URL or, on an empty result, loads the URL itself.
 */
package au.com.valdaria.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.webkit.WebView;
import android.widget.ShareActionProvider;

import au.com.valdaria.analytics.AnalyticsWrapper;
import au.com.valdaria.news.adapter.NNWAdapter;
import au.com.valdaria.news.adapter.NewsItem;
import au.com.valdaria.news.adapter.hindu.TheHinduAdapter;
import au.com.valdaria.news.adapter.hindustan.HindustanTimesAdapter;
import au.com.valdaria.news.adapter.mashable.MashableAdapter;
import au.com.valdaria.news.adapter.toi.TOIAdapter;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

/**
 * Shows the story that was tapped in the news list, and shares it.
 */
public class DetailedNewsActivity extends SherlockActivity {

	/**
	 * The story to show, set by the news list before it starts this activity.
	 */
	public static NewsItem activeNewsItem;

	private WebView webView;
	private NewsItem newsItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copied to a field so the menu and the load use this screen's item even if the static
		// changes later; a null here fails at setTitle.
		newsItem = activeNewsItem;
		webView = new WebView(this);
		setContentView(webView);
		setTitle(newsItem.getHeadline());
		new AsyncLoadDetailedNews().execute(newsItem);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsWrapper.logActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsWrapper.logActivityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SupportMenuItemImpl shareItem = new SupportMenuItemImpl(menu.add(R.string.share));
		MenuItemCompat.setShowAsAction(shareItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, newsItem.getHeadline());
		// Two lines of text: for a headline "Shared story" the text is that headline, a newline,
		// then the web URL.
		shareIntent.putExtra(Intent.EXTRA_TEXT, newsItem.getHeadline() + "\n" + newsItem.getWebURL());
		ShareActionProvider shareActionProvider = new ShareActionProvider(this);
		shareActionProvider.setShareIntent(shareIntent);
		shareItem.setActionProvider(shareActionProvider);
		return true;
	}

	/**
	 * TNNW, THE_HINDU and HINDUSTAN_TIMES get their own adapters; every other network falls to
	 * MashableAdapter. The Hindustan adapter comes from getInstance, while the others are built
	 * anew on each call.
	 */
	private static NNWAdapter getAdapter(NewsItem newsItem) {
		switch (newsItem.getNewsNetwork()) {
		case TNNW:
			return new TOIAdapter();
		case THE_HINDU:
			return new TheHinduAdapter();
		case HINDUSTAN_TIMES:
			return HindustanTimesAdapter.getInstance();
		default:
			return new MashableAdapter();
		}
	}

	/**
	 * Asks the item's network for the story in the background. Where the network gives none, the
	 * web view loads the story's own page.
	 */
	private class AsyncLoadDetailedNews extends AsyncTask<NewsItem, Void, String> {

		@Override
		protected String doInBackground(NewsItem... params) {
			try {
				// params[0] is the item passed to execute in onCreate; the call runs off the UI
				// thread.
				return getAdapter(params[0]).detailedNews(DetailedNewsActivity.this, params[0]);
			} catch (UnsupportedOperationException e) {
				// An adapter that offers no story text throws this, and the empty string is what
				// onPostExecute reads as "load the page instead".
				return "";
			}
		}

		@Override
		protected void onPostExecute(String html) {
			if ("".equals(html)) {
				webView.loadUrl(newsItem.getWebURL());
			} else {
				// The story's page is the base URL, so relative links and images in the returned
				// HTML resolve against it.
				webView.loadDataWithBaseURL(newsItem.getWebURL(), html, "text/html", "UTF-8", null);
			}
		}
	}
}
