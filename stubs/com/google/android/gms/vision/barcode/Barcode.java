// Stand-in for Play services' vision Barcode: a decoded code's value, format, value type and the
// parsed parts the app reads. Parcelable, so it travels whole in an Intent.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Barcode implements Parcelable {
    // Formats, as the app's own code hard-codes them.
    public static final int CODE_128 = 1;
    public static final int CODE_39 = 2;
    public static final int CODE_93 = 4;
    public static final int CODABAR = 8;
    public static final int DATA_MATRIX = 16;
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;
    public static final int UPC_A = 512;
    public static final int UPC_E = 1024;
    public static final int PDF417 = 2048;
    public static final int AZTEC = 4096;

    // Value types, as the app's own code hard-codes them.
    public static final int CONTACT_INFO = 1;
    public static final int EMAIL = 2;
    public static final int ISBN = 3;
    public static final int PHONE = 4;
    public static final int PRODUCT = 5;
    public static final int SMS = 6;
    public static final int TEXT = 7;
    public static final int URL = 8;
    public static final int WIFI = 9;
    public static final int GEO = 10;
    public static final int CALENDAR_EVENT = 11;
    public static final int DRIVER_LICENSE = 12;

    /**
     * Play services' Barcode also has url and driverLicense parts, which this stub lacks, so the
     * data of a URL or licence code reaches the app only through rawValue and displayValue.
     */
    public int format;
    public int valueFormat;
    public String rawValue;
    public String displayValue;
    /** Corners of the code in the frame it was found in. */
    public Point[] cornerPoints;

    // The part matching valueFormat is set; the others stay null.
    public CalendarEvent calendarEvent;
    public ContactInfo contactInfo;
    public Email email;
    public GeoPoint geoPoint;
    public Phone phone;
    public Sms sms;
    public WiFi wifi;

    public Barcode() {
    }

    /** The smallest rectangle holding all corner points. */
    public Rect getBoundingBox() {
        Rect box = new Rect();
        if (cornerPoints == null || cornerPoints.length == 0) {
            return box;
        }
        box.set(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
        for (Point p : cornerPoints) {
            box.union(p.x, p.y);
        }
        return box;
    }

    public static class CalendarDateTime implements Serializable {
        // month counts from 1, January being 1.
        public int year, month, day, hours, minutes;

        /**
         * Play services' CalendarDateTime also has seconds, isUtc and rawValue, which this stub
         * lacks.
         */
        public CalendarDateTime(int year, int month, int day, int hours, int minutes) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hours = hours;
            this.minutes = minutes;
        }
    }

    public static class CalendarEvent implements Serializable {
        public String summary, description, location;
        public CalendarDateTime start, end;

        public CalendarEvent(String summary, String description, String location, CalendarDateTime start, CalendarDateTime end) {
            this.summary = summary;
            this.description = description;
            this.location = location;
            this.start = start;
            this.end = end;
        }
    }

    public static class PersonName implements Serializable {
        /**
         * Only this one name field exists here, while Play services' PersonName also holds
         * formattedName, prefix, middle, last and suffix.
         */
        public String first;

        public PersonName(String first) {
            this.first = first;
        }
    }

    public static class Phone implements Serializable {
        public String number;

        public Phone(String number) {
            this.number = number;
        }
    }

    public static class Email implements Serializable {
        public String address, subject, body;

        public Email(String address, String subject, String body) {
            this.address = address;
            this.subject = subject;
            this.body = body;
        }
    }

    public static class Address implements Serializable {
        public String[] addressLines;

        public Address(String[] addressLines) {
            this.addressLines = addressLines;
        }
    }

    /**
     * Play services' ContactInfo also has a urls array, and its Phone, Email and Address each
     * carry a type field, none of which this stub has.
     */
    public static class ContactInfo implements Serializable {
        public PersonName name;
        public String organization, title;
        public Phone[] phones;
        public Email[] emails;
        public Address[] addresses;

        public ContactInfo(PersonName name, String organization, String title, Phone[] phones, Email[] emails, Address[] addresses) {
            this.name = name;
            this.organization = organization;
            this.title = title;
            this.phones = phones;
            this.emails = emails;
            this.addresses = addresses;
        }
    }

    public static class GeoPoint implements Serializable {
        public double lat, lng;

        public GeoPoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static class Sms implements Serializable {
        public String message, phoneNumber;

        public Sms(String message, String phoneNumber) {
            this.message = message;
            this.phoneNumber = phoneNumber;
        }
    }

    public static class WiFi implements Serializable {
        public static final int OPEN = 1;
        public static final int WPA = 2;
        public static final int WEP = 3;

        public String ssid, password;
        public int encryptionType;

        public WiFi(String ssid, String password, int encryptionType) {
            this.ssid = ssid;
            this.password = password;
            this.encryptionType = encryptionType;
        }
    }

    protected Barcode(Parcel in) {
        format = in.readInt();
        valueFormat = in.readInt();
        rawValue = in.readString();
        displayValue = in.readString();
        cornerPoints = in.createTypedArray(Point.CREATOR);
        calendarEvent = (CalendarEvent) in.readSerializable();
        contactInfo = (ContactInfo) in.readSerializable();
        email = (Email) in.readSerializable();
        geoPoint = (GeoPoint) in.readSerializable();
        phone = (Phone) in.readSerializable();
        sms = (Sms) in.readSerializable();
        wifi = (WiFi) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        dest.writeInt(valueFormat);
        dest.writeString(rawValue);
        dest.writeString(displayValue);
        dest.writeTypedArray(cornerPoints, flags);
        dest.writeSerializable(calendarEvent);
        dest.writeSerializable(contactInfo);
        dest.writeSerializable(email);
        dest.writeSerializable(geoPoint);
        dest.writeSerializable(phone);
        dest.writeSerializable(sms);
        dest.writeSerializable(wifi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            return new Barcode(in);
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
