/*
 * Holds one phone number as a public, unvalidated string, null until set.
 */
package com.ixvovo.scangenqrbarcode.ModelBarCode;

public class ModelPhone {
    public String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
