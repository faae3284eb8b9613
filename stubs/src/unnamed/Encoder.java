/*
 * Compile stand-in: a resource encoder of the image-request library that
 * GenericRequestBuilder comes from. Nothing runs it.
 */
package unnamed;

public interface Encoder<T> {
}
