package edu.bu.signstream.common.util.https.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 
 * Corresponds to the "data" JSON objects in the API's response; 
 * outermost class is BaseChoiceResponse
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ChoiceData {

    @JsonProperty("session")
    private String sessionID;

    @JsonProperty("type")
    private String type;

    /**
     * Read as JSON numbers into int. A missing key leaves 0, which ChoiceResponse turns into the
     * Version "0".
     */
    @JsonProperty("schema_version")
    private int schemaVersion;

    @JsonProperty("data_version")
    private int dataVersion;

    /**
     * This key is camelCase while others use underscores. Each key must match the JSON exactly, or
     * the field silently stays null because unknown keys are ignored.
     */
    @JsonProperty("signText") // The actual text of the sign
    private String signText;


    public String getSessionID() {
        return this.sessionID;
    }


    public String getType() {
        return this.type;
    }


    public int getSchemaVersion() {
        return this.schemaVersion;
    }


    public int getDataVersion() {
        return this.dataVersion;
    }


    public String getSignText() {
        return this.signText;
    }

}
