/*
 * Request builder for models that can be loaded either as an InputStream or as a
 * ParcelFileDescriptor. A static helper runs inside the super call: it pairs the two loaders in a
 * StreamFetcherPair and joins that pair with a decoder and transcoder looked up from the
 * ImageLoader. The resulting LoadProvider is what the superclass constructor receives; when both
 * loaders are null, it receives null instead. The loaders and the load listener are also kept in
 * final fields.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamRequestBuilder<ModelType> extends GenericRequestBuilder<ModelType> {
    private final ModelLoader<ModelType, InputStream> streamLoader;
    private final ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
    private final LoadOptions.LoadListener loadListener;


    /**
     * Static because it has to run in the super(...) argument list, before any instance state
     * exists.
     */
    private static <A, Z, R> LoadProvider<A, ResourceType, Z, R> buildProvider(ImageLoader imageLoader,
                                                                                           ModelLoader<A, InputStream> streamLoader,
                                                                                           ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader, Class<Z> resourceClass,
                                                                                           Class<R> transcodedClass,
                                                                                           ResourceTranscoder<Z, R> transcoder) {
        final LoadProvider<A, ResourceType, Z, R> result;
        // With neither loader there is nothing to fetch from, so no provider is built.
        if (streamLoader == null && fileDescriptorLoader == null) {
            result = null;
        } else {
            final ResourceTranscoder<Z, R> glideTranscoder;
            // A null transcoder means it is looked up by resource and transcoded class. The only
            // caller passes null, so the lookup is the path taken.
            if (transcoder == null) {
                glideTranscoder = imageLoader.getTranscoder(resourceClass, transcodedClass);
            } else {
                glideTranscoder = transcoder;
            }
            final ResourceDecoder<ResourceType, Z> glideDecoder = imageLoader.getDecoder(ResourceType.class, resourceClass);
            final StreamFetcherPair<A, ResourceType> fetchPair = new StreamFetcherPair<>(streamLoader, fileDescriptorLoader);
            result = new LoadProvider<>( fetchPair, glideTranscoder, glideDecoder);

        }
        return result;
    }
    StreamRequestBuilder(Class<ModelType> modelClass, ModelLoader<ModelType, InputStream> streamLoader,
                                   ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader, Context context,
                                   ImageLoader imageLoader, RequestTracker requestTracker, ResourcePool resourcePool, LoadOptions.LoadListener loadListener) {
        super(context, modelClass, buildProvider(imageLoader, streamLoader, fileDescriptorLoader, ResultType.class,
                                                        GlideDrawable.class, null), imageLoader, requestTracker,
                                                 resourcePool);
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
        this.loadListener = loadListener;
    }
}
