package platform;

/**
 * The game's Facebook sign-in wrapper: the listener that a sign-in ends in and the types it hands
 * on. social.FacebookSession installs the plug-in, and social.FacebookLoginCallback turns the
 * plug-in's answers into these types.
 */
public abstract class FacebookLogin {
    /** The Facebook app id (a placeholder: the build carries no real key). */
    public final String appId = "";

    /** Exactly one method ends each sign-in. */
    public interface LoginListener<R> {
        void onSuccess(R result);

        void onCancel();

        void onError(LoginError error);

        void onFail(Throwable t);
    }

    public static final class LoginResult {
        public AccessToken accessToken;
    }

    public static final class LoginError {
        public String message;
    }

    public static final class AccessToken {
        public String token;
    }
}
