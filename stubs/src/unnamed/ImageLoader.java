/*
 * Compile stand-in: the image-request library's registry that GenericRequestBuilder and
 * StreamRequestBuilder look transformations, transcoders and decoders up in. Nothing runs it.
 */
package unnamed;

public interface ImageLoader {

    BitmapTransformation<ResultType> getCenterCrop();

    BitmapTransformation<ResultType> getFitCenter();

    <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> resourceClass, Class<R> transcodedClass);

    <T, Z> ResourceDecoder<T, Z> getDecoder(Class<T> dataClass, Class<Z> resourceClass);
}
