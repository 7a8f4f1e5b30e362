package edu.bu.signstream.common.util.https.requestBuilder.wrappers;

import org.apache.http.entity.ContentType;

// This class is a wrapper for the data that will be sent in the request
public class DataWrapper {
    private final String formLabel;
    private final ContentType contentType;

    /**
     * Protected, so instances come from FileWrapper or StringWrapper; HttpRequest ignores other
     * subclasses.
     */
    protected DataWrapper(String formLabel, ContentType contentType) {
        this.formLabel = formLabel;
        this.contentType = contentType;
    }

    public String getFormLabel() {
        return formLabel;
    }

    public ContentType getContentType() {
        return contentType;
    }
}
