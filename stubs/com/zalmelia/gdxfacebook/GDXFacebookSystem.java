// Stand-in for the gdx-facebook plug-in's entry point: install() sets up the stand-in sign-in service.
package com.zalmelia.gdxfacebook;

public final class GDXFacebookSystem {
    private static GDXFacebook facebook;

    private GDXFacebookSystem() {
    }

    public static GDXFacebook install(GDXFacebookConfig config) {
        facebook = new GDXFacebook(config);
        return facebook;
    }

    /** Null until install() has run. */
    public static GDXFacebook getFacebook() {
        return facebook;
    }
}
