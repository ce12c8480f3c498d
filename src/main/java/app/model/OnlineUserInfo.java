package app.model;

/**
 * A buddy or found player, as the server lists them (read by Json field name); also called
 * UserInfo.
 */
public class OnlineUserInfo {
    public long userId;
    public String userName;
    public int level;
    public int rank;
    public long balance;
    public String avatar;
    public int status;
    public boolean online;
    public boolean accepted;
    public int maxLevel;
}
