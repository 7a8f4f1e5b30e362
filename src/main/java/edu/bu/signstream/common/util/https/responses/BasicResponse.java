package edu.bu.signstream.common.util.https.responses;

import java.util.Objects;

import org.apache.http.Header;

/**
 * Holds the response from an HTTPS request
 */
public class BasicResponse {
    private final int httpStatusCode;

    // Content-Length header from response should correspond with length of JSON
    private final long contentLength;

    // Contents of the "Content-Type" header (should be "application/json")
    private final Header contentType;

    private final String contentJSON;


    /**
     * contentType and contentJSON must be non-null, or construction fails with
     * NullPointerException. statusCode and contentLength are stored exactly as given, without
     * checks.
     */
    public BasicResponse(int statusCode, long contentLength, Header contentType, String contentJSON) {
        this.httpStatusCode = statusCode;
        this.contentLength = contentLength;
        this.contentType = Objects.requireNonNull(contentType);
        this.contentJSON = Objects.requireNonNull(contentJSON);
    }


    /**
     * @return The HTTP status code (should be 200 if everything was successful)
     */
    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }


    public long getContentLength() {
        return this.contentLength;
    }


    public Header getContentType() {
        return this.contentType;
    }


    /**
     * @return All of the JSON returned in the response as a String
     */
    public String getContentJSON() {
        return this.contentJSON;
    }
}
