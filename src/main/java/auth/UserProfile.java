/*
 * Carries a user's account details and login provider and maps them to and from JSON, one key per
 * field. The provider travels as its numeric code and is rebuilt with LoginProvider.fromCode. The
 * two long fields and the boolean are read as primitives. The key strings in write and read must
 * match pairwise for a profile to survive a round trip.
 */
package auth;

import app.gameui.DefaultGameScreen;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.LoginProvider;

public final class UserProfile extends DefaultGameScreen {
    public LoginProvider provider;
    public String userId, email, name, firstName, lastName, username, gameIoToken, profileUrl,
            profilePictureUrl, countryIsoNumericCode, languageCulture, locale, timezone, timezoneName;
    public long platformUserId, gameSessionTimeout;
    public boolean isPlatformUser;

    public UserProfile() {
        super(null);
    }

    @Override
    public final void write(Json stream) {
        // Write order does not matter to read, which looks each key up by name; only the key
        // strings must match.
        stream.writeValue("", userId);
        stream.writeValue("Email", email);
        stream.writeValue("Name", name);
        stream.writeValue("FirstName", firstName);
        stream.writeValue("LastName", lastName);
        stream.writeValue("Username", username);
        stream.writeValue("GameIOToken", gameIoToken);
        stream.writeValue("PlatformUserId", platformUserId);
        stream.writeValue("GameSessionTimeout", gameSessionTimeout);
        stream.writeValue("IsPlatformUser", isPlatformUser);
        // provider must be set before write, because its code is taken from it directly.
        stream.writeValue("ProviderId", provider.code);
        stream.writeValue("ProfileURL", profileUrl);
        stream.writeValue("ProfilePictureURL", profilePictureUrl);
        stream.writeValue("CountryIsoNumericCode", countryIsoNumericCode);
        stream.writeValue("LanguageCulture", languageCulture);
        stream.writeValue("Locale", locale);
        stream.writeValue("Timezone", timezone);
        stream.writeValue("TimezoneName", timezoneName);
    }

    @Override
    public final void read(Json stream, JsonValue reader) {
        this.userId = stream.readValue("", String.class, reader);
        this.email = stream.readValue(String.class, null, reader.get("Email"));
        this.name = stream.readValue(String.class, null, reader.get("Name"));
        this.firstName = stream.readValue(String.class, null, reader.get("FirstName"));
        this.lastName = stream.readValue(String.class, null, reader.get("LastName"));
        this.username = stream.readValue(String.class, null, reader.get("Username"));
        this.gameIoToken = stream.readValue(String.class, null, reader.get("GameIOToken"));
        // These three keys fill primitive fields, so the stored values must be of the matching
        // numeric or boolean type.
        this.platformUserId = stream.readValue(long.class, null, reader.get("PlatformUserId"));
        this.gameSessionTimeout = stream.readValue(long.class, null, reader.get("GameSessionTimeout"));
        this.isPlatformUser = stream.readValue(boolean.class, null, reader.get("IsPlatformUser"));
        // Reverses the provider.code written above by turning the stored int back into a
        // LoginProvider.
        this.provider = LoginProvider.fromCode(stream.readValue(int.class, null, reader.get("ProviderId")));
        this.profileUrl = stream.readValue(String.class, null, reader.get("ProfileURL"));
        this.profilePictureUrl = stream.readValue(String.class, null, reader.get("ProfilePictureURL"));
        this.countryIsoNumericCode = stream.readValue(String.class, null, reader.get("CountryIsoNumericCode"));
        this.languageCulture = stream.readValue(String.class, null, reader.get("LanguageCulture"));
        this.locale = stream.readValue(String.class, null, reader.get("Locale"));
        this.timezone = stream.readValue(String.class, null, reader.get("Timezone"));
        this.timezoneName = stream.readValue(String.class, null, reader.get("TimezoneName"));
    }
}
