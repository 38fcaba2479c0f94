package com.ixvovo.scangenqrbarcode.Lib

import com.google.android.gms.vision.barcode.Barcode

class Check {
    /**
     * Builds "<value type>[<format name>]". The value type is filled in only for QR codes, so
     * other formats give a bare bracketed name.
     */
    fun getFormatsName(format: Int, valueFormat: Int): String {
        var type = ""
        // This initial value never survives, because the else branch means every path through the
        // when assigns formatName.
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
                // valueFormat is read only in the QR branch. An unmatched valueFormat leaves type
                // empty, which yields just "[QR Code]".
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
        // There is no separator between the parts, so QR with Barcode.URL gives "URLs/bookmarks[QR
        // Code]" and EAN-13 gives "[EAN-13]".
        return "$type[$formatName]"
    }

    // Checks run in ascending order; each "<=" bound relies on the checks before it.
    fun checkCountry(number: String): String {
        // toInt() throws NumberFormatException on empty, non-digit or out-of-Int input, and
        // leading zeros are dropped, so "050" becomes 50 and returns "Coupons". A negative value
        // passes the first check and returns "GS1 United States".
        val check2 = number.toInt()
        if (check2 <= 19) return "GS1 United States"
        //Restricted distribution (MO defined, usually for internal use)
        if (check2 <= 29) return  "Restricted distribution (MO defined, usually for internal use)"
        if (check2 <= 39) return "GS1 United States"
        if (check2 <= 49) return  "Restricted distribution (MO defined, usually for internal use)"
        //Coupons
        if (check2 <= 59) return  "Coupons"
        if (check2 <= 139) return "GS1 United States"
        if (check2 <= 299) return  "Restricted distribution (MO defined, usually for internal use)"
        if (check2 in 300..379) return "GS1 France"
        if (check2 == 380) return "GS1 Bulgaria"
        if (check2 == 383) return "GS1 Slovenia"
        if (check2 == 385) return "GS1 Croatia"
        if (check2 == 387) return "GS1 BIH (Bosnia-Herzegovina)"
        // Values from 381 to 399 that none of the single checks above matched have no country.
        if (check2 <= 399) return ""
        if (check2 <= 440) return "GS1 Germany"
        if (check2 <= 459) return "GS1 Japan"
        if (check2 in 460..469) return "GS1 Russia"
        if (check2 == 470) return "GS1 Kurdistan"
        if (check2 in 471..471) return "GS1 Taiwan"
        if (check2 in 474..474) return "GS1 Estonia"
        if (check2 in 475..475) return "GS1 Latvia"
        if (check2 in 476..476) return "GS1 Azerbaijan"
        if (check2 in 477..477) return "GS1 Lithuania"
        if (check2 in 478..478) return "GS1 Uzbekistan"
        if (check2 in 479..479) return "GS1 Sri Lanka"
        if (check2 in 480..480) return "GS1 Philippines"
        if (check2 in 481..481) return "GS1 Belarus"
        if (check2 in 482..482) return "GS1 Ukraine"
        if (check2 in 484..484) return "GS1 Moldova"
        if (check2 in 485..485) return "GS1 Armenia"
        if (check2 in 486..486) return "GS1 Georgia"
        if (check2 in 487..487) return "GS1 Kazakhstan"
        if (check2 in 489..489) return "GS1 Hong Kong"
        // The gaps between the single-value checks (472, 473, 483, 488 and 490..499) fall through
        // to Japan.
        if (check2 <= 499) return "GS1 Japan"
        if (check2 in 500..509) return "GS1 UK"
        if (check2 in 520..520) return "GS1 Greece"
        if (check2 in 528..528) return "GS1 Lebanon"
        if (check2 in 529..529) return "GS1 Cyprus"
        if (check2 in 530..530) return "GS1 MAC (FYR Macedonia)"
        if (check2 in 535..535) return "GS1 Malta"
        if (check2 in 539..539) return "GS1 Ireland"
        // Values from 510 to 549 not matched above land here, so 510 returns "GS1 Belgium &
        // Luxembourg".
        if (check2 <= 549) return "GS1 Belgium & Luxembourg"
        if (check2 <= 559) return ""
        if (check2 in 560..560) return "GS1 Portugal"
        if (check2 in 569..569) return "GS1 Iceland"
        if (check2 <= 579) return "GS1 Denmark"
        if (check2 in 590..590) return "GS1 Poland"
        if (check2 in 594..594) return "GS1 Romania"
        if (check2 in 580..599) return ""
        if (check2 <= 601) return "GS1 South Africa"
        if (check2 == 603) return "GS1 Ghana"
        if (check2 == 608) return "GS1 Bahrain"
        if (check2 == 609) return "GS1 Mauritius"
        if (check2 == 611) return "GS1 Morocco"
        if (check2 == 613 || check2 == 616) return "GS1 Algeria"
        if (check2 == 618) return "GS1 Ivory Coast"
        if (check2 == 619) return "GS1 Tunisia"
        if (check2 == 621) return "GS1 Syria"
        if (check2 == 622) return "GS1 Egypt"
        if (check2 == 624) return "GS1 Libya"
        if (check2 == 625) return "GS1 Jordan"
        if (check2 == 626) return "GS1 Iran"
        if (check2 == 627) return "GS1 Kuwait"
        if (check2 == 628) return "GS1 Saudi Arabia"
        if (check2 == 629) return "GS1 Emirates"
        if (check2 <= 639) return ""
        if (check2 <= 649) return "GS1 Finland"
        if (check2 <= 689) return ""
        if (check2 <= 695) return "GS1 China"
        if (check2 <= 709) return "GS1 Norway"
        if (check2 == 729) return "GS1 Israel"
        if (check2 <= 739) return "GS1 Sweden"
        if (check2 == 740 || check2 == 740) return "GS1 Guatemala"
        if (check2 == 741) return "El Salvador"
        if (check2 == 742) return "GS1 Honduras"
        if (check2 == 743) return "GS1 Nicaragua"
        if (check2 == 744) return "GS1 Costa Rica"
        if (check2 == 745) return "GS1 Panama"
        if (check2 == 746) return "GS1 Dominican Republic"
        if (check2 == 750) return "GS1 Mexico"
        if (check2 <= 755) return "GS1 Canada"
        if (check2 == 759) return "GS1 Venezuela"
        if (check2 <= 769) return "GS1 Switzerland"
        if (check2 == 770) return "GS1 Colombia"
        if (check2 == 773) return "GS1 Uruguay"
        if (check2 == 775) return "GS1 Peru"
        if (check2 == 777) return "GS1 Bolivia"
        if (check2 == 779) return "GS1 Argentina"
        if (check2 == 780) return "GS1 Chile"
        if (check2 == 784) return "GS1 Paraguay"
        if (check2 == 786) return "GS1 Ecuador"
        // Values from 771 to 790 not matched above, such as 771 or 787, return "GS1 Brazil".
        if (check2 <= 790) return "GS1 Brazil"
        if (check2 <= 839) return "GS1 Italy"
        if (check2 <= 849) return "GS1 Spain"
        if (check2 == 850) return "GS1 Cuba"
        if (check2 == 858) return "GS1 Slovakia"
        if (check2 == 859) return "GS1 Czech"
        if (check2 == 860) return "GS1 YU (Serbia & Montenegro)"
        if (check2 == 865) return "GS1 Mongolia"
        if (check2 == 867) return "GS1 North Korea"
        if (check2 <= 869) return "GS1 Turkey"
        if (check2 <= 879) return "GS1 Netherlands"
        if (check2 == 880) return "GS1 South Korea"
        if (check2 == 884) return "GS1 Cambodia"
        if (check2 == 885) return "GS1 Thailand"
        if (check2 == 888) return "GS1 Singapore"
        if (check2 == 890) return "GS1 India"
        if (check2 == 893) return "GS1 Vietnam"
        if (check2 == 899) return "GS1 Indonesia"
        if (check2 <= 919) return "GS1 Austria"
        if (check2 <= 939) return "GS1 Australia"
        if (check2 <= 949) return "GS1 New Zealand"
        //Global Office
        if (check2 in 950..950) return  "Global Office"
        if (check2 == 955) return "GS1 Malaysia"
        if (check2 == 958) return "GS1 Macau"
        if (check2 in 951..976) return ""
        //Serial publications (ISSN)
        if (check2 in 977..977) return  "Serial publications (ISSN)"
        //Bookland (ISBN)
        if (check2 <= 979) return  "Bookland (ISBN)"
        //Refund receipts
        if (check2 in 980..980) return  "Refund receipts"
        //Common Currency Coupons
        if (check2 <= 982) return  "Common Currency Coupons"
        //Completely Coupons
        if (check2 <= 999) return  "Completely Coupons"
        // Only values above 999 reach this line, because every lower value meets some bound
        // earlier.
        return ""
    }
}
