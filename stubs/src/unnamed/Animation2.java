/*
 * Compile stand-in: a request's animation in the image-request library that
 * GenericRequestBuilder comes from. Nothing runs it.
 */
package unnamed;

public interface Animation2 {
}
