/*
 * Compile stand-in: a resource decoder of the image-request library that
 * StreamRequestBuilder comes from. Nothing runs it.
 */
package unnamed;

public interface ResourceDecoder<T, Z> {
}
