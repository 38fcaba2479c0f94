package com.ixvovo.scangenqrbarcode.ModelBarCode;

/**
 * Field names match the Wi-Fi code keys: T encryption type, S network name (SSID), P password.
 */
public class ModelWifi {

    public String T;
    public String S;
    public String P;

    public String getT() {
        return T;
    }

    public void setT(String t) {
        T = t;
    }

    public String getS() {
        return S;
    }

    public void setS(String s) {
        S = s;
    }

    public String getP() {
        return P;
    }

    public void setP(String p) {
        P = p;
    }
}
