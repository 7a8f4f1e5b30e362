package edu.bu.signstream.common.util.https.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * Wrapper for the entire DAI response, consisting of the DAI status code, DAI message and data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BaseDAIResponse {

    @JsonProperty("status")
    private int daiStatusCode;

    @JsonProperty("message")
    private String message;

    /**
     * A missing or null "data" object leaves this null, and DAIResponse's constructor then throws
     * NullPointerException.
     */
    @JsonProperty("data") // "nested" JSON
    private DAIData data;


    public int getDAIStatusCode() {
        return this.daiStatusCode;
    }


    public String getMessage() {
        return this.message;
    }


    public DAIData getData() {
        return this.data;
    }


}
