/*
 * Jackson target for the nested "data" object of a DAI reply; each field maps a hyphenated or
 * underscored JSON key onto a Java name, and keys not declared here are skipped.
 */
package edu.bu.signstream.common.util.https.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Corresponds to the "data" JSON object of the DAI response;
 * outermost class is BaseDAIResponse
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DAIData {

    @JsonProperty("session")
    private String session;

    /**
     * DAIResponse exposes this value as its results link.
     */
    @JsonProperty("results-display")
    private String resultsDisplay;

    @JsonProperty("choice-api_link")
    private String choiceAPILink;

    @JsonProperty("results-json")
    private String resultsJSON;


    public String getResultsJSON() {
        return this.resultsJSON;
    }



    public String getSession() {
        return this.session;
    }


    public String getResultsDisplay() {
        return this.resultsDisplay;
    }


    public String getChoiceAPILink() {
        return this.choiceAPILink;
    }
}
