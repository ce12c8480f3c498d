// Stand-in for the gdx-facebook sign-in service: no Facebook here. A sign-in signs in as the phone's stand-in
// Facebook account: its user id is made once and kept in the plug-in's session preferences (config.PREF_FILENAME), and
// its access token has the form "fbstandin-<user id>" (the user id in decimal digits), valid for an hour, so that the
// game's server stand-in can tell the account from the token.
package com.zalmelia.gdxfacebook;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import java.util.concurrent.ThreadLocalRandom;

public final class GDXFacebook {
    public final GDXFacebookConfig config;
    private GDXFacebookAccessToken session;

    public GDXFacebook(GDXFacebookConfig config) {
        this.config = config;
    }

    public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback<SignInResult> callback) {
        Preferences prefs = Gdx.app.getPreferences(config.PREF_FILENAME);
        long userId = prefs.getLong("user_id", 0L);
        if (userId == 0L) {
            userId = ThreadLocalRandom.current().nextLong(100000000000000L, 1000000000000000L);
            prefs.putLong("user_id", userId).flush();
        }
        session = new GDXFacebookAccessToken("fbstandin-" + userId, System.currentTimeMillis() + 3600000L);
        callback.onSuccess(new SignInResult(session));
    }

    /** Ends the session; the account stays on the phone for the next sign-in. */
    public void signOut(boolean keepSessionData) {
        session = null;
    }
}
