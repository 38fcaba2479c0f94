// Stand-in for Play services' vision BarcodeDetector: decodes a frame's bitmap with ZXing and maps
// ZXing's formats and parsed results to Barcode's constants and parts.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.multi.MultipleBarcodeReader;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class BarcodeDetector extends Detector<Barcode> {
    private static final Map<BarcodeFormat, Integer> FORMATS = new EnumMap<>(BarcodeFormat.class);

    static {
        FORMATS.put(BarcodeFormat.CODE_128, Barcode.CODE_128);
        FORMATS.put(BarcodeFormat.CODE_39, Barcode.CODE_39);
        FORMATS.put(BarcodeFormat.CODE_93, Barcode.CODE_93);
        FORMATS.put(BarcodeFormat.CODABAR, Barcode.CODABAR);
        FORMATS.put(BarcodeFormat.DATA_MATRIX, Barcode.DATA_MATRIX);
        FORMATS.put(BarcodeFormat.EAN_13, Barcode.EAN_13);
        FORMATS.put(BarcodeFormat.EAN_8, Barcode.EAN_8);
        FORMATS.put(BarcodeFormat.ITF, Barcode.ITF);
        FORMATS.put(BarcodeFormat.QR_CODE, Barcode.QR_CODE);
        FORMATS.put(BarcodeFormat.UPC_A, Barcode.UPC_A);
        FORMATS.put(BarcodeFormat.UPC_E, Barcode.UPC_E);
        FORMATS.put(BarcodeFormat.PDF_417, Barcode.PDF417);
        FORMATS.put(BarcodeFormat.AZTEC, Barcode.AZTEC);
    }

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /** One id per code (format and value) for this detector's life, so trackers follow codes. */
    private final Map<String, Integer> ids = new HashMap<>();

    private BarcodeDetector() {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, FORMATS.keySet());
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        // Only the frame's bitmap is read here, while Play services' detector also decodes frames
        // built from a grayscale byte buffer, which carry no bitmap.
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        SparseArray<Barcode> barcodes = new SparseArray<>();
        for (Barcode barcode : decode(width, height, pixels)) {
            String key = barcode.format + ":" + barcode.rawValue;
            Integer id = ids.get(key);
            if (id == null) {
                id = ids.size();
                ids.put(key, id);
            }
            barcodes.put(id, barcode);
        }
        return barcodes;
    }

    /** Every code found in the ARGB pixels, mapped to Barcode. */
    Barcode[] decode(int width, int height, int[] pixels) {
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        // The QR multi-reader finds QR codes the general reader misses (it weighs every finder
        // pattern it sees); the general reader finds the other formats.
        Map<String, Barcode> found = new LinkedHashMap<>();
        for (MultipleBarcodeReader reader : new MultipleBarcodeReader[]{
                new QRCodeMultiReader(), new GenericMultipleBarcodeReader(new MultiFormatReader())}) {
            try {
                for (Result result : reader.decodeMultiple(image, hints)) {
                    Barcode barcode = toBarcode(result);
                    found.putIfAbsent(barcode.format + ":" + barcode.rawValue, barcode);
                }
            } catch (NotFoundException e) {
                // Nothing of this reader's kind in the frame.
            }
        }
        return found.values().toArray(new Barcode[0]);
    }

    static Barcode toBarcode(Result result) {
        Barcode barcode = new Barcode();
        barcode.format = FORMATS.get(result.getBarcodeFormat());
        barcode.rawValue = result.getText();
        barcode.displayValue = result.getText();
        ResultPoint[] points = result.getResultPoints();
        // These are ZXing's result points, not corners: the finder pattern centres for a QR code,
        // or usually the two ends of the scan line for a one-dimensional code. Play services gives
        // the code's four corners instead.
        barcode.cornerPoints = new Point[points == null ? 0 : points.length];
        for (int i = 0; i < barcode.cornerPoints.length; i++) {
            barcode.cornerPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
        }

        ParsedResult parsed = ResultParser.parseResult(result);
        switch (parsed.getType()) {
            case ADDRESSBOOK:
                AddressBookParsedResult contact = (AddressBookParsedResult) parsed;
                String[] names = orEmpty(contact.getNames());
                String[] numbers = orEmpty(contact.getPhoneNumbers());
                String[] emails = orEmpty(contact.getEmails());
                String[] addresses = orEmpty(contact.getAddresses());
                Barcode.Phone[] phones = new Barcode.Phone[numbers.length];
                for (int i = 0; i < numbers.length; i++) {
                    phones[i] = new Barcode.Phone(numbers[i]);
                }
                Barcode.Email[] mails = new Barcode.Email[emails.length];
                for (int i = 0; i < emails.length; i++) {
                    mails[i] = new Barcode.Email(emails[i], "", "");
                }
                Barcode.Address[] places = new Barcode.Address[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    places[i] = new Barcode.Address(new String[]{addresses[i]});
                }
                // ZXing gives the whole name (e.g. "John Doe" from "N:Doe,John"); it stands as the name.
                barcode.contactInfo = new Barcode.ContactInfo(new Barcode.PersonName(names.length > 0 ? names[0] : ""),
                        text(contact.getOrg()), text(contact.getTitle()), phones, mails, places);
                barcode.valueFormat = Barcode.CONTACT_INFO;
                barcode.displayValue = names.length > 0 ? names[0] : parsed.getDisplayResult();
                break;
            case EMAIL_ADDRESS:
                EmailAddressParsedResult mail = (EmailAddressParsedResult) parsed;
                String to = String.join(",", orEmpty(mail.getTos()));
                barcode.email = new Barcode.Email(to, text(mail.getSubject()), text(mail.getBody()));
                barcode.valueFormat = Barcode.EMAIL;
                barcode.displayValue = to;
                break;
            case GEO:
                GeoParsedResult geo = (GeoParsedResult) parsed;
                barcode.geoPoint = new Barcode.GeoPoint(geo.getLatitude(), geo.getLongitude());
                barcode.valueFormat = Barcode.GEO;
                barcode.displayValue = geo.getLatitude() + "," + geo.getLongitude();
                break;
            case TEL:
                TelParsedResult tel = (TelParsedResult) parsed;
                barcode.phone = new Barcode.Phone(text(tel.getNumber()));
                barcode.valueFormat = Barcode.PHONE;
                barcode.displayValue = tel.getNumber();
                break;
            case SMS:
                SMSParsedResult sms = (SMSParsedResult) parsed;
                String[] to2 = orEmpty(sms.getNumbers());
                barcode.sms = new Barcode.Sms(text(sms.getBody()), to2.length > 0 ? to2[0] : "");
                barcode.valueFormat = Barcode.SMS;
                barcode.displayValue = parsed.getDisplayResult();
                break;
            case CALENDAR:
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                Barcode.CalendarDateTime start = dateTime(event.getStartTimestamp(), event.isStartAllDay());
                // An event without an end ends when it starts.
                Barcode.CalendarDateTime end = event.getEndTimestamp() < 0 ? start
                        : dateTime(event.getEndTimestamp(), event.isEndAllDay());
                barcode.calendarEvent = new Barcode.CalendarEvent(text(event.getSummary()), text(event.getDescription()),
                        text(event.getLocation()), start, end);
                barcode.valueFormat = Barcode.CALENDAR_EVENT;
                barcode.displayValue = text(event.getSummary());
                break;
            case WIFI:
                WifiParsedResult wifi = (WifiParsedResult) parsed;
                String type = text(wifi.getNetworkEncryption()).toUpperCase();
                int encryption = type.startsWith("WPA") ? Barcode.WiFi.WPA
                        : type.startsWith("WEP") ? Barcode.WiFi.WEP : Barcode.WiFi.OPEN;
                barcode.wifi = new Barcode.WiFi(text(wifi.getSsid()), text(wifi.getPassword()), encryption);
                barcode.valueFormat = Barcode.WIFI;
                barcode.displayValue = text(wifi.getSsid());
                break;
            case URI:
                barcode.valueFormat = Barcode.URL;
                barcode.displayValue = ((URIParsedResult) parsed).getURI();
                break;
            case PRODUCT:
                barcode.valueFormat = Barcode.PRODUCT;
                break;
            case ISBN:
                barcode.valueFormat = Barcode.ISBN;
                break;
            default:
                // AAMVA driver's licences are PDF417 codes whose data starts "@" and carries "ANSI ".
                boolean licence = barcode.format == Barcode.PDF417
                        && barcode.rawValue.startsWith("@") && barcode.rawValue.contains("ANSI ");
                barcode.valueFormat = licence ? Barcode.DRIVER_LICENSE : Barcode.TEXT;
                break;
        }
        return barcode;
    }

    /**
     * Local date and time of a moment, month from 1. ZXing reads a bare
     * date (all day) as midnight UTC, so that date is taken in UTC.
     */
    private static Barcode.CalendarDateTime dateTime(long millis, boolean allDay) {
        Calendar calendar = allDay ? Calendar.getInstance(TimeZone.getTimeZone("UTC")) : Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return new Barcode.CalendarDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String[] orEmpty(String[] values) {
        return values == null ? new String[0] : values;
    }

    public static class Builder {
        /**
         * The context is ignored here, while Play services' Builder keeps it to create its
         * detector.
         */
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
