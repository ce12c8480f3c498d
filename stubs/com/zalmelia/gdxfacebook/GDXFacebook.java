// Stand-in for the gdx-facebook sign-in service: no Facebook here; a sign-in ends cancelled unless a test's own call grants it.
package com.zalmelia.gdxfacebook;

import com.badlogic.gdx.utils.Array;

public final class GDXFacebook {
    public final GDXFacebookConfig config;
    /** Set only by a test (grantNextSignIn): the token the next sign-in succeeds with. */
    private String grantedToken;

    public GDXFacebook(GDXFacebookConfig config) {
        this.config = config;
    }

    /** For tests: the next sign-in succeeds with this token, valid for an hour. */
    public void grantNextSignIn(String token) {
        grantedToken = token;
    }

    public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback<SignInResult> callback) {
        String token = grantedToken;
        grantedToken = null;
        if (token == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new SignInResult(new GDXFacebookAccessToken(token, System.currentTimeMillis() + 3600000L)));
        }
    }

    /** The stand-in keeps no session, so there is nothing to end. */
    public void signOut(boolean keepSessionData) {
    }
}
