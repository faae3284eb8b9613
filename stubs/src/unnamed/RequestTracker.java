/*
 * Compile stand-in: the request tracker handed to GenericRequestBuilder. Nothing runs it.
 */
package unnamed;

public class RequestTracker {
}
