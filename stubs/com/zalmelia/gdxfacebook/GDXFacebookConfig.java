// Stand-in for the gdx-facebook plug-in's settings: the app id and the file that keeps the session.
package com.zalmelia.gdxfacebook;

public final class GDXFacebookConfig {
    public String APP_ID;
    public String PREF_FILENAME;
}
