/*
 * Hosts the category drawer and swaps a fresh NewsItemListFragment into the content frame for the
 * chosen category. Category names come from a string array resource. The first is shown on a fresh
 * launch, and each drawer tap logs the choice, replaces the fragment and closes the drawer. The
 * only menu item opens the settings screen.
 */
package au.com.valdaria.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import au.com.valdaria.analytics.AnalyticsWrapper;
import au.com.valdaria.news.fragments.NewsItemListFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The launcher: a drawer of news categories beside the news list of the chosen one.
 */
public class MainActivity extends SherlockFragmentActivity implements OnItemClickListener {

	private DrawerLayout drawerLayout;
	private ListView drawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; this lets the window show an
		// indeterminate progress indicator.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_main);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		String[] categories = getResources().getStringArray(R.array.news_categories);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, categories));
		drawerList.setOnItemClickListener(this);
		// On a restore the fragment manager brings back the earlier fragment, so replacing it here
		// would throw away the restored list and load again.
		if (savedInstanceState == null) {
			showCategory(categories[0]);
		}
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String category = (String) parent.getItemAtPosition(position);
		AnalyticsWrapper.logDrawerListItemActivity(this, category);
		showCategory(category);
		drawerLayout.closeDrawer(drawerList);
	}

	private void showCategory(String category) {
		NewsItemListFragment fragment = new NewsItemListFragment();
		Bundle arguments = new Bundle();
		// The category name is the fragment's only argument, stored under ARG_NEWS_CATEGORIES.
		arguments.putString(NewsItemListFragment.ARG_NEWS_CATEGORIES, category);
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item opens settings, since onCreateOptionsMenu adds just the one.
		startActivity(new Intent(this, SettingsActivity.class));
		return true;
	}
}
