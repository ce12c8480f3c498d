/*
 * Serializes a ClientInfo with libGDX Json and checks that its fields go out under the diagnostics
 * service's key names, not their Java names. It then reads the same text back into an object with
 * equal fields.
 */
package diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonWriter;

import org.junit.Test;

public class ClientInfoJsonTest {

    @Test
    public void clientInfoGoesOutUnderTheServiceKeysAndReadsBack() {
        DiagnosticsReport.ClientInfo info = new DiagnosticsReport.ClientInfo();
        info.debugMode = true;
        info.platformType = "Android";
        info.osVersion = "14";
        info.language = "en";
        info.localTimeZoneName = "UTC";
        info.localTimeBaseUtcOffsetHours = "0";
        info.clientVersion = "1.2.3";
        info.pluginVersion = "7";
        Json json = new Json(JsonWriter.OutputType.json);
        String text = json.toJson(info);

        // The keys are checked in the raw JSON tree: debugMode goes out as IsDebug,
        // localTimeZoneName as LocalTimeZoneDisplayName, and the offset as
        // LocalTimeBaseUTCOffsetHours.
        JsonValue sent = new JsonReader().parse(text);
        assertTrue(sent.getBoolean("IsDebug"));
        assertEquals("Android", sent.getString("PlatformType"));
        assertEquals("UTC", sent.getString("LocalTimeZoneDisplayName"));
        assertEquals("0", sent.getString("LocalTimeBaseUTCOffsetHours"));

        // Reading the text back must restore every field, so the key mapping works in both
        // directions.
        DiagnosticsReport.ClientInfo back = json.fromJson(DiagnosticsReport.ClientInfo.class, text);
        assertTrue(back.debugMode);
        assertEquals("Android", back.platformType);
        assertEquals("14", back.osVersion);
        assertEquals("en", back.language);
        assertEquals("UTC", back.localTimeZoneName);
        assertEquals("0", back.localTimeBaseUtcOffsetHours);
        assertEquals("1.2.3", back.clientVersion);
        assertEquals("7", back.pluginVersion);
    }
}
