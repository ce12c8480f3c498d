// Stand-in for the gdx-facebook plug-in's error report: the message of a sign-in that the service refused.
package com.zalmelia.gdxfacebook;

public final class GDXFacebookError {
    private final String errorMessage;

    public GDXFacebookError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
