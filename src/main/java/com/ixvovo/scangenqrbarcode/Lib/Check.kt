/*
 * Maps scanner results to display strings. One method turns a Google Mobile Vision barcode format
 * and value-type constant into a label. The other turns a numeric barcode prefix into the name of
 * the issuing GS1 organisation or another prefix category. The two methods share no state and can
 * be called in any order.
 */
package com.ixvovo.scangenqrbarcode.Lib

import com.google.android.gms.vision.barcode.Barcode

/**
 * Holds no fields, so any instance can be created and reused freely.
 */
class Check {
    /**
     * Returns the value type followed by the format name in square brackets, for example QR_CODE
     * with URL gives "URLs/bookmarks[QR Code]", while EAN_13 gives "[EAN-13]".
     */
    fun getFormatsName(format: Int, valueFormat: Int): String {
        // Only the QR_CODE branch ever sets this. For every other format, and for a QR value type
        // not listed below, it stays empty and the result is just the bracketed name.
        var type = ""
        var formatName = "PDF-417"
        when (format) {
            Barcode.AZTEC -> formatName = "AZTEC"
            Barcode.CODABAR -> formatName = "Codabar"
            Barcode.CODE_128 -> formatName = "Code 128"
            Barcode.CODE_39 -> formatName = "Code 39"
            Barcode.CODE_93 -> formatName = "Code 93"
            Barcode.DATA_MATRIX -> formatName = "Data Matrix"
            Barcode.EAN_13 -> formatName = "EAN-13"
            Barcode.EAN_8 -> formatName = "EAN-8"
            Barcode.ITF -> formatName = "ITF (Interleaved Two-of-Five)"
            Barcode.PDF417 -> formatName = "PDF-417"
            Barcode.QR_CODE -> {
                formatName = "QR Code"
                // The valueFormat argument is read only here, so it has no effect on the label for
                // non-QR formats.
                when (valueFormat) {
                    Barcode.TEXT -> type = "plain text"
                    Barcode.GEO -> type = "geographic coordinates"
                    Barcode.EMAIL -> type = "email message details"
                    Barcode.PHONE -> type = "phone numbers"
                    Barcode.URL -> type = "URLs/bookmarks"
                    Barcode.WIFI -> type = "WiFi access point details"
                    Barcode.SMS -> type = "SMS details"
                    Barcode.PRODUCT -> type = "product codes"
                    Barcode.CALENDAR_EVENT -> type = "calendar events"
                    Barcode.ISBN -> type = "ISBNs"
                    Barcode.DRIVER_LICENSE -> type = "driver's license data"
                    Barcode.CONTACT_INFO -> type = "contact information"
                }
            }
            Barcode.UPC_A -> formatName = "UPC-A"
            Barcode.UPC_E -> formatName = "UPC-E"
            else -> formatName = "all supported formats"
        }
        return "$type[$formatName]"
    }

