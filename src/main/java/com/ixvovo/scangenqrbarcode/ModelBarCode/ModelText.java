/*
 * Wraps arbitrary text as one public string, stored unchanged and null until set.
 */
package com.ixvovo.scangenqrbarcode.ModelBarCode;

public class ModelText {

    public String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
