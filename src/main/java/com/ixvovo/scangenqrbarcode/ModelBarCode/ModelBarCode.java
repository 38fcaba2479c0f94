/*
 * Groups one holder per payload kind; every field is public and stays null until a caller assigns
 * it.
 */
package com.ixvovo.scangenqrbarcode.ModelBarCode;

public class ModelBarCode {
    public ModelCalendarEvent CalendarEvent;
    public ModelSms Sms;
    public ModelUrl Url;
    public ModelText Text;
    public ModelGeoPoint GeoPoint;
    public ModelWifi Wifi;
    public ModelPhone Phone;
    public ModelEmail Email;
    public ModelContactInfo ContactInfo;
}
