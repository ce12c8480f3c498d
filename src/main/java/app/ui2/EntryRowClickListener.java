/*
 * Click listener placed on a file browser row's background button. When the click guard accepts
 * that background, it calls the row's activate, which opens a directory or hands a file on.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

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
    public void clicked(InputEvent actor, float x, float y)
    {
        if (ClickGuard.accepts(this.row.background))
        {
            this.row.activate();
        }
    }
}
