/*
 * Compile stand-in: the request builder of the image-request library that
 * GenericRequestBuilder extends, with the members GenericRequestBuilder uses. The setters keep
 * nothing; nothing runs them.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public abstract class RequestBuilderBase<M, T, Z, R> implements Cloneable {

    protected final ImageLoader imageLoader;

    RequestBuilderBase(Context context, Class<M> modelClass, StreamModelLoader<M, T, Z, R> loader,
                       Class<R> transcodeClass, ImageLoader imageLoader, RequestTracker requestTracker,
                       ResourcePool resourcePool) {
        this.imageLoader = imageLoader;
    }

    public RequestBuilderBase<M, T, Z, R> setModel(M model) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setSize(int width, int height) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setEncoder(Encoder<T> encoder) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setDecoder(Decoder decoder) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setTransformation(Transformation<T, Z> transformation) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setTransformations(BitmapTransformation<Z>... transformations) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setAnimation(Animation2 animation) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setAnimationFactory(CrossFadeFactory factory) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setSkipMemoryCache(boolean skip) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setPlaceholder(int resourceId) {
        return this;
    }

    public RequestBuilderBase<M, T, Z, R> setError(int resourceId) {
        return this;
    }

    /** A copy of the same class, made without calling an overridden clone(). */
    @SuppressWarnings("unchecked")
    public RequestBuilderBase<M, T, Z, R> duplicate() {
        try {
            return (RequestBuilderBase<M, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public ImageViewTarget<R> into(ImageView view) {
        return new ImageViewTarget<>(view);
    }

    abstract void applyFitCenter();

    abstract void applyCenterCrop();
}
