package edu.bu.signstream.common.util.https.requestBuilder.wrappers;

import org.apache.http.entity.ContentType;

// This class is a wrapper for the text that will be sent in the request
public class StringWrapper extends DataWrapper {
    private final String textBody;

    /**
     * textBody is sent as a text part under formLabel with this content type.
     */
    public StringWrapper(String formLabel, String textBody, ContentType contentType) {
        super(formLabel, contentType);
        this.textBody = textBody;
    }

    public String getTextBody() {
        return textBody;
    }
}
