/*
 * Adapts the GDXFacebook sign-in callback to the app's FacebookLogin listener. Success, cancel,
 * error and failure events each become the matching listener call, but only when a listener was
 * given.
 */
package social;

import com.zalmelia.gdxfacebook.GDXFacebookAccessToken;
import com.zalmelia.gdxfacebook.GDXFacebookCallback;
import com.zalmelia.gdxfacebook.GDXFacebookError;
import com.zalmelia.gdxfacebook.Result;
import com.zalmelia.gdxfacebook.SignInResult;

import platform.FacebookLogin;

public final class FacebookLoginCallback implements GDXFacebookCallback {
	public final FacebookLogin.LoginListener listener;

	@Override
	public final void onSuccess( Result result ) {
		// The cast runs before the listener check, so any success result that is not a
		// SignInResult throws ClassCastException even with no listener.
		SignInResult signInResult = (SignInResult)result;

		if( listener != null ) {
			GDXFacebookAccessToken gdxAccessToken = signInResult.getAccessToken();
			FacebookLogin.LoginResult loginResult = new FacebookLogin.LoginResult();
			loginResult.accessToken = new FacebookLogin.AccessToken();
			// Only the token string is carried over into the app's access token.
			loginResult.accessToken.token = gdxAccessToken.getToken();
			gdxAccessToken.getExpiresAt(); // expiry is read but not kept

			listener.onSuccess( loginResult );
		}
	}

	@Override
	public final void onCancel() {
		if( listener != null ) {
			listener.onCancel();
		}
	}

	@Override
	public final void onError( GDXFacebookError error ) {
		if( listener != null ) {
			FacebookLogin.LoginError loginError = new FacebookLogin.LoginError();
			// Only the message text is copied from the library error.
			loginError.message = error.getErrorMessage();
			listener.onError( loginError );
		}
	}

	@Override
	public final void onFail( Throwable t ) {
		if( listener != null ) {
			// The throwable is passed on unchanged.
			listener.onFail( t );
		}
	}

	public FacebookLoginCallback( FacebookLogin.LoginListener listener ) {
		this.listener = listener;
	}
}
