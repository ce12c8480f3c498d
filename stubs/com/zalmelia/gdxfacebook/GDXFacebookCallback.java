// Stand-in for the gdx-facebook plug-in's callback: exactly one of the four methods ends each request.
package com.zalmelia.gdxfacebook;

public interface GDXFacebookCallback<T extends Result> {
    void onSuccess(T result);

    void onCancel();

    void onError(GDXFacebookError error);

    void onFail(Throwable t);
}
