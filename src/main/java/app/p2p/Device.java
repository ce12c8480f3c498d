/*
 * Abstract peer device with a fixed address and an editable display name; subclasses supply how
 * devices match and how to connect.
 */
package app.p2p;

public abstract class Device {

    public final String address;

    public String friendlyName;

    public abstract boolean matches(Device wrapper);

    public Device(String address, String name) {
        this.address = address;
        // A null name is stored as an empty string; any other name is trimmed.
        this.friendlyName = name != null ? name.trim() : "";
    }

    public abstract void connect();

    @Override
    public String toString() {
        return Device.class.getSimpleName() + "[address=" + address + "," +
                "friendlyName=" + friendlyName +
                "]";
    }
}
