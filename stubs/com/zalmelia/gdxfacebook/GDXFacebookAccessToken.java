// Stand-in for the gdx-facebook plug-in's access token: the token text and its expiry (epoch millis).
package com.zalmelia.gdxfacebook;

public final class GDXFacebookAccessToken {
    private final String token;
    private final long expiresAt;

    public GDXFacebookAccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
