/*
 * Compile stand-in: the stream and file-descriptor loaders that StreamRequestBuilder
 * pairs up. Nothing runs it.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamFetcherPair<A, T> {

    public StreamFetcherPair(ModelLoader<A, InputStream> streamLoader,
                             ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader) {
    }
}
