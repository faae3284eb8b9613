/*
 * Compile stand-in: a decoder of the image-request library that GenericRequestBuilder
 * comes from. Nothing runs it.
 */
package unnamed;

public interface Decoder {
}
