/*
 * Parses the JSON body of a DAI reply in the constructor and keeps the status, the message and the
 * strings of the nested data object as final fields. The raw values also go to BasicResponse.
 * Jackson maps the text onto BaseDAIResponse and DAIData. toString re-serializes that parsed tree
 * as indented JSON.
 */
package edu.bu.signstream.common.util.https.responses;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.http.Header;

/**
 * Allows for higher level of abstraction with which other classes 
 * may access the data within the JSON body
 */
public class DAIResponse extends BasicResponse {

    private final int daiStatusCode;

    // "Message"
    private final String message;

    private final DAIData data;


    private final String session;
    
    
    private final String resultsLink;
    
    
    private final String choiceAPILink;


    private final String resultsJSON;

    private final ObjectMapper mapper;


    private final BaseDAIResponse baseDAIResponse;


    public DAIResponse(int statusCode, long contentLength, Header contentType, String contentJSON)
        throws JsonProcessingException {
        super(statusCode, contentLength, contentType, contentJSON);

        this.mapper = new ObjectMapper();

        // Throws JsonProcessingException on malformed text; the body must also contain a "data"
        // object, or reading its fields below throws NullPointerException.
        this.baseDAIResponse = mapper.readValue(contentJSON, BaseDAIResponse.class);
        this.daiStatusCode = baseDAIResponse.getDAIStatusCode();
        this.message = baseDAIResponse.getMessage();

        this.data = baseDAIResponse.getData();

        // Session
        this.session = data.getSession();
        this.resultsLink = data.getResultsDisplay();
        this.choiceAPILink = data.getChoiceAPILink();

        this.resultsJSON = data.getResultsJSON();

        // Each construction writes the API status code and message to standard output.
        System.out.println("DAI Status Code: " + daiStatusCode);
        System.out.println("DAI Message: " + message);
    }


    public int getDAIStatusCode(){
        return this.daiStatusCode;
    }


    public String getMessage() {
        return this.message;
    }


    public DAIData getData() {
        return this.data;
    }


    public String getSession() {
        return this.session;
    }


    public String getResultsLink() {
        return this.resultsLink;
    }


    public String getChoiceAPILink() {
        return this.choiceAPILink;
    }

    @Override
    public String toString() {
        try {
            return mapper
                .writerWithDefaultPrettyPrinter()
                .writeValueAsString(this.baseDAIResponse);
        } catch (JsonProcessingException e) {
            // Wraps the checked exception so toString keeps its standard signature.
            throw new RuntimeException(e);
        }
    }
}
