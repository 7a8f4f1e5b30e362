package edu.bu.signstream.common.util.https;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import edu.bu.signstream.common.util.https.requestBuilder.RequestBuilder;
import edu.bu.signstream.common.util.https.requestBuilder.wrappers.DataWrapper;
import edu.bu.signstream.common.util.https.requestBuilder.wrappers.FileWrapper;
import edu.bu.signstream.common.util.https.requestBuilder.wrappers.StringWrapper;
import edu.bu.signstream.common.util.https.responses.BasicResponse;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.logging.Level;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.util.EntityUtils;

/*
 * This class is responsible for executing HTTP requests and receiving the response
 */
public class HttpRequest {
  /**
   * Copied from the builder once; the request object below is built from this value in the
   * constructor.
   */
  private String url;
  private final CloseableHttpClient httpClient;
  private final HttpUriRequest request;
  /**
   * Set by each executeHttpRequest call and closed by executeRequest once its body has been read.
   */
  private CloseableHttpResponse response;

  /**
   * Builds one reusable request. LaxRedirectStrategy also follows redirects for POST and DELETE,
   * not only GET and HEAD. Only a POST whose builder has a non-null form label gets a multipart
   * body; every other request is sent without an entity.
   */
  public HttpRequest(RequestBuilder request) {
    // Get the required parameters from the RequestBuilder. This includes the url, content and request
    // type
    url = request.getUrl();

    // Create a basic HTTP client
    httpClient = HttpClients.custom().setRedirectStrategy(new LaxRedirectStrategy()).build();
    SS3SignStreamApplication.logger.log(Level.INFO, "Created default HTTP client");

    // Create the request based on the request type
    // Each request has same behavior but they implement HttpUriRequest
    switch (request.getRequestType()) {
      case GET:
        this.request = new HttpGet(url);
        SS3SignStreamApplication.logger.log(Level.INFO, "Created HTTP GET request");
        break;
      case POST:
        this.request = new HttpPost(url);
        SS3SignStreamApplication.logger.log(Level.INFO, "Created HTTP POST request");
        break;
      case PUT:
        this.request = new HttpPut(url);
        SS3SignStreamApplication.logger.log(Level.INFO, "Created HTTP PUT request");
        break;
      case DELETE:
        this.request = new HttpDelete(url);
        SS3SignStreamApplication.logger.log(Level.INFO, "Created HTTP DELETE request");
        break;
      case PATCH:
        this.request = new HttpPatch(url);
        SS3SignStreamApplication.logger.log(Level.INFO, "Created HTTP PATCH request");
        break;
      default:
        // Only reachable if RequestType gains a constant not handled above.
        throw new IllegalArgumentException("Request type must be GET, POST, PUT, DELETE or PATCH");
    }

    // Check if the form label is not null and if the request is of type POST
    if (request.getFormLabel() != null && this.request instanceof HttpPost) {

      // Create a multipart entity builder
      MultipartEntityBuilder builder = MultipartEntityBuilder.create();

      // Add the wrappers to the builder
      for (DataWrapper wrapper : request.getWrappers()) {

        // Check if the wrapper is a file wrapper and get the corresponding parts
        if (wrapper instanceof FileWrapper) {
          // The part's filename is the file's own name, so the server sees the local file name.
          FileWrapper fileWrapper = (FileWrapper) wrapper;

          // Add binary body to the builder
          builder.addBinaryBody(
              fileWrapper.getFormLabel(),
              fileWrapper.getFile(),
              fileWrapper.getContentType(),
              fileWrapper.getFile().getName());

          // If not, add a string body
        } else if (wrapper instanceof StringWrapper) {
          // Wrappers that are neither FileWrapper nor StringWrapper are skipped silently.
          builder.addTextBody(
              wrapper.getFormLabel(),
              ((StringWrapper) wrapper).getTextBody(),
              wrapper.getContentType());
        }
      }

      // Build the entity
      ((HttpPost) this.request).setEntity(builder.build());
    }
  }

  /**
   * Each call sends the same request object again, which is what lets waitForResponse poll.
   * Returns null when the response has no entity.
   */
  public BasicResponse executeHttpRequest() throws IOException {
    // Execute the request
    response = httpClient.execute(request);

    // Read the response
    return executeRequest();
  }

  // This method will take a String and determine if it is a valid JSON or not
  public static boolean isJSONValid(String json) {
    // A fresh mapper per call keeps this static method free of shared state.
    ObjectMapper objectMapper = new ObjectMapper();
    boolean isValid = true;
    try {
      objectMapper.readTree(json);
    } catch (JsonProcessingException e) {
      isValid = false;
    }
    return isValid;
  }

  // This method will take a string and convert it to a valid JSON string
  // The JSON string will have a single string field containing the given string
  public static String makeJSONUgly(String jsonString) {
    // Wraps the stripped text as a field named "data". For example, "  hi " becomes a
    // pretty-printed {"data" : "hi"}. Returns an empty string if serialization fails.
    ObjectMapper mapper = new ObjectMapper();
    ObjectNode rootNode = mapper.createObjectNode();
    String str = jsonString.strip();
    rootNode.put("data", str);
    String result = "";
    try {
      result = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(rootNode);
    } catch (JsonProcessingException e) {
      SS3SignStreamApplication.logger.log(
          Level.SEVERE, "Error converting JSON string to ugly JSON string", e);
    }
    return result;
  }

