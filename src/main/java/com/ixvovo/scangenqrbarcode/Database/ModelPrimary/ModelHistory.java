/*
 * Plain holder for one History row: each column has a getter and setter with no checks or
 * conversion, so any field stays null, or 0 for id, until it is set.
 */
package com.ixvovo.scangenqrbarcode.Database.ModelPrimary;

import java.util.Date;

/**
 * One History row. format and valueFormat hold the Barcode constants as decimal strings, bookmark
 * holds "0" or "1", and createDateFormat is createDate parsed back into a Date (set only when rows
 * are read as a list).
 */
public class ModelHistory {

    /**
     * Row id; in the tests it is the value insert returns, and it is passed on as the "Id" extra
     * when a row is opened.
     */
    private long id;
    /**
     * Date and time as text, written by the tests as year/month/day then hours:minutes:seconds;
     * the History list and the CSV export split it into a date part and a time part.
     */
    private String createDate;
    private String createBy;
    private Date createDateFormat;
    private String format;
    private String valueFormat;
    private String displayValue;
    private String rawValue;
    private String bookmark;
    private String description;
    /**
     * Free text; the tests store a small JSON-like block whose Text key holds the raw value.
     */
    private String dataJson;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDateFormat() {
        return createDateFormat;
    }

    public void setCreateDateFormat(Date createDateFormat) {
        this.createDateFormat = createDateFormat;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getBookmark() {
        return bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