    // Checks run in ascending order; each "<=" bound relies on the checks before it.
    fun checkCountry(number: String): String {
        // Parses the whole string with toInt, so leading zeros are accepted: "050" becomes 50 and
        // returns "Coupons". A non-numeric or empty string makes toInt throw
        // NumberFormatException. A negative value passes the first bound and returns "GS1 United
        // States".
        val prefix = number.toInt()
        if (prefix <= 19) return "GS1 United States"
        //Restricted distribution (MO defined, usually for internal use)
        if (prefix <= 29) return  "Restricted distribution (MO defined, usually for internal use)"
        if (prefix <= 39) return "GS1 United States"
        if (prefix <= 49) return  "Restricted distribution (MO defined, usually for internal use)"
        //Coupons
        if (prefix <= 59) return  "Coupons"
        if (prefix <= 139) return "GS1 United States"
        if (prefix <= 299) return  "Restricted distribution (MO defined, usually for internal use)"
        // Everything up to 299 has already returned by this point, so the ranges from here onward
        // only cover 300 and above.
        if (prefix in 300..379) return "GS1 France"
        if (prefix == 380) return "GS1 Bulgaria"
        if (prefix == 383) return "GS1 Slovenia"
        if (prefix == 385) return "GS1 Croatia"
        if (prefix == 387) return "GS1 BIH (Bosnia-Herzegovina)"
        // Values from 381 to 399 that none of the single checks above matched have no country.
        if (prefix <= 399) return ""
        // Reached only by 400 and above, so this bound covers 400 through 440.
        if (prefix <= 440) return "GS1 Germany"
        if (prefix <= 459) return "GS1 Japan"
        if (prefix in 460..469) return "GS1 Russia"
        if (prefix == 470) return "GS1 Kurdistan"
        if (prefix in 471..471) return "GS1 Taiwan"
        if (prefix in 474..474) return "GS1 Estonia"
        if (prefix in 475..475) return "GS1 Latvia"
        if (prefix in 476..476) return "GS1 Azerbaijan"
        if (prefix in 477..477) return "GS1 Lithuania"
        if (prefix in 478..478) return "GS1 Uzbekistan"
        if (prefix in 479..479) return "GS1 Sri Lanka"
        if (prefix in 480..480) return "GS1 Philippines"
        if (prefix in 481..481) return "GS1 Belarus"
        if (prefix in 482..482) return "GS1 Ukraine"
        if (prefix in 484..484) return "GS1 Moldova"
        if (prefix in 485..485) return "GS1 Armenia"
        if (prefix in 486..486) return "GS1 Georgia"
        if (prefix in 487..487) return "GS1 Kazakhstan"
        if (prefix in 489..489) return "GS1 Hong Kong"
        // Catches 441 to 499 left over by the single-value checks above, for example 490 and 483.
        if (prefix <= 499) return "GS1 Japan"
        if (prefix in 500..509) return "GS1 UK"
        if (prefix in 520..520) return "GS1 Greece"
        if (prefix in 528..528) return "GS1 Lebanon"
        if (prefix in 529..529) return "GS1 Cyprus"
        if (prefix in 530..530) return "GS1 MAC (FYR Macedonia)"
        if (prefix in 535..535) return "GS1 Malta"
        if (prefix in 539..539) return "GS1 Ireland"
        // Values from 510 to 549 not matched above land here, so 510 returns "GS1 Belgium &
        // Luxembourg".
        if (prefix <= 549) return "GS1 Belgium & Luxembourg"
        if (prefix <= 559) return ""
        if (prefix in 560..560) return "GS1 Portugal"
        if (prefix in 569..569) return "GS1 Iceland"
        if (prefix <= 579) return "GS1 Denmark"
        if (prefix in 590..590) return "GS1 Poland"
        if (prefix in 594..594) return "GS1 Romania"
        // 570 to 579 already returned "GS1 Denmark" at the bound above. In practice this range
        // covers 580 to 599 except 590 and 594.
        if (prefix in 580..599) return ""
        // Only 600 and 601 reach this bound.
        if (prefix <= 601) return "GS1 South Africa"
        if (prefix == 603) return "GS1 Ghana"
        if (prefix == 608) return "GS1 Bahrain"
        if (prefix == 609) return "GS1 Mauritius"
        if (prefix == 611) return "GS1 Morocco"
        if (prefix == 613 || prefix == 616) return "GS1 Algeria"
        if (prefix == 618) return "GS1 Ivory Coast"
        if (prefix == 619) return "GS1 Tunisia"
        if (prefix == 621) return "GS1 Syria"
        if (prefix == 622) return "GS1 Egypt"
        if (prefix == 624) return "GS1 Libya"
        if (prefix == 625) return "GS1 Jordan"
        if (prefix == 626) return "GS1 Iran"
        if (prefix == 627) return "GS1 Kuwait"
        if (prefix == 628) return "GS1 Saudi Arabia"
        if (prefix == 629) return "GS1 Emirates"
        // Any value from 602 to 639 that matched no single check above, such as 604, returns an
        // empty string.
        if (prefix <= 639) return ""
        if (prefix <= 649) return "GS1 Finland"
        if (prefix <= 689) return ""
        if (prefix <= 695) return "GS1 China"
        if (prefix <= 709) return "GS1 Norway"
        if (prefix == 729) return "GS1 Israel"
        if (prefix <= 739) return "GS1 Sweden"
        if (prefix == 740 || prefix == 740) return "GS1 Guatemala"
        if (prefix == 741) return "El Salvador"
        if (prefix == 742) return "GS1 Honduras"
        if (prefix == 743) return "GS1 Nicaragua"
        if (prefix == 744) return "GS1 Costa Rica"
        if (prefix == 745) return "GS1 Panama"
        if (prefix == 746) return "GS1 Dominican Republic"
        if (prefix == 750) return "GS1 Mexico"
        // Covers 747 through 755, since 740 to 746 and 750 returned earlier.
        if (prefix <= 755) return "GS1 Canada"
        if (prefix == 759) return "GS1 Venezuela"
        if (prefix <= 769) return "GS1 Switzerland"
        if (prefix == 770) return "GS1 Colombia"
        if (prefix == 773) return "GS1 Uruguay"
        if (prefix == 775) return "GS1 Peru"
        if (prefix == 777) return "GS1 Bolivia"
        if (prefix == 779) return "GS1 Argentina"
        if (prefix == 780) return "GS1 Chile"
        if (prefix == 784) return "GS1 Paraguay"
        if (prefix == 786) return "GS1 Ecuador"
        // Catches every value from 771 to 790 that is not one of the single values above, for
        // example 771 or 790.
        if (prefix <= 790) return "GS1 Brazil"
        if (prefix <= 839) return "GS1 Italy"
        if (prefix <= 849) return "GS1 Spain"
        if (prefix == 850) return "GS1 Cuba"
        if (prefix == 858) return "GS1 Slovakia"
        if (prefix == 859) return "GS1 Czech"
        if (prefix == 860) return "GS1 YU (Serbia & Montenegro)"
        if (prefix == 865) return "GS1 Mongolia"
        if (prefix == 867) return "GS1 North Korea"
        // Covers 851 to 869 apart from the single values just above, such as 851 or 866.
        if (prefix <= 869) return "GS1 Turkey"
        if (prefix <= 879) return "GS1 Netherlands"
        if (prefix == 880) return "GS1 South Korea"
        if (prefix == 884) return "GS1 Cambodia"
        if (prefix == 885) return "GS1 Thailand"
        if (prefix == 888) return "GS1 Singapore"
        if (prefix == 890) return "GS1 India"
        if (prefix == 893) return "GS1 Vietnam"
        if (prefix == 899) return "GS1 Indonesia"
        // Also receives values from 881 to 899 that matched no single check, for example 881,
        // along with 900 to 919.
        if (prefix <= 919) return "GS1 Austria"
        if (prefix <= 939) return "GS1 Australia"
        if (prefix <= 949) return "GS1 New Zealand"
        //Global Office
        if (prefix in 950..950) return  "Global Office"
        if (prefix == 955) return "GS1 Malaysia"
        if (prefix == 958) return "GS1 Macau"
        // Returns an empty string for 951 to 976, except 955 and 958, which returned just above.
        if (prefix in 951..976) return ""
        //Serial publications (ISSN)
        if (prefix in 977..977) return  "Serial publications (ISSN)"
        //Bookland (ISBN)
        if (prefix <= 979) return  "Bookland (ISBN)"
        //Refund receipts
        if (prefix in 980..980) return  "Refund receipts"
        //Common Currency Coupons
        if (prefix <= 982) return  "Common Currency Coupons"
        //Completely Coupons
        if (prefix <= 999) return  "Completely Coupons"
        // Only values above 999 reach this line, because every lower value meets some bound
        // earlier.
        return ""
    }
}
