package com.braterix.i3;

import java.util.List;

public class MudInfo {
    public static final int MUD_STATE_UP = -1;
    public static final int MUD_STATE_DOWN = 0;

    public static final String MUD_TYPE_LP = "LP";
    public static final String MUD_TYPE_MOO = "MOO";

    public static final String OPEN_STATUS_MUDLIB_DEVELOPMENT = "mudlib development";
    public static final String OPEN_STATUS_BETA_TESTING = "beta testing";
    public static final String OPEN_STATUS_OPEN_FOR_PUBLIC = "open for public";
    public static final String OPEN_STATUS_RESTRICTED_ACCESS = "restricted access";

    public static final String SERVICE_TYPE_TELL = "tell";
    public static final String SERVICE_TYPE_EMOTE_TO = "emoteto";
    public static final String SERVICE_TYPE_WHO = "who";
    public static final String SERVICE_TYPE_FINGER = "finger";
    public static final String SERVICE_TYPE_LOCATE = "locate";
    public static final String SERVICE_TYPE_CHANNEL = "channel";
    public static final String SERVICE_TYPE_NEWS = "news";
    public static final String SERVICE_TYPE_MAIL = "mail";
    public static final String SERVICE_TYPE_FILE = "file";
    public static final String SERVICE_TYPE_AUTH = "auth";
    public static final String SERVICE_TYPE_UCACHE = "ucache";
    public static final String SERVICE_TYPE_SMTP = "smtp";
    public static final String SERVICE_TYPE_FTP = "ftp";
    public static final String SERVICE_TYPE_NNTP = "nntp";
    public static final String SERVICE_TYPE_HTTP = "http";
    public static final String SERVICE_TYPE_RCP = "rcp";
    public static final String SERVICE_TYPE_AMCP = "amcp";

    private LPCMixed state = new LPCMixed(MUD_STATE_DOWN);							// 0: Mud status: -1 if the mud is up, 0 if it's down.
    private LPCMixed ipAddr = new LPCMixed("");									// 1: MUD ip number (xxx.xxx.xxx.xxx), as a string.
    private LPCMixed playerPort = new LPCMixed(-1);								// 2: Playerport, as an integer.
    private LPCMixed mudLib = new LPCMixed("");									// 5: Mudlib name and version, as a string.
    private LPCMixed baseMudLib = new LPCMixed("");								// 6: Base mudlib name and version, as a string.
    private LPCMixed driver = new LPCMixed("");									// 7: Driver type and version, as a string.
    private LPCMixed mudType = new LPCMixed("");									// 8: Codebase of the MUD, as a string (LP, MOO, etc.)
    private LPCMixed openStatus = new LPCMixed("");								// 9: Open status (mudlib development, beta testing, open for public, restricted access), as a string.
    private LPCMixed adminEmail = new LPCMixed("");								// 10: Admin e-mail address, as a string.
    private LPCMixed services = new LPCMixed(null);								// 11: I3 Services supported, as a mapping.
    private LPCMixed otherData = new LPCMixed(null);								// 12: Other data to add to the MUD (OPTIONAL, may be 0 if no data)
    public MudInfo() {};

    public MudInfo(List<LPCMixed> args) {
        state = args.get(0);
        ipAddr = args.get(1);
        playerPort = args.get(2);
        mudLib = args.get(5);
        baseMudLib = args.get(6);
        driver = args.get(7);
        mudType = args.get(8);
        openStatus = args.get(9);
        adminEmail = args.get(10);
        services = args.get(11);
        otherData = args.get(12);
    }

    public LPCMixed getAdminEmail() {
        return adminEmail;
    }
    public void setAdminEmail(LPCMixed adminEmail) {
        this.adminEmail = adminEmail;
    }
    public LPCMixed getBaseMudLib() {
        return baseMudLib;
    }
    public void setBaseMudLib(LPCMixed baseMudLib) {
        this.baseMudLib = baseMudLib;
    }
    public LPCMixed getDriver() {
        return driver;
    }
    public void setDriver(LPCMixed driver) {
        this.driver = driver;
    }
    public LPCMixed getIpAddr() {
        return ipAddr;
    }
    public void setIpAddr(LPCMixed ipAddr) {
        this.ipAddr = ipAddr;
    }
    public LPCMixed getMudLib() {
        return mudLib;
    }
    public void setMudLib(LPCMixed mudLib) {
        this.mudLib = mudLib;
    }
    public LPCMixed getMudType() {
        return mudType;
    }
    public void setMudType(LPCMixed mudType) {
        this.mudType = mudType;
    }
    public LPCMixed getOpenStatus() {
        return openStatus;
    }
    public void setOpenStatus(LPCMixed openStatus) {
        this.openStatus = openStatus;
    }
    public LPCMixed getOtherData() {
        return otherData;
    }
    public void setOtherData(LPCMixed otherData) {
        this.otherData = otherData;
    }
    public LPCMixed getPlayerPort() {
        return playerPort;
    }
    public void setPlayerPort(LPCMixed playerPort) {
        this.playerPort = playerPort;
    }
    public LPCMixed getServices() {
        return services;
    }
    public void setServices(LPCMixed services) {
        this.services = services;
    }
    public LPCMixed getState() {
        return state;
    }
    public void setState(LPCMixed state) {
        this.state = state;
    }
}
