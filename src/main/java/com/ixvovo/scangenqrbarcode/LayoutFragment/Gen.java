/*
 * Shows one tappable row per kind of code the user can generate, and starts the InputGen activity
 * for the chosen kind. onCreateView inflates the layout, looks up each row by id and registers
 * this fragment as their shared click listener. onClick maps the clicked id to two string extras,
 * "format" and "valueFormat", and launches the activity with them. The lookups must finish before
 * setEvent runs, since setEvent calls setOnClickListener on those fields.
 */
package com.ixvovo.scangenqrbarcode.LayoutFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixvovo.scangenqrbarcode.InputGen;
import com.ixvovo.scangenqrbarcode.R;

public class Gen extends Fragment implements View.OnClickListener {

    /**
     * All nine rows here send format "256" and differ only in valueFormat; TextLL shares
     * QRCodeLL's pair.
     */
    LinearLayout TextLL, CalendarEventLL, ContactInfoLL, EmailLL, GeoPointLL, PhoneLL, SmsLL, UrlLL, WifiLL;

    /**
     * These twelve rows, named after barcode types, all send valueFormat "7" and differ only in
     * the format code.
     */
    LinearLayout QRCodeLL ,AztecLL ,PDF417LL ,DataMatrixLL
            ,Code_39LL ,CodabarLL ,Code_93LL ,Code_128LL
            ,UPC_ELL ,UPC_ALL ,EAN_8LL ,EAN_13LL;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_gen, container, false);
        database();
        // Must run before setEvent, which dereferences every field this fills in.
        setWidget(view);
        setEvent();
        return view;
    }

    /**
     * findViewById returns null for any id missing from fragment_gen, which would make the
     * matching setOnClickListener call in setEvent throw.
     */
    private void setWidget(View view) {
        TextLL = view.findViewById(R.id.TextLL);
        CalendarEventLL = view.findViewById(R.id.CalendarEventLL);
        ContactInfoLL = view.findViewById(R.id.ContactInfoLL);
        EmailLL = view.findViewById(R.id.EmailLL);
        GeoPointLL = view.findViewById(R.id.GeoPointLL);
        PhoneLL = view.findViewById(R.id.PhoneLL);
        SmsLL = view.findViewById(R.id.SmsLL);
        UrlLL = view.findViewById(R.id.UrlLL);
        WifiLL = view.findViewById(R.id.WifiLL);

        QRCodeLL = view.findViewById(R.id.QRCodeLL);
        AztecLL = view.findViewById(R.id.AztecLL);
        PDF417LL = view.findViewById(R.id.PDF417LL);
        DataMatrixLL = view.findViewById(R.id.DataMatrixLL);

        Code_39LL = view.findViewById(R.id.Code_39LL);
        CodabarLL = view.findViewById(R.id.CodabarLL);
        Code_93LL = view.findViewById(R.id.Code_93LL);
        Code_128LL = view.findViewById(R.id.Code_128LL);


        UPC_ELL = view.findViewById(R.id.UPC_ELL);
        UPC_ALL = view.findViewById(R.id.UPC_ALL);
        EAN_8LL = view.findViewById(R.id.EAN_8LL);
        EAN_13LL = view.findViewById(R.id.EAN_13LL);
    }



    /**
     * A single listener, this fragment, serves all 21 rows; onClick tells them apart by view id.
     */
    private void setEvent() {
        TextLL.setOnClickListener(this);
        CalendarEventLL.setOnClickListener(this);
        ContactInfoLL.setOnClickListener(this);
        EmailLL.setOnClickListener(this);
        GeoPointLL.setOnClickListener(this);
        PhoneLL.setOnClickListener(this);
        SmsLL.setOnClickListener(this);
        UrlLL.setOnClickListener(this);
        WifiLL.setOnClickListener(this);

        QRCodeLL.setOnClickListener(this);
        AztecLL.setOnClickListener(this);
        PDF417LL.setOnClickListener(this);
        DataMatrixLL.setOnClickListener(this);


        Code_39LL.setOnClickListener(this);
        CodabarLL.setOnClickListener(this);
        Code_93LL.setOnClickListener(this);
        Code_128LL.setOnClickListener(this);

        UPC_ELL.setOnClickListener(this);
        UPC_ALL.setOnClickListener(this);
        EAN_8LL.setOnClickListener(this);
        EAN_13LL.setOnClickListener(this);

    }



    @Override
    public void onClick(View view) {
        // A new Intent is built on each click. If the id matches no case, InputGen starts with
        // neither extra.
        Intent inputGen = new Intent(getContext(), InputGen.class);
        // "format" is the barcode format code, "valueFormat" the value type code
        switch (view.getId()) {
            // There is no break here, so a tap on TextLL falls through and sends QRCodeLL's pair,
            // "256" and "7".
            case R.id.TextLL:

            case R.id.QRCodeLL:
            // The codes are sent as strings, so InputGen must read them with getStringExtra;
            // reading them as ints would yield the default value.
            inputGen.putExtra("format", "256");
            inputGen.putExtra("valueFormat", "7");
            break;
            case R.id.CalendarEventLL:
                inputGen.putExtra("format", "256");
                inputGen.putExtra("valueFormat", "11");
                break;
            case R.id.ContactInfoLL:
                inputGen.putExtra("format", "256");
                inputGen.putExtra("valueFormat", "1");
                break;
            case R.id.EmailLL:
                inputGen.putExtra("format", "256");
                inputGen.putExtra("valueFormat", "2");
                break;
            case R.id.GeoPointLL:
                inputGen.putExtra("format", "256");
                inputGen.putExtra("valueFormat", "10");
                break;
            case R.id.PhoneLL:
                inputGen.putExtra("format", "256");
                inputGen.putExtra("valueFormat", "4");
                break;
            case R.id.SmsLL:
                inputGen.putExtra("format", "256");
                inputGen.putExtra("valueFormat", "6");
                break;
            case R.id.UrlLL:
                inputGen.putExtra("format", "256");
                inputGen.putExtra("valueFormat", "8");
                break;
            case R.id.WifiLL:
                inputGen.putExtra("format", "256");
                inputGen.putExtra("valueFormat", "9");
                break;
            case R.id.AztecLL:
                inputGen.putExtra("format", "4096");
                inputGen.putExtra("valueFormat", "7");
                break;

            case R.id.PDF417LL:
                inputGen.putExtra("format", "2048");
                inputGen.putExtra("valueFormat", "7");
                break;
            case R.id.DataMatrixLL:
                inputGen.putExtra("format", "16");
                inputGen.putExtra("valueFormat", "7");
                break;



            case R.id.Code_39LL:
                inputGen.putExtra("format", "2");
                inputGen.putExtra("valueFormat", "7");
                break;
            case R.id.CodabarLL:
                inputGen.putExtra("format", "8");
                inputGen.putExtra("valueFormat", "7");
                break;
            case R.id.Code_93LL:
                inputGen.putExtra("format", "4");
                inputGen.putExtra("valueFormat", "7");
                break;
            case R.id.Code_128LL:
                inputGen.putExtra("format", "1");
                inputGen.putExtra("valueFormat", "7");
                break;



            case R.id.UPC_ELL:
                inputGen.putExtra("format", "1024");
                inputGen.putExtra("valueFormat", "7");
                break;
            case R.id.UPC_ALL:
                inputGen.putExtra("format", "512");
                inputGen.putExtra("valueFormat", "7");
                break;
            case R.id.EAN_8LL:
                inputGen.putExtra("format", "64");
                inputGen.putExtra("valueFormat", "7");
                break;
            case R.id.EAN_13LL:
                inputGen.putExtra("format", "32");
                inputGen.putExtra("valueFormat", "7");
                break;


        }
        // This is Fragment.startActivity, so it works only while the fragment is attached to a
        // host.
        startActivity(inputGen);

    }



    private void database() {
    }
}
