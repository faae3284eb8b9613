/*
 * Compile stand-in: the fetcher, transcoder and decoder that StreamRequestBuilder builds
 * and hands to GenericRequestBuilder. Nothing runs it.
 */
package unnamed;

public class LoadProvider<A, T, Z, R> implements StreamModelLoader<A, T, Z, R> {

    public LoadProvider(StreamFetcherPair<A, T> fetcherPair, ResourceTranscoder<Z, R> transcoder,
                        ResourceDecoder<T, Z> decoder) {
    }
}
