/*
 * Groups the report data into four nested records (application, hardware, OS and network), each
 * holding plain string fields. The outer object creates one of each, and the references are final,
 * so a caller fills the fields in place; any field left unset stays null.
 */
package app.model;

/** Device, OS and network details sent with error reports (written as JSON). */
public final class SystemInfo {
    public final AppInfo application = new AppInfo();
    public final HardwareInfo hardware = new HardwareInfo();
    public final OsInfo os = new OsInfo();
    public final NetworkInfo network = new NetworkInfo();

    public static final class AppInfo {
        public String name;
        public String version;
        public String edition;
        public String language;
    }

    public static final class HardwareInfo {
        public String model;
        public String manufacturer;
        public String category;
        public String processorArch;
    }

    public static final class OsInfo {
        public String name;
        public String codeName;
        public String edition;
        public String architecture;
        public String version;
    }

    public static final class NetworkInfo {
        public String carrier;
        public String mcc;
        public String mnc;
        public String connectionType;
    }
}
