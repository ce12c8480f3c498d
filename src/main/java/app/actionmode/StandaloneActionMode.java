/*
 * Connects an ActionMode.Callback to an ActionBarContextView. Title, subtitle, the title-optional
 * flag and the custom view are forwarded to the context view, while a MenuBuilder created in the
 * constructor sends item selections back to the callback. invalidate re-runs the callback's
 * prepare step on that menu, and finish runs the destroy step at most once, guarded by the
 * finished flag. The custom view is held only through a weak reference, so getCustomView can
 * return null once that view is gone.
 */
package app.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {
    public final ActionMode.Callback callback;
    public final Context context;
    public final ActionBarContextView contextView;
    /**
     * Set only by setCustomView; null when no custom view was given or it was cleared with null.
     */
    public WeakReference<View> contentViewRef;
    /**
     * Becomes true on the first finish call and is never reset, so later finish calls do nothing.
     */
    public boolean finished;
    public final MenuBuilder menu;

    public StandaloneActionMode(Context context, ActionBarContextView actionBarContextView, ActionMode.Callback callback) {
        this.context = context;
        this.contextView = actionBarContextView;
        this.callback = callback;
        // The menu uses the context view's Context, the same one getMenuInflater uses, rather than
        // the constructor's Context.
        MenuBuilder menuBuilder = new MenuBuilder(actionBarContextView.getContext());
        menuBuilder.setDefaultShowAsAction(1);
        this.menu = menuBuilder;
        // Registering this object makes the menu call onMenuItemSelected and onMenuModeChange
        // here.
        menuBuilder.setCallback(this);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // The callback's result is handed back to the menu unchanged as whether the selection was
        // handled.
        return this.callback.onActionItemClicked(this, menuItem);
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        // Re-runs onPrepareActionMode first; the context view shows its overflow menu if it has one.
        invalidate();
        this.contextView.showOverflowMenu();
    }

    @Override
    public final void finish() {
        if (this.finished) {
            return;
        }
        // The flag is set before the callback runs, so a finish call made from inside
        // onDestroyActionMode returns early instead of recursing.
        this.finished = true;
        this.contextView.sendAccessibilityEvent(32);
        this.callback.onDestroyActionMode(this);
    }

    @Override
    public final View getCustomView() {
        WeakReference<View> weakReference = this.contentViewRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // A new inflater is created on each call.
        return new SupportMenuInflater(this.contextView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.contextView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.contextView.getTitle();
    }

    @Override
    public final void invalidate() {
        this.callback.onPrepareActionMode(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.contextView.isTitleOptional();
    }

    @Override
    public final void setCustomView(View view) {
        this.contextView.setCustomView(view);
        // Passing null clears the reference, so getCustomView then returns null.
        this.contentViewRef = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public final void setSubtitle(int i) {
        // Resource ids are resolved through the constructor Context, while the context view
        // displays the text.
        setSubtitle(this.context.getString(i));
    }

    @Override
    public final void setSubtitle(CharSequence charSequence) {
        this.contextView.setSubtitle(charSequence);
    }

    @Override
    public final void setTitle(int i) {
        setTitle(this.context.getString(i));
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        this.contextView.setTitle(charSequence);
    }

    @Override
    public final void setTitleOptionalHint(boolean z) {
        // The base ActionMode records the hint first, then the context view applies it.
        super.setTitleOptionalHint(z);
        this.contextView.setTitleOptional(z);
    }
}
