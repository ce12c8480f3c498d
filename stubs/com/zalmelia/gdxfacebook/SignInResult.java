// Stand-in for the gdx-facebook plug-in's sign-in result: the access token of the signed-in user.
package com.zalmelia.gdxfacebook;

public final class SignInResult extends Result {
    private final GDXFacebookAccessToken accessToken;

    public SignInResult(GDXFacebookAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public GDXFacebookAccessToken getAccessToken() {
        return accessToken;
    }
}
