/*
 * Compile stand-in: the target that GenericRequestBuilder.into(ImageView) answers.
 * Nothing runs it.
 */
package unnamed;

import android.widget.ImageView;

public class ImageViewTarget<Z> {

    public ImageViewTarget(ImageView view) {
    }
}
