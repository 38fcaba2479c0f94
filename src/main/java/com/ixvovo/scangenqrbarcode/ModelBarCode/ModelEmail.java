package com.ixvovo.scangenqrbarcode.ModelBarCode;

/**
 * Recipient, subject and body of an e-mail code, one string each; any may stay null.
 */
public class ModelEmail {

    public String mailto;
    public String subject;
    public String body;

    public String getMailto() {
        return mailto;
    }

    public void setMailto(String mailto) {
        this.mailto = mailto;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
