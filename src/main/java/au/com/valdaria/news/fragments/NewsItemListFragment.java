package au.com.valdaria.news.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import au.com.valdaria.adapter.exceptions.NoConnectionException;
import au.com.valdaria.adapter.exceptions.NoNewDataException;
import au.com.valdaria.analytics.AnalyticsWrapper;
import au.com.valdaria.news.DetailedNewsActivity;
import au.com.valdaria.news.R;
import au.com.valdaria.news.ReaderApplication;
import au.com.valdaria.news.ReaderPreferences;
import au.com.valdaria.news.adapter.AssetDownloader;
import au.com.valdaria.news.adapter.ImageDownloader;
import au.com.valdaria.news.adapter.NNWAdapter;
import au.com.valdaria.news.adapter.NewsItem;
import au.com.valdaria.news.adapter.NewsNW;
import au.com.valdaria.news.adapter.hindu.TheHinduAdapter;
import au.com.valdaria.news.adapter.hindustan.HindustanTimesAdapter;
import au.com.valdaria.news.adapter.mashable.MashableAdapter;
import au.com.valdaria.news.adapter.toi.TOIAdapter;
import au.com.valdaria.news.listadapters.NewsListItemsAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Instances of this fragment are responsible for loading news items from multiple data sources. 
 *
 */
