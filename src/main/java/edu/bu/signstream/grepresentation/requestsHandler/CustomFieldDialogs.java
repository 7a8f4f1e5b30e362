package edu.bu.signstream.grepresentation.requestsHandler;

/**
 * Holder of the dialogs of the custom fields. The custom interval, point and section fields are
 * edited in place in their rows, so it holds none at present.
 */
public class CustomFieldDialogs {
}
