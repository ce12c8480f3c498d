/*
 * Supplies a playlist as an array of media URIs plus a position index.
 */
package media;

import android.net.Uri;

public interface PlaylistSource {
    int getIndex();
    Uri[] getUris();
}
