/*
 * Compile stand-in: a transformation of the image-request library that
 * GenericRequestBuilder comes from. Nothing runs it.
 */
package unnamed;

public interface Transformation<T, Z> {
}