  /**
   * The try-with-resources closes the response even when reading fails. Read errors are logged and
   * rethrown unchecked, so they do not reach callers as IOException.
   */
  private BasicResponse executeRequest() {
    BasicResponse basicResponse = null;

    try {
      // Get the response from the server
      try (CloseableHttpResponse response = this.response) {
        System.out.println(response.getStatusLine());
        HttpEntity responseEntity = response.getEntity();

        if (responseEntity != null) {
          System.out.println("Response content length: " + responseEntity.getContentLength());
          System.out.println("Response content type: " + responseEntity.getContentType());

          // Get the status
          int statusCode = response.getStatusLine().getStatusCode();

          // Get the content length
          long contentLength = responseEntity.getContentLength();

          // Get the content type
          Header contentType = responseEntity.getContentType();

          // Get the content
          String responseContent = EntityUtils.toString(responseEntity).strip();
          if (!isJSONValid(responseContent) && !responseContent.isEmpty() && !responseContent.isBlank()) {
          }

          // The stored content is the stripped body, not the raw bytes.
          System.out.println("Response content: " + responseContent);

          // Create the BasicResponse object
          basicResponse =
              new BasicResponse(statusCode, contentLength, contentType, responseContent);

          // Consume the response content
          EntityUtils.consume(responseEntity);
        }
      }
    } catch (IOException e) {
      SS3SignStreamApplication.logger.log(Level.SEVERE, "Error executing request", e);
      throw new RuntimeException(e);
    }
    return basicResponse;
  }

  /**
   * The delayed task still runs after shutdown, because a scheduled pool keeps its pending delayed
   * tasks by default. The pool's thread ends once the task has run.
   */
  private static void scheduleExecutorService(
      Thread producer, Thread consumer, long threadLifeMilliseconds) {
    // Setup one-time scheduled thread pool to sleep some amount of time then execute a lambda
    // expression
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    executor.schedule(
        () -> {
          if (producer.isAlive()) {
            producer.interrupt();
          }
          if (consumer.isAlive()) {
            consumer.interrupt();
          }
        },
        threadLifeMilliseconds,
        TimeUnit.MILLISECONDS);
    executor.shutdown(); // allow thread to live before executing lambda expression
  }

  /**
   * Polls every pollingRateMilliseconds until exitCondition accepts a response or
   * threadLifeMilliseconds elapse. Blocks until both threads end and returns the last response
   * taken, whether or not it passed.
   */
  public BasicResponse waitForResponse(
      long threadLifeMilliseconds,
      long pollingRateMilliseconds,
      Predicate<BasicResponse> exitCondition)
      throws IOException {

    // Create a thread-safe queue to hold the server responses and an exception object to hold any
    // exceptions thrown by the producer thread
    // The main thread will also use the exception to determine how to handle the response from the
    // last poll
    BlockingQueue<BasicResponse> queue = new LinkedBlockingQueue<>();
    // Holds either an IOException or an InterruptedException from the producer; the consumer and
    // caller act only on IOException.
    AtomicReference<Exception> exceptionAtomicReference = new AtomicReference<>();
    // Written from the consumer thread and read by the caller after join.
    AtomicReference<BasicResponse> finalResponse = new AtomicReference<>();

    // Initialize producer object and assign behavior
    Thread producer =
        new Thread(
            () -> {
              while (true) {
                BasicResponse basicResponse;
                try {
                  // Execute request and get response
                  basicResponse = executeHttpRequest();
                } catch (IOException e1) {
                  // Send exception to main thread
                  exceptionAtomicReference.set(e1);
                  // Ending here stops polling; the consumer stays blocked on take until the timer
                  // interrupts it.
                  return;
                }
                // Add response to queue
                if (basicResponse != null) {
                  queue.add(basicResponse);
                }

                try {
                  // Wait between polls
                  Thread.sleep(pollingRateMilliseconds);
                } catch (InterruptedException e1) {
                  // Send exception to main thread
                  exceptionAtomicReference.set(e1);
                  // Reached when the consumer has accepted a response or the time limit expires.
                  return;
                }
              }
            });

    // Initialize consumer object and assign behavior
    // The consumer behavior consists of extracting the server response from the queue and testing it
    // against the test predicate
    Thread consumer =
        new Thread(
            () -> {
              // Prepare to receive a thread interruption, exit on either exception
              try {
                BasicResponse basicResponse;
                do {
                  // If there was an IOException in the producer thread, exit loop
                  if (exceptionAtomicReference.get() instanceof IOException) {
                    // Checked only before each take, so an IOException that arrives while waiting
                    // is noticed only after the timer interrupt.
                    return;
                  }

                  // Take a value from the queue
                  basicResponse = queue.take();
                  // Recorded before the test, so a timeout still returns the most recent response.
                  finalResponse.set(basicResponse);
                } while (!exitCondition.test(basicResponse));

                // Stop blocking operations for producer
                producer.interrupt();
              } catch (InterruptedException e1) {
                // Stop blocking operation in consumer and exit wait loop
              }
            });

    // Start threads
    producer.start();
    // The timer starts only after both threads are running, so the time limit covers the whole
    // wait.
    consumer.start();

    // Schedule the threads to exit after a certain amount of time
    scheduleExecutorService(producer, consumer, threadLifeMilliseconds);

    try {

      // Wait for the threads to finish executing
      producer.join();
      // Returns once the exit condition is met or the scheduled interrupt fires.
      consumer.join();

    } catch (InterruptedException e) {
      SS3SignStreamApplication.logger.log(Level.SEVERE, "Error joining threads", e);
      producer.interrupt();
      consumer.interrupt();
    }

    // Handle any IOExceptions passed from producer thread
    if (exceptionAtomicReference.get() instanceof IOException) {

      // This will be handled upstream
      throw new IOException(exceptionAtomicReference.get());
    }
    // Null if no response was taken before the time limit or the first request failed.
    return finalResponse.get();
  }

  public void setUrl(String url) {
    this.url = url;
    ((HttpRequestBase) request).setURI(URI.create(url));
  }
}
