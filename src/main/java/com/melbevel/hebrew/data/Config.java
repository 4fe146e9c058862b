package com.melbevel.hebrew.data;

public class Config {
    // The real backend is not known here: the app talks to the stub server (stubs/stubserver) on this machine.
    // The setting "instarabbi.server" (a system property, host:port on this machine) says where it listens.
    public static final String serverHost = System.getProperty("instarabbi.server", "127.0.0.1:8480");
    public static final String APIEndPoint = serverHost + "/api/";           // WebAPI adds "https://" or "http://"
    public static final String securedProtocol = "https";
    public static final String MainURL = "http://" + serverHost + "/";
    public static final String publicBaseURL = "http://" + serverHost + "/q/";
    public static final String serverImageRootPath = "http://" + serverHost + "/images/";
    public static final String serverImageThumbPath = "http://" + serverHost + "/thumbs/";
    public static final int isStripeTesting = 1;
    public static final String StripePublishableKey = "pk_test_stub";
}
