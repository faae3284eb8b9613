/*
 * Compile stand-in (issue 9): a resource encoder of the image-request library that
 * GenericRequestBuilder comes from. Nothing runs it.
 */
package unnamed;

public interface Encoder<T> {
}
