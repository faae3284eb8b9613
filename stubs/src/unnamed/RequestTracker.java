/*
 * Compile stand-in (issue 9): the request tracker handed to GenericRequestBuilder. Nothing runs it.
 */
package unnamed;

public class RequestTracker {
}
