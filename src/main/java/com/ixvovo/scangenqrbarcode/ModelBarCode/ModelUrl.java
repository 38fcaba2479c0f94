package com.ixvovo.scangenqrbarcode.ModelBarCode;

/**
 * The URL is stored exactly as scanned, with no scheme added.
 */
public class ModelUrl {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
