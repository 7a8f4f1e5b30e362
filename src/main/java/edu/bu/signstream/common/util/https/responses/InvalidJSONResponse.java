package edu.bu.signstream.common.util.https.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Models the JSON response of the API when it returns an error 
 * code due to the submitted JSON being malformed in some way
 */
public class InvalidJSONResponse {

    /**
     * Unlike the success responses, "data" here is a plain string.
     */
    @JsonProperty("data")
    private String data;

    public String getData() {
        return this.data;
    }
}
