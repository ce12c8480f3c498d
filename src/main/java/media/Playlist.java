/*
 * Holds an array of media URIs and a text field, reporting the text parsed as an integer as its
 * index and falling back to zero when the text is not a number.
 */
package media;

import android.net.Uri;

import kotlin.text.StringsKt;

public final class Playlist implements PlaylistSource {
    public final String text;
    public final Uri[] uris;

    public Playlist( Uri[] uris, String text ) {
        this.text = text;
        this.uris = uris;
    }

    @Override
    public final int getIndex() {
        // 0 when the text holds no index
        Integer index = StringsKt.toIntOrNull(text);
        return index != null ? index : 0;
    }

    @Override
    public final Uri[] getUris() {
        return uris;
    }
}
