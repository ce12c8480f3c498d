/*
 * Builds the URLs that ApiClient calls from three parts: a base ending in Services/, a per-feature
 * service path, and an operation name chosen by a 1-based request id. resolveBase adds the service
 * segment, and socialUrl, pushUrl and gamingPortalUrl each append the operation. For example,
 * gamingPortalUrl(2) gives base + GamingPortal.svc/PlayerRegisterAccount.
 */
package app.network;

import app.model.AppLogger;
import features.Feature;
import game.service.ProtocolNames;

public final class ServiceEndpoints {
  public String baseURL;

  public ServiceEndpoints() {
  }

  public ServiceEndpoints(String baseURL) {
    // Trimming first means a trailing slash followed by spaces is still detected: both " X " and
    // "X/" become "X/" before the next step.
    baseURL = baseURL.trim();
    // The slash-terminated base and "Services/" are passed to ProtocolNames.concatStrings, and its
    // result is logged and stored.
    baseURL = ProtocolNames.concatStrings(baseURL.endsWith("/") ? baseURL : baseURL + "/", "Services/");
    AppLogger.info("BaseURL: " + baseURL);
    this.baseURL = baseURL;
  }

  public String socialUrl(int requestId) {
    Feature feature = Feature.SocialIntegration;
    String url = resolveBase(feature);
    // An empty base skips the id check and comes back as an empty string.
    if (!url.isEmpty()) {
      // request ids start at 1
      if (requestId == 0) {
        throw null;
      }
      // Ids past the last case match nothing and return the bare service path; for example,
      // socialUrl(3) gives base + SocialIntegration.svc/.
      switch (requestId - 1) {
        case 0:
          url = url.concat("UserProfile");
          break;
        case 1:
          url = url.concat("DeleteAccount");
          break;
      }
    }
    return url;
  }

  public String pushUrl(int requestId) {
    Feature feature = Feature.PushNotification;
    String url = resolveBase(feature);
    if (!url.isEmpty()) {
      // request ids start at 1
      if (requestId == 0) {
        throw null;
      }
      switch (requestId - 1) {
        case 0:
          url = url.concat("Register");
          break;
        case 1:
          url = url.concat("Unregister");
          break;
        case 2:
          url = url.concat("SendPushNotification");
          break;
        case 3:
          url = url.concat("SendTurnBasedPushNotification");
          break;
      }
    }
    return url;
  }

  public String gamingPortalUrl(int requestId) {
    Feature feature = Feature.GamingPortal;
    String url = resolveBase(feature);
    if (!url.isEmpty()) {
      // request ids start at 1
      if (requestId == 0) {
        throw null;
      }
      switch (requestId - 1) {
        case 0:
          url = url.concat("GenerateGameIOAuthToken");
          break;
        case 1:
          url = url.concat("PlayerRegisterAccount");
          break;
        case 2:
          url = url.concat("PlayerValidateUsernameExists");
          break;
        case 3:
          url = url.concat("PlayerValidateEmailExists");
          break;
        case 4:
          url = url.concat("PlayerValidateNicknameExists");
          break;
        case 5:
          url = url.concat("PlayerChangePassword");
          break;
        case 6:
          url = url.concat("PlayerChangeNickname");
          break;
        case 7:
          url = url.concat("CreateSupportTicket");
          break;
        case 8:
          url = url.concat("PlayerForgotPassword");
          break;
      }
    }
    return url;
  }

  public String resolveBase(Feature feature) {
    String url = this.baseURL;
    // With an empty base, no service segment is added. A feature with no case below gets the base
    // unchanged.
    if (!url.isEmpty()) {
      switch (feature) {
        case GamingPortal:
          url = url.concat("GamingPortal.svc/");
          break;
        case PushNotification:
          url = url.concat("PushNotification.svc/");
          break;
        case SocialIntegration:
          url = url.concat("SocialIntegration.svc/");
          break;
      }
    }
    return url;
  }
}
