/*
 * Adapts an ActionBarSherlock MenuItem to the support library's SupportMenuItem interface, so
 * platform-facing menu code can drive a Sherlock item. Getters and most setters forward to the
 * wrapped item, and the forwarding setters return this wrapper so chained calls stay on the
 * adapter. A submenu comes back wrapped in SubMenuImpl, which in turn wraps its items in this
 * class. A platform ActionProvider is bridged by installing a Sherlock provider on the item whose
 * action view is built by the platform one.
 */
package au.com.valdaria.news;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.SubMenu;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;

/**
 * This class implements the Android SupportMenuItem interface and delegates all its call to contained
 * ActionBarSherlock MenuItem.
 */
class SupportMenuItemImpl implements SupportMenuItem {

    /**
     * The wrapped Sherlock item. SubMenuImpl makes a new wrapper around an item on each lookup, so
     * several wrappers can share one item and all see its state.
     */
    private MenuItem item;
    private ActionProvider actionProvider;

    /**
     * The item is not checked; a null one makes forwarding calls throw NullPointerException.
     */
    public SupportMenuItemImpl(MenuItem item) {
        this.item = item;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public char getAlphabeticShortcut() {
        return item.getAlphabeticShortcut();
    }

    @Override
    public int getGroupId() {
        return item.getGroupId();
    }

    @Override
    public Drawable getIcon() {
        return item.getIcon();
    }

    @Override
    public Intent getIntent() {
        return item.getIntent();
    }

    @Override
    public int getItemId() {
        return item.getItemId();
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return item.getMenuInfo();
    }

    @Override
    public char getNumericShortcut() {
        return item.getNumericShortcut();
    }

    @Override
    public int getOrder() {
        return item.getOrder();
    }

    @Override
    public SubMenu getSubMenu() {
        // Wraps the delegate's submenu in a new SubMenuImpl on every call; an item without one gives
        // null.
        return item.hasSubMenu() ? new SubMenuImpl(item.getSubMenu()) : null;
    }

    @Override
    public CharSequence getTitle() {
        return item.getTitle();
    }

    @Override
    public CharSequence getTitleCondensed() {
        return item.getTitleCondensed();
    }

    @Override
    public boolean hasSubMenu() {
        return item.hasSubMenu();
    }

    @Override
    public boolean isCheckable() {
        return item.isCheckable();
    }

    @Override
    public boolean isChecked() {
        return item.isChecked();
    }

    @Override
    public boolean isEnabled() {
        return item.isEnabled();
    }

    @Override
    public boolean isVisible() {
        return item.isVisible();
    }

    @Override
    public android.view.MenuItem setActionProvider(final ActionProvider actionProvider) {
        // Kept on the wrapper; the bridge below captures the parameter itself rather than reading
        // this field.
        this.actionProvider = actionProvider;

        // Captures the wrapper so the bridge can give the platform provider a platform MenuItem
        // instead of the Sherlock item.
        final SupportMenuItemImpl impl = this;

        /* override onCreateActionView() to create action view provided by valid action provider */
        this.item.setActionProvider(new com.actionbarsherlock.view.ActionProvider(null) {
            @Override
            public View onCreateActionView() {
                // Runs when Sherlock asks for the action view. The platform provider builds it for
                // this wrapper. Each setActionProvider call installs a fresh bridge on the item,
                // so the most recent provider is the one used.
                return actionProvider.onCreateActionView(impl);
            }
        });

        // Returns this wrapper, not the item, so callers keep the platform type.
        return this;
    }

    @Override
    public android.view.MenuItem setAlphabeticShortcut(char alphaChar) {
        item.setAlphabeticShortcut(alphaChar);
        return this;
    }

    @Override
    public android.view.MenuItem setCheckable(boolean checkable) {
        item.setCheckable(checkable);
        return this;
    }

    @Override
    public android.view.MenuItem setChecked(boolean checked) {
        item.setChecked(checked);
        return this;
    }

    @Override
    public android.view.MenuItem setEnabled(boolean enabled) {
        item.setEnabled(enabled);
        return this;
    }

    @Override
    public android.view.MenuItem setIcon(Drawable drawable) {
        item.setIcon(drawable);
        return this;
    }

    @Override
    public android.view.MenuItem setIcon(int iconRes) {
        item.setIcon(iconRes);
        return this;
    }

    @Override
    public android.view.MenuItem setIntent(Intent intent) {
        item.setIntent(intent);
        return this;
    }

    @Override
    public android.view.MenuItem setNumericShortcut(char numericChar) {
        item.setNumericShortcut(numericChar);
        return this;
    }

    @Override
    public android.view.MenuItem setOnActionExpandListener(android.view.MenuItem.OnActionExpandListener onActionExpandListener) {
        // The listener is not passed to the wrapped item; the method only returns this.
        return this;
    }

    @Override
    public android.view.MenuItem setOnMenuItemClickListener(android.view.MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        // Only writes a debug log tagged with this class's name; the listener is not passed to the
        // wrapped item.
        Log.d(getClass().getName(), "** No OnMenuItemClickListener attached");
        return this;
    }

    @Override
    public android.view.MenuItem setShortcut(char numericChar, char alphaChar) {
        item.setShortcut(numericChar, alphaChar);
        return this;
    }

    @Override
    public android.view.MenuItem setTitle(CharSequence charSequence) {
        item.setTitle(charSequence);
        return this;
    }

    @Override
    public android.view.MenuItem setTitle(int titleRes) {
        item.setTitle(titleRes);
        return this;
    }

    @Override
    public android.view.MenuItem setTitleCondensed(CharSequence charSequence) {
        item.setTitleCondensed(charSequence);
        return this;
    }

    @Override
    public android.view.MenuItem setVisible(boolean visible) {
        item.setVisible(visible);
        return this;
    }

    @Override
    public boolean collapseActionView() {
        // The result is the item's own, telling whether the collapse took place.
        return item.collapseActionView();
    }

    @Override
    public boolean expandActionView() {
        return item.expandActionView();
    }

    @Override
    public View getActionView() {
        return item.getActionView();
    }

    @Override
    public android.support.v4.view.ActionProvider getSupportActionProvider() {
        return null;
    }

    @Override
    public boolean isActionViewExpanded() {
        return item.isActionViewExpanded();
    }

    @Override
    public android.view.MenuItem setActionView(View view) {
        item.setActionView(view);
        return this;
    }

    @Override
    public android.view.MenuItem setActionView(int resId) {
        item.setActionView(resId);
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // The interface declares this one void, so it cannot chain; setShowAsActionFlags below
        // sets the same flags and returns this.
        item.setShowAsAction(actionEnum);
    }

    @Override
    public android.view.MenuItem setShowAsActionFlags(int actionEnum) {
        // Same flags as setShowAsAction, but returns this for chaining.
        item.setShowAsActionFlags(actionEnum);
        return this;
    }

    @Override
    public SupportMenuItem setSupportActionProvider(android.support.v4.view.ActionProvider actionProvider) {
        return null;
    }

    @Override
    public SupportMenuItem setSupportOnActionExpandListener(MenuItemCompat.OnActionExpandListener onActionExpandListener) {
        return null;
    }
}