public class NewsItemListFragment extends SherlockFragment implements OnItemClickListener,
        									ConnectionFailedListener, OnSharedPreferenceChangeListener {
	/** Constants **/
	private static final String SCREEN_NAME = "NEWS_CATEGORY_";
	
	/** Bundle Keys **/
	public static final String ARG_NEWS_CATEGORIES = "category";
	
	/** Private Views **/
	private View rootView;
	private ListView listView;
	
	/**
	 * Cache shared by every instance of this fragment and kept across view recreation, one list
	 * per category. Lists are changed in place, so the same list object can also be the one the
	 * list adapter holds.
	 */
	private static final Map<NewsItemCategory, List<NewsItem>> newsItemListsByCategory  = 
		        											new HashMap<NewsItemCategory, List<NewsItem>>();
	
	private NNWAdapter toiAdapter = new TOIAdapter();
	private NNWAdapter theHinduAdapter = new TheHinduAdapter();
	private NNWAdapter hindustanTimesAdapter = HindustanTimesAdapter.getInstance();
	private NNWAdapter mashableAdapter = new MashableAdapter();
	private NewsItemCategory newsItemCategory;
	private NewsListItemsAdapter adapter;
	private LayoutInflater inflater;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private List<NewsNW> newsNetworkLoadingInfo = new ArrayList<NewsNW>();
	private AssetDownloader assetDownloader = ImageDownloader.getInstance();
	/**
	 * A true entry makes the next load of that network pass a forced-update flag to its adapter.
	 * It is set when the network is disabled and removed only after a load that succeeds or finds
	 * no new data.
	 */
	private static final Map<NewsNW, Boolean> forceUpdateAtNextSync =
			Collections.synchronizedMap(new HashMap<NewsNW, Boolean>());
	/**
	 * Static, so one value serves every instance. It is reset to 0 in onCreateView and applied on
	 * every load into the list.
	 */
	private static int initialListPosition;

	/**
	 * 
	 * Sub categories for news items
	 */
	private enum NewsItemCategory {
		TOP_NEWS,
		CITY,
		INDIA,
		WORLD,
		BUSINESS,
		SCI__TECH,
		CRICKET,
		SPORTS,
		MOVIES_REVIEWS,
		ENTERTAINMENT,
		LIFE_STYLE,
		OPINION,
		MOST_POPULER,
		PHOTOS,
		VIDEOS;
		
		/**
		 * Converts the enum name to match titles, e.g. SCI__TECH becomes "sci-tech" and TOP_NEWS
		 * becomes "top news". "__" must be replaced before "_", or it would become two spaces. An
		 * unmatched or null title falls back to TOP_NEWS.
		 */
		public static NewsItemCategory newsItemCategory(String newsItemCategoryString) {
			for (NewsItemCategory newsCat : NewsItemCategory.values()) {
				String newsCatTitle = newsCat.toString().toLowerCase(Locale.ENGLISH).replace("__", "-").replace("_", " ");
				if(newsCatTitle.equalsIgnoreCase(newsItemCategoryString))
					return newsCat;
			}
			
			return TOP_NEWS;
		}
	}
	
	public NewsItemListFragment() { }
	
	
	/**
	 * Creates the view for the news items fragment. It registers a preference listener
	 * for the application preferences on which news network needs to be synced and 
	 * is responsible for calling different news item providers to asynchronously 
	 * load data from different news items.
	 * 
	 * It will also create and display the list with the retrieved 
	 * news items to the UI.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		
		rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
		// A view made again has a list view of its own, looked up and given an adapter anew.
		listView = null;
		
		// The arguments bundle must be set. A missing bundle throws here.
		String newsCategory = getArguments().getString(ARG_NEWS_CATEGORIES);
		newsItemCategory = NewsItemCategory.newsItemCategory(newsCategory);
		
		if(getActivity() != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            settings.registerOnSharedPreferenceChangeListener(this);
		}
		getActivity().setTitle(newsCategory);
		asyncLoadNewsItems();	
		// The loads started above deliver results on the UI thread only after this method returns,
		// so they already see 0.
		initialListPosition = 0;
		return rootView;
    }

	/**
	 * Loads any data which is already downloaded and displays to the interface. 
	 * For instance if a user navigates back from a detailed news item activity.
	 * 
	 */
	@Override
	public void onStart() {
		// Shows cached items before network results arrive. The list is null when this category
		// was never loaded, which loadResultsToUI ignores.
		loadResultsToUI(newsItemListsByCategory.get(newsItemCategory), inflater);
		super.onStart();
		AnalyticsWrapper.logScreen(getActivity(), SCREEN_NAME + newsItemCategory.toString());
	}
	
	/**
     * Implemented here to listen for changes in preferences from the preference modal and load news items
     * Loads the news items asynchronously from the different news sites
     * 
     * Initiates {@link #asyncLoadNewsItems() asyncLoadNewsItems()}
     * 
     * Changes to the disable images preference are ignored.
     * 
     * Starts with {@link #removeDisabledNewsNwNewsItems() removeDisabledNewsNwNewsItems()}, 
     * which will check for preferences and disable news sync source.
     * 
     * Also if the user switches a preference which is disabled to enabled, then it listens which news source
     * are enabled trying to load newsitems once again
     * 
     * @return void
     */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Unknown keys give null and are ignored. A change to the image preference is ignored, and
		// any other preference change prunes and reloads.
		ReaderPreferences pref = ReaderPreferences.get(key);
		if(pref != null) {
			switch (pref) {
			case PREF_DISABLE_IMAGES: {
				break;
			}
			default : {
				removeDisabledNewsNwNewsItems();
				// The rows were removed in place; the adapter counts them again only when handed the list.
				if(adapter != null) {
					adapter.setNewsItemList(newsItemListsByCategory.get(newsItemCategory));
					adapter.notifyDataSetChanged();
				}
				asyncLoadNewsItems();
				return;
			}
			}
		}
	}
	
	/**
	 * This will check for preferences on which news sources to sync and remove news items
     * of the disabled news source
     * 
     * @return void
     */
	private void removeDisabledNewsNwNewsItems() {
		// Only the current category's cached list is pruned. Other categories keep items of a
		// disabled network until they reload.
		if(!ReaderApplication.isTOIEnabled()) {
			forceUpdateAtNextSync.put(NewsNW.TNNW, true);
			removeNWNewsItems(NewsNW.TNNW, newsItemListsByCategory.get(newsItemCategory), true);
		}
		if(!ReaderApplication.isHindustanTimesEnabled()) {
			forceUpdateAtNextSync.put(NewsNW.HINDUSTAN_TIMES, true);
			removeNWNewsItems(NewsNW.HINDUSTAN_TIMES, newsItemListsByCategory.get(newsItemCategory), true);
		}
		if(!ReaderApplication.theHinduEnabled()) {
			forceUpdateAtNextSync.put(NewsNW.THE_HINDU, true);
			removeNWNewsItems(NewsNW.THE_HINDU, newsItemListsByCategory.get(newsItemCategory), true);
		}
		if(!ReaderApplication.isMashableEnabled()) {
			forceUpdateAtNextSync.put(NewsNW.MASHABLE, true);
			removeNWNewsItems(NewsNW.MASHABLE, newsItemListsByCategory.get(newsItemCategory), true);
		}
	}

	/**
	 * Loads the news items asynchronously from the different news sites
	 * 
	 * @see AsyncLoadData
	 */
	private void asyncLoadNewsItems() {
		// Does nothing until onCreateView has set the inflater.
		if(inflater != null) {
			// Holds the networks still loading. Each task removes its own entry when it finishes,
			// and the spinner hides once the list is empty.
			newsNetworkLoadingInfo.clear();
			if(ReaderApplication.isTOIEnabled()) {
				newsNetworkLoadingInfo.add(NewsNW.TNNW);
				new AsyncLoadData(inflater,toiAdapter).execute(newsItemCategory);
			}
			
			if(ReaderApplication.theHinduEnabled()) {
				newsNetworkLoadingInfo.add(NewsNW.THE_HINDU);
				new AsyncLoadData(inflater,theHinduAdapter).execute(newsItemCategory);
			}
			
			if(ReaderApplication.isHindustanTimesEnabled()) {
				newsNetworkLoadingInfo.add(NewsNW.HINDUSTAN_TIMES);
				new AsyncLoadData(inflater, hindustanTimesAdapter).execute(newsItemCategory);
			}
			
			if(ReaderApplication.isMashableEnabled()) {
				newsNetworkLoadingInfo.add(NewsNW.MASHABLE);
				new AsyncLoadData(inflater, mashableAdapter).execute(newsItemCategory);
			}
			
			showLoadingLayout();
		}
	}

	/**
	 * This method will remove the news items of the specified news network
	 * (news network parameter) from the list, keeping the items of all other networks.
	 * 
	 * This is called when any changes are done to the news sources selection in the application 
	 * preference, and before freshly loaded news items of a network are merged into the cache.
	 * 
	 * @param newsNW news network whose items are removed
	 * @param newsItemList news items stored/ loaded from memory
	 * @param backup not used
	 */
	private void removeNWNewsItems(NewsNW newsNW, List<NewsItem> newsItemList, boolean backup) {
		// Nothing cached yet means nothing to remove.
		if(newsItemList == null) {
			return;
		}
		List<NewsItem> newsItemListNew = new ArrayList<NewsItem>();
		for(int idx = 0; idx < newsItemList.size() ; idx++) {
			if(!newsItemList.get(idx).getNewsNetwork().equals(newsNW)) {
				newsItemListNew.add(newsItemList.get(idx));
			}
		}
		// Filters in place rather than replacing the list, so references held by the cache and the
		// adapter stay valid. The relative order of the kept items is unchanged.
		newsItemList.clear();
		newsItemList.addAll(newsItemListNew);
		newsItemListNew.clear();
	}

	/**
	 * Updates the static instance of news items in the list view
	 * 
	 * This is necessary as some news item will not be available in 
	 * all news network. When switching the fragment,
	 * The loaded (Cached) newsItemList items will always be
	 * stored in the static newsItemListsByCategory variable and
	 * will be loaded from the static variable. The news
	 * items in the static variable will be resorted and 
	 * the downloaded news items will be added with out 
	 * disturbing the previously loaded news items .
	 * 
	 * This method is called from 
	 * the onPostExecute() in the AsyncLoadData class 
	 * after each successful access to the news provider
	 * 
	 * @param newsNw news network the items were loaded from
	 * @param newsItemCategory City , India , World news etc
	 * @param newsItemList List of news items available for a subcategory and source
	 * @param inflater LayoutInflater used for creating the layout file
	 */
	private synchronized void loadAndCacheResults(NewsNW newsNw, NewsItemCategory newsItemCategory, 
					 									List<NewsItem> newsItemList, LayoutInflater inflater) {
		// Replaces this network's items with the fresh ones and keeps the other networks' items.
		// NewsItem must be Comparable; the merged list is sorted in descending natural order.
		if (NewsItemListFragment.newsItemListsByCategory.containsKey(newsItemCategory)) {
			List<NewsItem> cachedNewsItemList = NewsItemListFragment.newsItemListsByCategory.get(newsItemCategory);
			removeNWNewsItems(newsNw, cachedNewsItemList, false);
			cachedNewsItemList.addAll(newsItemList);
			NewsItemListFragment.newsItemListsByCategory.put(newsItemCategory, cachedNewsItemList);
			Collections.sort(cachedNewsItemList, Collections.reverseOrder());
			loadResultsToUI(cachedNewsItemList, inflater);
		} else {
			// On the first load the task's own list becomes the cached list, unsorted.
			NewsItemListFragment.newsItemListsByCategory.put(newsItemCategory, newsItemList);
			loadResultsToUI(newsItemList, inflater);
		}
	}
	
    private void loadResultsToUI(List<NewsItem> newsItemList, LayoutInflater inflater) {
    	// Null or empty results leave the current list on screen.
    	if(newsItemList != null && !newsItemList.isEmpty()) {
    		if(listView == null) {
    			listView = (ListView) rootView.findViewById(R.id.news_list);
    		}
			listView.setVisibility(View.INVISIBLE);
			int currentapiVersion = Build.VERSION.SDK_INT;
			final View processingImage = rootView.findViewById(R.id.progress_image);
			processingImage.setVisibility(View.VISIBLE);
			if(adapter == null || listView.getAdapter() == null) {
				adapter = new NewsListItemsAdapter(newsItemList, getActivity(), assetDownloader);
				// The animation wrapper is installed only on API 14 and above. The update branch
				// below must use the same check, so it notifies whichever adapter is actually
				// attached.
				if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
					swingBottomInAnimationAdapter.setAbsListView(listView);
					listView.setAdapter(swingBottomInAnimationAdapter);
				} else {
					listView.setAdapter(adapter);	
				}
			} else {
				// The adapter is created once per list view and reused; later loads only swap its list.
				adapter.setNewsItemList(newsItemList);
				if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					swingBottomInAnimationAdapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			processingImage.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			listView.setOnItemClickListener(this);
			// Every refresh jumps back to the stored position.
			listView.setSelection(initialListPosition);
			// The list adapter also serves as the scroll listener.
			listView.setOnScrollListener(adapter);
		}
    }
    
    @Override
    public void onDestroy() {
    	if(adapter != null) {
    		adapter.cleanUp();
    	}
    	if(getActivity() != null) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            settings.unregisterOnSharedPreferenceChangeListener(this);
		}
    	super.onDestroy();
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = parent.getItemAtPosition(position);
		// Only NewsItem rows open the detail screen. The item is passed through the static
		// activeNewsItem field, not through the intent.
		if(object instanceof NewsItem) {
			NewsItem newsItem = (NewsItem) object;
			DetailedNewsActivity.activeNewsItem = newsItem;
			Intent intent = new Intent(getActivity().getBaseContext(), DetailedNewsActivity.class);
			getActivity().startActivity(intent);
		}
	}
	
	/**
	 * Displays the loading layout showing its loading progress
	 * when fetching news items
	 * 
	 */
	private void showLoadingLayout() {
		if (getActivity() != null) {
			getSherlockActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
		}
	}
	
	/**
	 * Method which is called while fetching data. As, data is fetched 
	 * asynchronously, this method is called multiple number of times 
	 * 
	 * It is called for every response and controls the visibility 
	 * of the layout. When all news sites have finished loading, 
	 * then the loading layout progress is hidden.
	 */
	private void updateOrHideLoadingLayout() {
		if(getActivity() != null) {
			// Reads the loading list on the UI thread, where the tasks also remove their entries.
			getActivity().runOnUiThread(new Runnable() {
	 			
	 	        @Override
				public void run() {
	 	        	 // hide once all networks have finished loading
	 	        	if(newsNetworkLoadingInfo.isEmpty()) {
				 		hideLoadingLayout();
					}
		         }
		      });
		}
	}
	
	/**
	 * Hides the loading progress shown
	 * when fetching news items
	 * 
	 */
	private void hideLoadingLayout() {
		if (getActivity() != null) {
			getSherlockActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
		}
	}
	
	/**
	 * Hides the help layout displayed when the user is not connected
	 * to the internet 
	 * 
	 */
	private void hideNWErrorLayout() {
		View errorLayer = rootView.findViewById(R.id.layout_network_error);
		// Hides the layer by giving it zero height instead of changing its visibility. New params
		// carry no RelativeLayout rules, so any rules set on the layer are dropped.
		errorLayer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
	}
	
	/**
	 * Shows the error layout with information that the user is not 
	 * connected to the internet and allows the user to retry 
	 * and query the news site
	 * 
	 */
	private void showNWErrorLayout() {
		View errorLayer = rootView.findViewById(R.id.layout_network_error);
		errorLayer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		hideLoadingLayout();
	}
	
	/**
     * Called when a news network has been accessed successfully.
     * Hides the network error layer on the UI thread.
     * 
     * @see #handleConnectionFailed()
     */
	@Override
	public void handleConnectionSuccessful() {
		// Called from doInBackground, so the UI change is posted. It is skipped once the fragment
		// is detached.
		Activity activity = getActivity();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
	 	        @Override
		         public void run() {
	 	        	hideNWErrorLayout();
		         }
		      });
		}
		return;
	}

	/**
     * Updates the view on the UI thread when a connection to the internet cannot 
     * be established and the user interface is updated with the error network layer.
     * 
     * @see #handleConnectionSuccessful()
     */
	@Override
	public void handleConnectionFailed() {		
		Activity activity = getActivity();
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
	 			
	 	        @Override
				public void run() {
	 	        	// The retry listener is set again on every failure, replacing the previous
	 	        	// one. Retry reloads every enabled network, not only the one that failed.
	 	        	// Progress is shown only while the list is not yet visible.
	 	        	final View processingImage = rootView.findViewById(R.id.progress_image);
			 		showNWErrorLayout();
					View v = rootView.findViewById(R.id.layout_network_error);
			 		Button button = (Button)v.findViewById(R.id.retry_button);
					processingImage.setVisibility(View.INVISIBLE);
			 		button.setOnClickListener(new OnClickListener() {
			 			@Override
			 			public void onClick(View v) {
			 				ListView listView = (ListView) rootView.findViewById(R.id.news_list);
			 				if(listView.getVisibility() != View.VISIBLE)
			 					processingImage.setVisibility(View.VISIBLE);
			 				hideNWErrorLayout();
							asyncLoadNewsItems();
						}
					});
			 	 }
		      });
		}
		return;
	}
	
	/**
	 * Responsible for loading the news items from the different
	 * News sources.
	 * 
	 * Runs asynchronously in a background thread when the layout view and 
	 * activity is created
	 * 
	 * This task is created for each news source.
	 */
	private class AsyncLoadData extends AsyncTask<NewsItemCategory, Object, NewsItemCategory> {
		private NNWAdapter newsAdapter;
		private LayoutInflater inflater;

		/**
		 * Filled on the background thread and read in onPostExecute. It may become the cached list
		 * for the category.
		 */
		List<NewsItem> newsItemList = Collections.synchronizedList(new ArrayList<NewsItem>());
		/**
		 * Creates a task loading news items with the given news adapter
		 * @param inflater
		 * @param newsAdapter
		 */
		public AsyncLoadData(LayoutInflater inflater, NNWAdapter newsAdapter) {
			this.inflater = inflater;
			this.newsAdapter = newsAdapter;
		}

		@Override protected void onProgressUpdate(Object... values) { }

		@Override
		protected void onPostExecute(NewsItemCategory newsItemCategory) {
			// Removed on failure too, so the spinner still hides once every task has finished.
			newsNetworkLoadingInfo.remove(newsAdapter.getNewsNetwork());
			updateOrHideLoadingLayout();
			// Failure, no new data, or a category that loads nothing leaves the cache untouched.
			if(!newsItemList.isEmpty()) {				
				loadAndCacheResults(newsAdapter.getNewsNetwork(),newsItemCategory, newsItemList, inflater);
			}
		}

		@Override
		protected NewsItemCategory doInBackground(NewsItemCategory... params) {
			// Also used when no category is passed. PHOTOS and VIDEOS reach the default branch and
			// load top news.
			NewsItemCategory newsItemCategory = NewsItemCategory.TOP_NEWS;
			boolean isForceUpdate = false;
			
			if (forceUpdateAtNextSync.containsKey(newsAdapter.getNewsNetwork())) { 
				isForceUpdate = forceUpdateAtNextSync.get(newsAdapter.getNewsNetwork()).booleanValue();
			}
			if(params!=null && params.length != 0) newsItemCategory = params[0];
			try {
				switch (newsItemCategory) {
				case TOP_NEWS: 
				default:
					newsItemList.addAll(newsAdapter.loadTopNews(getActivity(), isForceUpdate));
					break;
				case CITY: 
					newsItemList.addAll(newsAdapter.loadCityNews(getActivity(), "All Cities", isForceUpdate));
					break;
				case INDIA:
					newsItemList.addAll(newsAdapter.loadRegionNews(getActivity(), "india", isForceUpdate));
					break;
				case WORLD:
					newsItemList.addAll(newsAdapter.loadRegionNews(getActivity(), "Featured", isForceUpdate));
					break;
				case BUSINESS:
					newsItemList.addAll(newsAdapter.loadBusinessNews(getActivity(), "Featured", isForceUpdate));
					break;
				case SCI__TECH:
					newsItemList.addAll(newsAdapter.loadScienceTechnologyNews(getActivity(), "Featured", isForceUpdate));
					break;
				case CRICKET:
					newsItemList.addAll(newsAdapter.loadNews(getActivity(), NewsItemCategory.CRICKET.name().toLowerCase(Locale.US), "Cricket", isForceUpdate));
					break;
				case SPORTS:
					newsItemList.addAll(newsAdapter.loadNews(getActivity(), NewsItemCategory.SPORTS.name().toLowerCase(Locale.US), "Featured", isForceUpdate));
					break;
				case MOVIES_REVIEWS:
				case ENTERTAINMENT:
				case LIFE_STYLE:
				case OPINION:
				// These categories load nothing. The toast is posted once per task, e.g. three
				// times when three networks are enabled.
				case MOST_POPULER:
					// toasts have to be shown from the UI thread
					final Activity activity = getActivity();
					if(activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, "Read more news on TOI website", Toast.LENGTH_LONG).show();
							}
						});
					}
					break;
				}
			} catch (NoNewDataException e) {				
				Log.d(getClass().getName(), "No Updates found");
			}catch (NoConnectionException e) {
				handleConnectionFailed();
				return newsItemCategory;
			} catch (Throwable th) {
				Log.e(NewsItemListFragment.class.toString(), "Error : ", th);
				handleConnectionFailed();
				return newsItemCategory;
			}
			forceUpdateAtNextSync.remove(newsAdapter.getNewsNetwork());
			handleConnectionSuccessful();
			return newsItemCategory;
		}

	}
    
    /**
     * This method is used to set the newsItem list position from which the
     * news items need to be loaded.
     * 
     * The position is reset to 0 whenever the fragment view is created.
     * 
     * @param initialListPosition position of the list view to select when the list is shown
     */
	public static void setInitialListPosition(int initialListPosition) {
		// Affects every instance. The next onCreateView resets it to 0.
		NewsItemListFragment.initialListPosition = initialListPosition;
	}
}
