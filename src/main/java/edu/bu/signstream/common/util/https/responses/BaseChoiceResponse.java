package edu.bu.signstream.common.util.https.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Wrapper for the entire "choice" response, consisting of a 
 * status code, a message, and the data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BaseChoiceResponse {

    /**
     * Jackson fills these private fields through their annotations. A missing "status" leaves 0,
     * and missing strings or objects stay null.
     */
    @JsonProperty("status")
    private int choiceResponseStatusCode;

    @JsonProperty("message")
    private String message;

    @JsonProperty("data") // nested again
    private ChoiceData data;

    public int getChoiceResponseStatusCode() {
        return this.choiceResponseStatusCode;
    }


    public String getMessage() {
        return this.message;
    }


    public ChoiceData getData() {
        return this.data;
    }
}
