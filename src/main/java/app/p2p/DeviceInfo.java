package app.p2p;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

import util.Strings;

/**
 * One path entry: a udid plus the adapters that device offers.
 */
public final class DeviceInfo
    implements Json.Serializable
{
    public static final class AdapterInfo
        implements Json.Serializable
    {

        @Override
        public final void e(Json codec, JsonValue jsonValue)
        {
            // The type travels as its numeric code and is mapped back by a linear search over
            // AdapterType. An unknown code throws IllegalArgumentException carrying that code.
            // Name and address are read only after a match is found.
            int i = ((Integer)androidx.work.a_2.k(codec, jsonValue, "type", int.class, null)).intValue();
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
                name = (String)codec.e(String.class, null, jsonValue.i("name"));
                address = (String)codec.e(String.class, null, jsonValue.i("address"));
                return;
            } while(true);
            throw new IllegalArgumentException(Strings.concat("", i));
        }

        @Override
        public final void d(Json codec)
        {
            // type must be non-null here, or reading code throws NullPointerException.
            codec.o(type.code, "type");
            codec.o(name, "name");
            codec.o(address, "address");
        }

        public DeviceManager.AdapterType type;
        public String name;
        public String address;
    }


    public DeviceInfo()
    {
    }

    @Override
    public final void e(Json codec, JsonValue jsonValue)
    {
        // The keys must match the ones written in d.
        udid = (String)androidx.work.a_2.k(codec, jsonValue, "udid", String.class, null);
        adapters = (List)codec.e(ArrayList.class, AdapterInfo.class, jsonValue.i("adapters"));
    }

    @Override
    public final void d(Json codec)
    {
        codec.o(udid, "udid");
        codec.p("adapters", adapters, java.util.ArrayList.class, app.p2p.DeviceInfo.AdapterInfo.class);
    }

    public List<AdapterInfo> adapters;
    public String udid;
}
