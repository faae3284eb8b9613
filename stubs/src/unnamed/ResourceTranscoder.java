/*
 * Compile stand-in: a transcoder of the image-request library that StreamRequestBuilder
 * comes from. Nothing runs it.
 */
package unnamed;

public interface ResourceTranscoder<Z, R> {
}
