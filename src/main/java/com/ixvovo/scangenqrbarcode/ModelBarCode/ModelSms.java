/*
 * Pairs a recipient number with message text, both public unchecked strings that stay null until
 * set.
 */
package com.ixvovo.scangenqrbarcode.ModelBarCode;

public class ModelSms {

    public String smsto;
    public String message;

    public String getSmsto() {
        return smsto;
    }

    public void setSmsto(String smsto) {
        this.smsto = smsto;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
