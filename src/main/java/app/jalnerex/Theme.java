/*
 * Holds one theme's metadata and lazily loads its textures from the theme's folder, with
 * info.internal choosing the internal or external file root. Each getter loads its texture on
 * first use and caches it in a field. unload disposes every cached texture and nulls the field, so
 * the next getter call loads it again. A missing file yields null rather than an error, which lets
 * the getters fall through to other file names.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.graphics.Texture;

public final class Theme
{
    public final ThemeInfo info;
    public Texture logo;
    public Texture diceHolder;
    public Texture preview;
    public Texture backgroundPortrait;
    public Texture backgroundLandscape;
    public Texture background;
    
    public Theme(final ThemeInfo info) {
        this.info = info;
    }
    
    /**
     * Each texture is disposed and nulled, so a getter called after unload reloads from disk
     * instead of returning a disposed texture.
     */
    public final void unload() {
        if (this.logo != null) {
            this.logo.dispose();
            this.logo = null;
        }
        if (this.diceHolder != null) {
            this.diceHolder.dispose();
            this.diceHolder = null;
        }
        if (this.preview != null) {
            this.preview.dispose();
            this.preview = null;
        }
        if (this.backgroundPortrait != null) {
            this.backgroundPortrait.dispose();
            this.backgroundPortrait = null;
        }
        if (this.backgroundLandscape != null) {
            this.backgroundLandscape.dispose();
            this.backgroundLandscape = null;
        }
        if (this.background != null) {
            this.background.dispose();
            this.background = null;
        }
    }
    
    public final Texture getBackground() {
        Texture image;
        final int orientation = AppState.getOrientation();
        // When AppState.getOrientation() returns 2 the portrait file is used; any other value uses
        // the landscape file.
        if (orientation == 2) {
            if (this.backgroundPortrait == null) {
                this.backgroundPortrait = this.loadImage(String.valueOf(String.valueOf(this.info.path)) + "/background_port.png");
            }
            image = this.backgroundPortrait;
        }
        else {
            if (this.backgroundLandscape == null) {
                this.backgroundLandscape = this.loadImage(String.valueOf(String.valueOf(this.info.path)) + "/background_land.png");
            }
            image = this.backgroundLandscape;
        }
        // If the orientation-specific file is missing, the shared background.png is tried; if it
        // is also missing the result is null.
        if (image == null) {
            if (this.background == null) {
                this.background = this.loadImage(String.valueOf(String.valueOf(this.info.path)) + "/background.png");
            }
            image = this.background;
        }
        return image;
    }
    
    public final Texture getPreview() {
        if (this.preview == null) {
            // A theme may ship its preview as JPEG or PNG; JPEG is tried first.
            this.preview = this.loadImage(String.valueOf(String.valueOf(this.info.path)) + "/preview.jpeg");
        }
        if (this.preview == null) {
            this.preview = this.loadImage(String.valueOf(String.valueOf(this.info.path)) + "/preview.png");
        }
        return this.preview;
    }
    
    public final Texture loadImage(final String s) {
        final FileHandle file = (this.info.internal ? Gdx.files.internal(s) : Gdx.files.external(s));
        // A missing file returns null, and because the caching field stays null, each later getter
        // call checks the file again.
        if (file == null || !file.exists()) {
            return null;
        }
        return Assets.createImage(file, true);
    }
    
    @Override
    public final String toString() {
        return String.valueOf(Theme.class.getSimpleName()) + "[name=" + this.info.name + ",path=" + this.info.path + "]";
    }
}
