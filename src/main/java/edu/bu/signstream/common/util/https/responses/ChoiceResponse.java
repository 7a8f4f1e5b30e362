/*
 * Parses the JSON body of a choice API reply once, in the constructor, and keeps each value in a
 * final field so callers read them without touching JSON. The raw values also go to BasicResponse.
 * Jackson maps the text onto BaseChoiceResponse and its nested ChoiceData, and the getters return
 * the values copied out at that moment. toString re-serializes the parsed BaseChoiceResponse as
 * indented JSON, so it shows only the mapped fields, not the original text.
 */
package edu.bu.signstream.common.util.https.responses;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.bu.signstream.common.util.Version;

import org.apache.http.Header;

/**
 * Allows for higher level of abstraction with which other classes 
 * may access the data within the JSON body
 */
public class ChoiceResponse extends BasicResponse {


    //============================================================================================================================
    // Instance variables
    //============================================================================================================================

    /**
     * HTTP status code
     */
    private final int httpStatusCode;

    /**
     * Status code returned by the API
     */
    private final int choiceStatusCode;

    private final String message;

    private final ChoiceData data;

    private final String sessionID;

    private final String type;

    private final Version schemaVersion;

    private final Version dataVersion;

    private final String signText;

    private final ObjectMapper mapper;

    private final BaseChoiceResponse baseChoiceResponse;



    //============================================================================================================================
    // Constructor
    //============================================================================================================================

    public ChoiceResponse(int statusCode, long contentLength, Header contentType, String contentJSON)
        throws JsonProcessingException
    {
        super(statusCode, contentLength, contentType, contentJSON);

        // Kept in its own field and returned by the override below; it holds the same value passed
        // to the base constructor.
        this.httpStatusCode = statusCode;

        this.mapper = new ObjectMapper();
        // Throws JsonProcessingException if the text is not valid JSON for this shape; keys the
        // classes do not declare are skipped, and absent int fields stay 0.
        this.baseChoiceResponse = mapper.readValue(contentJSON, BaseChoiceResponse.class);

        this.choiceStatusCode = baseChoiceResponse.getChoiceResponseStatusCode();
        this.message = baseChoiceResponse.getMessage();
        this.data = baseChoiceResponse.getData();

        // The body must include a "data" object: without it data is null and this line throws
        // NullPointerException.
        this.sessionID = data.getSessionID();
        this.type = data.getType();
        // The int is turned into its decimal text before building a Version, so a schema_version
        // of 3 becomes "3", and a missing one becomes "0".
        this.schemaVersion = new Version(String.valueOf(data.getSchemaVersion()));
        this.dataVersion = new Version(String.valueOf(data.getDataVersion()));
        this.signText = data.getSignText();
    }


    //============================================================================================================================
    // Public Methods
    //============================================================================================================================

    @Override
    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }


    public int getChoiceStatusCode() {
        return this.choiceStatusCode;
    }

    public String getMessage() {
        return this.message;
    }


    public ChoiceData getData() {
        return this.data;
    }


    public String getSessionID() {
        return this.sessionID;
    }


    public String getType() {
        return this.type;
    }


    public Version getSchemaVersion() {
        return this.schemaVersion;
    }


    public Version getDataVersion() {
        return this.dataVersion;
    }
    

    public String getSignText() {
        return this.signText;
    }


    @Override
    public String toString() {
        try {
            return mapper
                .writerWithDefaultPrettyPrinter()
                .writeValueAsString(this.baseChoiceResponse);
        } catch (JsonProcessingException e) {
            // Wraps the checked exception so toString keeps its standard signature.
            throw new RuntimeException(e);
        }
    }

}
