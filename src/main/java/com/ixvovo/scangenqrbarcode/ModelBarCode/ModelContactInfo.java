/*
 * Holds contact details as six public strings with plain getters and setters; values are stored
 * exactly as given, and unset fields stay null.
 */
package com.ixvovo.scangenqrbarcode.ModelBarCode;

public class ModelContactInfo {

    public String N;
    public String ORG;
    /**
     * Phone, email and address each get one string, so several of any would have to be combined
     * into one value.
     */
    public String TEL;
    public String EMAIL;
    public String ADR;
    public String NOTE;

    public String getN() {
        return N;
    }

    public void setN(String n) {
        N = n;
    }

    public String getORG() {
        return ORG;
    }

    public void setORG(String ORG) {
        this.ORG = ORG;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getADR() {
        return ADR;
    }

    public void setADR(String ADR) {
        this.ADR = ADR;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

}
