package com.evvilio.linkinglive.request.base;

import android.net.Uri;

/**
 * @describe 网络请求的地址及状态常量
 * <p>The hosts come from System properties with localhost defaults, read once when this class is
 * loaded (static fields): set `linkinglive.host` / `linkinglive.web` before the first request.</p>
 */
public class NetworkConstant {

    /**
     * HTTP status of a successful request.
     */
    public static final int SUCCESS_CODE = 200;

    /**
     * Scheme, host and port of the server, e.g. "http://localhost:8080".
     */
    public static final String ROOT_HOST = System.getProperty("linkinglive.host", "http://localhost:8080");

    /**
     * Retrofit base URL. Interface paths that start with "/" resolve to the host root instead.
     */
    public static final String BASE_URL = ROOT_HOST + "/api/";

    /**
     * H5 site the app appends "/#/signList?..." to.
     */
    public static final String WEB_HOST = System.getProperty("linkinglive.web", ROOT_HOST + "/h5");

    /**
     * True when the address has WEB_HOST's scheme, host and port, the origin of the app's own H5 pages.
     */
    public static boolean isWebHostOrigin(Uri origin) {
        if (origin == null) {
            return false;
        }
        Uri webHost = Uri.parse(NetworkConstant.WEB_HOST);
        return webHost.getScheme() != null && webHost.getScheme().equalsIgnoreCase(origin.getScheme())
                && webHost.getHost() != null && webHost.getHost().equalsIgnoreCase(origin.getHost())
                && webHost.getPort() == origin.getPort();
    }
}
