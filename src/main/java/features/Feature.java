package features;

/**
 * List of all available features.
 */
public enum Feature {

    /** Gaming portal feature. */
    GamingPortal,

    /** Push notifications feature. */
    PushNotification,

    /** Social media integrations feature. */
    SocialIntegration;

}
