package app.ui2;

import app.events.OwnedProductsListener;
import app.events.SyncStateListener;
import app.jalnerex.Theme;

/**
 * Rebuilds the theme selection, restores the previously selected theme and updates the buttons; also when the owned
 * products change (a theme bought).
 */
public final class RefreshAction implements SyncStateListener, OwnedProductsListener
{
    public final ThemeShopScreen owner;


    public RefreshAction(ThemeShopScreen owner)
    {
        this.owner = owner;
    }


    @Override
    public void onSyncStateChanged()
    {
        ThemeShopScreen $this = this.owner;
        // The selection is read before initSelection rebuilds it, so the previous theme can be
        // reselected afterwards.
        Theme active = $this.getSelectedTheme();

        $this.initSelection();

        if (active != null)
        {
            $this.selectTheme(active);
        }

        $this.updateButtons();
    }

    @Override
    public void onOwnedProductsChanged()
    {
        onSyncStateChanged();
    }
}
