/*
 * Describes one device in JSON form: its udid plus a list of AdapterInfo entries, each with an
 * adapter type, a name and an address. AdapterInfo writes the type as its numeric code and turns
 * it back into an AdapterType by scanning the enum values. SyncMessage stores a list of these as
 * its msg_path.
 */
package app.p2p;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;


public final class DeviceInfo
    implements Json.Serializable
{
    public static final class AdapterInfo
        implements Json.Serializable
    {

        @Override
        public final void read(Json codec, JsonValue jsonValue)
        {
            // The numeric code is matched against AdapterType.values() one by one. On the first
            // match, type, name and address are set. If nothing matches, IllegalArgumentException
            // is thrown with the code as its message, and all three fields stay unset.
            int i = ((Integer)codec.readValue("type", int.class, jsonValue)).intValue();
            DeviceManager.AdapterType types[] = DeviceManager.AdapterType.values();
            int index = 0;
            do
            {
                if(index >= types.length)
                    break;
                DeviceManager.AdapterType adaptertype = types[index];
                if(adaptertype.code != i)
                {
                    index++;
                    continue;
                }
                type = adaptertype;
                name = (String)codec.readValue(String.class, null, jsonValue.get("name"));
                address = (String)codec.readValue(String.class, null, jsonValue.get("address"));
                return;
            } while(true);
            throw new IllegalArgumentException("" + i);
        }

        @Override
        public final void write(Json codec)
        {
            // The code is stored instead of the enum name, so read succeeds only while some
            // AdapterType still has this code.
            codec.writeValue("type", type.code);
            codec.writeValue("name", name);
            codec.writeValue("address", address);
        }

        public DeviceManager.AdapterType type;
        public String name;
        public String address;
    }


    public DeviceInfo()
    {
    }

    @Override
    public final void read(Json codec, JsonValue jsonValue)
    {
        // The keys must match the ones written in write.
        udid = (String)codec.readValue("udid", String.class, jsonValue);
        // Each element goes through AdapterInfo.read, so one unknown type code makes the whole
        // read fail.
        adapters = (List)codec.readValue(ArrayList.class, AdapterInfo.class, jsonValue.get("adapters"));
    }

    @Override
    public final void write(Json codec)
    {
        codec.writeValue("udid", udid);
        codec.writeValue("adapters", adapters, java.util.ArrayList.class, app.p2p.DeviceInfo.AdapterInfo.class);
    }

    public List<AdapterInfo> adapters;
    public String udid;
}
