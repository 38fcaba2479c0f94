/*
 * Keeps a location as one unparsed string, not separate numeric coordinates.
 */
package com.ixvovo.scangenqrbarcode.ModelBarCode;

public class ModelGeoPoint {
    String geo;

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }
}
