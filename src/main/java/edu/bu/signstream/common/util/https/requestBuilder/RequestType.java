package edu.bu.signstream.common.util.https.requestBuilder;

// This enum is just a simple enum to hold the types of requests that can be made since the
// RequestBuilder will need to know what type of request is being made
public enum RequestType {
  /**
   * HttpRequest maps each constant to its Apache request class.
   */
  GET,
  POST,
  PUT,
  DELETE,
  PATCH,
}
