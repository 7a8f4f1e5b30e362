package edu.bu.signstream.common.util.https.requestBuilder;

import edu.bu.signstream.common.util.https.requestBuilder.wrappers.DataWrapper;
import edu.bu.signstream.common.util.https.requestBuilder.wrappers.FileWrapper;
import edu.bu.signstream.common.util.https.requestBuilder.wrappers.StringWrapper;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.entity.ContentType;

// This class is simply a container for data that will be used to build a request
// This class is also responsible for ensuring that proper data is chosen for each request
// IE: only POST, PUT and PATCH should allow for a file and/or string to be attached
// The other two methods are not allowed to be configured with a file or string
public class RequestBuilder {
  /**
   * All fields are final and set only by the constructors, so a builder cannot switch between the
   * bodiless and body-carrying shapes.
   */
  private final RequestType requestType;
  private final String url;
  private final String formLabel;
  private final ArrayList<DataWrapper> wrappers;
  private final ContentType contentType;

  // Getter Constructor: url and request type
  public RequestBuilder(String url, RequestType requestType) {
    // GET and DELETE carry no form label, wrappers or content type, so getWrappers returns null
    // for them. Any other type throws.
    if (requestType == RequestType.GET || requestType == RequestType.DELETE) {
      this.url = url;
      this.formLabel = null;
      this.wrappers = null;
      this.contentType = null;
      this.requestType = requestType;
    } else {
      throw new IllegalArgumentException("Request type must be GET or DELETE");
    }
  }

  // Post Constructor: url, file and request type
  public RequestBuilder(
      String url, String formLabel, File file, ContentType contentType, RequestType requestType) {
    // Holds exactly one file wrapper. HttpRequest checks the form label to decide whether to send
    // a body, so a null label means no body.
    if (requestType == RequestType.POST
        || requestType == RequestType.PUT
        || requestType == RequestType.PATCH) {
      this.url = url;
      this.formLabel = formLabel;
      this.wrappers = new ArrayList<>();
      wrappers.add(new FileWrapper(formLabel, file, contentType));
      this.contentType = contentType;
      this.requestType = requestType;
    } else {
      throw new IllegalArgumentException("Request type must be POST, PUT or PATCH");
    }
  }

  // Post Constructor: url, string and request type
  public RequestBuilder(
      String url, String formLabel, String textBody, ContentType contentType, RequestType requestType) {
    // Same rules as the file constructor, with a single text wrapper instead.
    if (requestType == RequestType.POST
        || requestType == RequestType.PUT
        || requestType == RequestType.PATCH) {
      this.url = url;
      this.formLabel = formLabel;
      this.wrappers = new ArrayList<>();
      wrappers.add(new StringWrapper(formLabel, textBody, contentType));
      this.contentType = contentType;
      this.requestType = requestType;
    } else {
      throw new IllegalArgumentException("Request type must be POST, PUT or PATCH");
    }
  }

  public RequestType getRequestType() {
    return requestType;
  }

  public String getUrl() {
    return url;
  }

  public String getFormLabel() {
    return formLabel;
  }

  /**
   * Returns the internal list itself, or null for GET and DELETE.
   */
  public ArrayList<DataWrapper> getWrappers() {
    return wrappers;
  }

  public ContentType getContentType() {
    return contentType;
  }
}
