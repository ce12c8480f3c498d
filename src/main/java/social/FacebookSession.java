/*
 * Installs the GDXFacebook system each time an instance is built, using the appId inherited from
 * FacebookLogin and a session preference file. This happens in an instance initializer, which runs
 * within the Lombok no-args constructor.
 */
package social;

import com.zalmelia.gdxfacebook.GDXFacebookConfig;
import com.zalmelia.gdxfacebook.GDXFacebookSystem;

import lombok.NoArgsConstructor;

import platform.FacebookLogin;

@NoArgsConstructor
public final class FacebookSession extends FacebookLogin {
	public static FacebookSession instance;

	{
		GDXFacebookConfig facebookConfig = new GDXFacebookConfig();
		facebookConfig.APP_ID = appId; facebookConfig.PREF_FILENAME = ".fbsession";
		GDXFacebookSystem.install( facebookConfig );
	}
}
