package app.ui2;

import scene.Actor;
import sceneutils.ClickListener;
import gestures.Codec;

/**
 * Activates a file browser row when its background is tapped.
 */
public final class EntryRowClickListener extends ClickListener
{
    public final FileBrowserScreen.FileEntryRow row;


    public EntryRowClickListener(DirectoryEntryRow row)
    {
        this.row = row;
    }


    @Override
    public void clicked(Actor actor, float x, float y)
    {
        // Only taps on the row's background activate it.
        if (Codec.isTapped(this.row.background))
        {
            this.row.activate();
        }
    }
}
