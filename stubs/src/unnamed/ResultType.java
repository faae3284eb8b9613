/*
 * Compile stand-in: the decoded result type of the image-request library that
 * GenericRequestBuilder and StreamRequestBuilder come from. Nothing runs them.
 */
package unnamed;

public class ResultType {
}
