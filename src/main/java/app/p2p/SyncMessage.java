/*
 * Base for peer-to-peer messages that carry a type, a timestamp, a uuid and a path of DeviceInfo
 * hops, stored as JSON under msg_ keys. registerUuid records the uuid in sentIds, a static set
 * shared by every message, so repeated uuids are refused, and it trims old entries once the set
 * grows large. isValid checks each field and each hop and adapter in the path. firstPathItem and
 * hasPathItemNamed read the path. write and read are not final, so subclasses can add their own
 * keys.
 */
package app.p2p;

import app.model.AppLogger;

import game.service.EnumMappers;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class SyncMessage
    implements Json.Serializable
{
    /**
     * Equality uses only value, so two entries for the same string are equal whatever their
     * createdAt.
     */
    public static final class RecentUuid
    {

        /**
         * Set from the wall clock when the entry is created; only the pruning in registerUuid
         * reads it.
         */
        public final long createdAt;
        public final String value;

        @Override
        public final boolean equals(Object obj)
        {
            if(obj instanceof RecentUuid)
            {
                RecentUuid minutedata = (RecentUuid)obj;
                return value == null ? minutedata.value == null : value.equals(minutedata.value);
            }
            return false;
        }

        @Override
        public final int hashCode()
        {
            // Uses only value so the hash stays consistent with equals.
            return value != null ? value.hashCode() : 0;
        }

        public RecentUuid(String s)
        {
            value = s;
            createdAt = System.currentTimeMillis();
        }

    }


    /**
     * Only the type is set here; timestamp, uuid and path keep their defaults until they are
     * assigned or read.
     */
    public SyncMessage(int i)
    {
        type = i;
    }

    /**
     * Returns true only when the uuid is non-empty and was not already in sentIds. A null, empty
     * or repeated uuid logs the same "No UUID" warning and returns false.
     */
    public final boolean registerUuid()
    {
        if(uuid != null && !uuid.isEmpty() && sentIds.add(new RecentUuid(uuid)))
        {
            // Once the set grows large, drop entries older than a minute
            if(sentIds.size() > 200)
            {
                // Entries older than 60000 ms are removed only after the set passes 200, so a uuid
                // seen long ago still counts as a repeat while the set stays small. Example: with
                // 201 entries of which 150 are over a minute old, 51 remain.
                long l2 = System.currentTimeMillis();
                for(Iterator iterator = sentIds.iterator(); iterator.hasNext();)
                    if(l2 - ((RecentUuid)iterator.next()).createdAt > 60000L)
                        iterator.remove();

            }
            return true;
        } else
        {
            AppLogger.warn((new StringBuilder()).append("No UUID. Message: ").append(this).toString());
            return false;
        }
    }

    /**
     * Returns null when path is null or empty; otherwise returns the first hop.
     */
    public final DeviceInfo firstPathItem()
    {
        if(path == null || path.isEmpty())
            return null;
        else
            return (DeviceInfo)path.get(0);
    }

    public final boolean hasPathItemNamed(String s)
    {
        int i;
        // The loop searches from the last hop for a udid equal to s, and i ends at -1 when nothing
        // is found. Example: udids [A, B] and s = "A" give i = 0, so the result is true.
        if(s == null || path == null)
            i = -1;
        else
        for(i = path.size() - 1; i >= 0; i--)
            if(s.equals(((DeviceInfo)path.get(i)).udid))
                break;

        return i != -1;
    }

    @Override
    public void write(Json codec)
    {
        // The type goes through EnumMappers.eventCodeValue, and read undoes this with toEventCode.
        codec.writeValue("msg_type", EnumMappers.eventCodeValue(type));
        codec.writeValue("msg_time", timestamp);
        codec.writeValue("msg_uuid", uuid);
        codec.writeValue("msg_path", path, java.util.ArrayList.class, app.p2p.DeviceInfo.class);
    }

    @Override
    public void read(Json codec, JsonValue jsonValue)
    {
        // The keys must match the ones written in write, or the fields come back empty.
        type = EnumMappers.toEventCode((Integer)codec.readValue("msg_type", int.class, jsonValue));
        timestamp = codec.readValue(Long.class, null, jsonValue.get("msg_time")).longValue();
        uuid = (String)codec.readValue(String.class, null, jsonValue.get("msg_uuid"));
        path = (List)codec.readValue(ArrayList.class, DeviceInfo.class, jsonValue.get("msg_path"));
    }

    /**
     * Returns false for type 0, a null or blank uuid, a timestamp of 0 or less, or a null or empty
     * path. It also returns false for any null hop, a hop with a blank udid or no adapters, and an
     * adapter with a null type or name or a blank address. A name may be empty, but not null.
     */
    public final boolean isValid()
    {
        if(type == 0)
            return false;
        if(uuid == null)
            return false;
        if(path == null)
            return false;
        if(timestamp <= 0L)
            return false;
        if(uuid.trim().isEmpty())
            return false;
        if(path.isEmpty())
            return false;
        for(Iterator iterator = path.iterator(); iterator.hasNext();)
        {
            DeviceInfo deviceinfo = (DeviceInfo)iterator.next();
            if(deviceinfo == null)
                return false;
            if(deviceinfo.udid == null || deviceinfo.adapters == null || deviceinfo.udid.trim().isEmpty() || deviceinfo.adapters.isEmpty())
                return false;
            Iterator iterator2 = deviceinfo.adapters.iterator();
            while(iterator2.hasNext()) 
            {
                app.p2p.DeviceInfo.AdapterInfo adapterinfo = (app.p2p.DeviceInfo.AdapterInfo)iterator2.next();
                if(adapterinfo == null || adapterinfo.type == null || adapterinfo.name == null || adapterinfo.address == null || adapterinfo.address.trim().isEmpty())
                    return false;
            }
        }

        return true;
    }

    /**
     * Raw HashSet of RecentUuid shared by every SyncMessage; equality on value alone makes repeats
     * collide here.
     */
    public static final HashSet sentIds = new HashSet();
    public long timestamp;
    public int type;
    public String uuid;
    public List<DeviceInfo> path;

}
