package auth;

import app.gameui.DefaultGameScreen;
import message.MessageCodec;
import message.MessageReader;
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
    public final void writeTo(MessageCodec stream) {
        stream.put(userId, "");
        stream.put(email, "Email");
        stream.put(name, "Name");
        stream.put(firstName, "FirstName");
        stream.put(lastName, "LastName");
        stream.put(username, "Username");
        stream.put(gameIoToken, "GameIOToken");
        stream.put(platformUserId, "PlatformUserId");
        stream.put(gameSessionTimeout, "GameSessionTimeout");
        stream.put(isPlatformUser, "IsPlatformUser");
        stream.put(provider.code, "ProviderId");
        stream.put(profileUrl, "ProfileURL");
        stream.put(profilePictureUrl, "ProfilePictureURL");
        stream.put(countryIsoNumericCode, "CountryIsoNumericCode");
        stream.put(languageCulture, "LanguageCulture");
        stream.put(locale, "Locale");
        stream.put(timezone, "Timezone");
        stream.put(timezoneName, "TimezoneName");
    }

    @Override
    public final void readFrom(MessageCodec stream, MessageReader reader) {
        this.userId = (String) androidx.work.a_2.k(stream, reader, "", String.class, null);
        this.email = stream.convert(String.class, null, reader.get("Email"));
        this.name = stream.convert(String.class, null, reader.get("Name"));
        this.firstName = stream.convert(String.class, null, reader.get("FirstName"));
        this.lastName = stream.convert(String.class, null, reader.get("LastName"));
        this.username = stream.convert(String.class, null, reader.get("Username"));
        this.gameIoToken = stream.convert(String.class, null, reader.get("GameIOToken"));
        this.platformUserId = stream.convert(long.class, null, reader.get("PlatformUserId"));
        this.gameSessionTimeout = stream.convert(long.class, null, reader.get("GameSessionTimeout"));
        this.isPlatformUser = stream.convert(boolean.class, null, reader.get("IsPlatformUser"));
        this.provider = LoginProvider.fromCode(stream.convert(int.class, null, reader.get("ProviderId")));
        this.profileUrl = stream.convert(String.class, null, reader.get("ProfileURL"));
        this.profilePictureUrl = stream.convert(String.class, null, reader.get("ProfilePictureURL"));
        this.countryIsoNumericCode = stream.convert(String.class, null, reader.get("CountryIsoNumericCode"));
        this.languageCulture = stream.convert(String.class, null, reader.get("LanguageCulture"));
        this.locale = stream.convert(String.class, null, reader.get("Locale"));
        this.timezone = stream.convert(String.class, null, reader.get("Timezone"));
        this.timezoneName = stream.convert(String.class, null, reader.get("TimezoneName"));
    }
}
