/*
 * Adapts an ActionBarSherlock submenu to the platform SubMenu interface by forwarding each call to
 * the wrapped delegate. Items the delegate returns are wrapped in SupportMenuItemImpl, and nested
 * submenus in new SubMenuImpl instances, so callers work with platform types while all menu state
 * lives in the delegate. Each lookup or add makes a fresh wrapper, so two calls for the same item
 * give distinct objects over one underlying item. Header and icon setters change the delegate and
 * return this wrapper for chaining.
 */
package au.com.valdaria.news;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * This class implements the Android SubMenu interface and delegates all its call to contained
 * ActionBarSherlock SubMenu.
 */
class SubMenuImpl implements SubMenu {
    /**
     * The wrapped ActionBarSherlock submenu and the only field, so the wrapper keeps no menu state
     * of its own and every method reads or changes this delegate.
     */
    private com.actionbarsherlock.view.SubMenu subMenu;

    /**
     * The delegate is not checked; a null one makes each later call throw NullPointerException.
     */
    public SubMenuImpl(com.actionbarsherlock.view.SubMenu subMenu) {
        this.subMenu = subMenu;
    }

    @Override
    public MenuItem add(CharSequence charSequence) {
        // The item the delegate creates is wrapped, so setters called on the returned platform
        // MenuItem change the delegate's item directly.
        return new SupportMenuItemImpl(subMenu.add(charSequence));
    }

    @Override
    public MenuItem add(int titleRes) {
        return new SupportMenuItemImpl(subMenu.add(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence charSequence) {
        // Group, id and order are passed through unchanged, so their meaning and any range checks
        // belong to the delegate.
        return new SupportMenuItemImpl(subMenu.add(groupId, itemId, order, charSequence));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return new SupportMenuItemImpl(subMenu.add(groupId, itemId, order, titleRes));
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName componentName, Intent[] intents, Intent intent, int flags, MenuItem[] menuItems) {
        // menuItems is optional and receives the items made. The delegate fills an array of its own
        // type, whose items are wrapped back into the caller's array at the same index.
        com.actionbarsherlock.view.MenuItem[] sherlockMenuItems = menuItems == null ? null
                : new com.actionbarsherlock.view.MenuItem[menuItems.length];
        // The count is the delegate's own result and is returned as is, whether or not the caller
        // asked for the items.
        int count = subMenu.addIntentOptions(groupId, itemId, order, componentName, intents, intent, flags, sherlockMenuItems);
        // Testing menuItems inside the loop condition skips the copy when the caller passed null.
        // Slots the delegate left empty stay null rather than wrapping null; for example, with a
        // caller array of length 3 and two items made, index 2 stays null.
        for (int idx = 0; menuItems != null && idx < menuItems.length; idx++) {
            menuItems[idx] = sherlockMenuItems[idx] == null ? null : new SupportMenuItemImpl(sherlockMenuItems[idx]);
        }
        return count;
    }

    @Override
    public SubMenu addSubMenu(CharSequence charSequence) {
        // The new submenu is wrapped as well, so items added to it later also come back as
        // platform types.
        return new SubMenuImpl(subMenu.addSubMenu(charSequence));
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return new SubMenuImpl(subMenu.addSubMenu(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence charSequence) {
        return new SubMenuImpl(subMenu.addSubMenu(groupId, itemId, order, charSequence));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return new SubMenuImpl(subMenu.addSubMenu(groupId, itemId, order, titleRes));
    }

    @Override
    public void clear() {
        subMenu.clear();
    }

    @Override
    public void close() {
        subMenu.close();
    }

    @Override
    public MenuItem findItem(int id) {
        // The delegate's result is wrapped in a new SupportMenuItemImpl on every lookup; an id that
        // is not there gives null.
        com.actionbarsherlock.view.MenuItem item = subMenu.findItem(id);
        return item == null ? null : new SupportMenuItemImpl(item);
    }

    @Override
    public MenuItem getItem(int index) {
        // No null check here, unlike findItem; which indexes are valid is up to the delegate.
        return new SupportMenuItemImpl(subMenu.getItem(index));
    }

    @Override
    public boolean hasVisibleItems() {
        return subMenu.hasVisibleItems();
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent keyEvent) {
        return subMenu.isShortcutKey(keyCode, keyEvent);
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return subMenu.performIdentifierAction(id, flags);
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent keyEvent, int flags) {
        return subMenu.performShortcut(keyCode, keyEvent, flags);
    }

    @Override
    public void removeGroup(int groupId) {
        subMenu.removeGroup(groupId);
    }

    @Override
    public void removeItem(int id) {
        subMenu.removeItem(id);
    }

    @Override
    public void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) {
        subMenu.setGroupCheckable(groupId, checkable, exclusive);
    }

    @Override
    public void setGroupEnabled(int groupId, boolean enabled) {
        subMenu.setGroupEnabled(groupId, enabled);
    }

    @Override
    public void setGroupVisible(int groupId, boolean visible) {
        subMenu.setGroupVisible(groupId, visible);
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        subMenu.setQwertyMode(isQwerty);
    }

    @Override
    public int size() {
        return subMenu.size();
    }

    @Override
    public void clearHeader() {
        subMenu.clearHeader();
    }

    @Override
    public MenuItem getItem() {
        // Returns the item that stands for this submenu in its parent menu, wrapped afresh on each
        // call.
        return new SupportMenuItemImpl(subMenu.getItem());
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        subMenu.setHeaderIcon(iconRes);
        // Returns this wrapper rather than the delegate's result, so chained calls stay on the
        // platform type.
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable drawable) {
        subMenu.setHeaderIcon(drawable);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        subMenu.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence charSequence) {
        subMenu.setHeaderTitle(charSequence);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        subMenu.setHeaderView(view);
        return this;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        subMenu.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable drawable) {
        subMenu.setIcon(drawable);
        return this;
    }
}
