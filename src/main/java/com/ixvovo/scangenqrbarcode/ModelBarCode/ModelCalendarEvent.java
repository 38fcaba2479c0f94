/*
 * Holds calendar event text as five public strings with matching getters and setters; nothing is
 * parsed or checked, and each field stays null until set.
 */
package com.ixvovo.scangenqrbarcode.ModelBarCode;

public class ModelCalendarEvent {

    public String SUMMARY;
    /**
     * Start and end are raw strings, so no date format is enforced and nothing checks that the end
     * follows the start.
     */
    public String DTSTART;
    public String DTEND;
    public String LOCATION;
    public String DESCRIPTION;


    public String getSUMMARY() {
        return SUMMARY;
    }

    public void setSUMMARY(String SUMMARY) {
        this.SUMMARY = SUMMARY;
    }

    public String getDTSTART() {
        return DTSTART;
    }

    public void setDTSTART(String DTSTART) {
        this.DTSTART = DTSTART;
    }

    public String getDTEND() {
        return DTEND;
    }

    public void setDTEND(String DTEND) {
        this.DTEND = DTEND;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }


}
