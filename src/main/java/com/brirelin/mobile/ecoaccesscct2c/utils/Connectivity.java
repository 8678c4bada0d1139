/*
 * Classifies a network as fast or slow from its ConnectivityManager type and TelephonyManager
 * subtype, keeping no state; only mobile networks look at the subtype.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * Juge la vitesse d'une connexion d'après le type et le sous-type du réseau.
 */
public class Connectivity {

    /**
     * Wi-Fi et Ethernet sont rapides ; en mobile, la 3G et au-delà le sont, pas GPRS, EDGE, CDMA,
     * 1xRTT ni iDEN. Un type ou sous-type inconnu n'est pas rapide.
     */
    public static boolean isConnectionFast(int type, int subType) {
        // The subtype is ignored here, so DeviceHost's Wi-Fi network with subtype 0 counts as
        // fast.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return true;
        }
        // Any other type, Bluetooth for example, is slow whatever its subtype.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Example: TYPE_MOBILE with NETWORK_TYPE_LTE returns true, while NETWORK_TYPE_EDGE falls
        // to default and returns false.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                // GPRS, EDGE, CDMA, 1xRTT, iDEN et inconnu
                return false;
        }
    }
}
