/*
 * Builds image requests with a fluent API on top of RequestBuilderBase. Each set* override
 * forwards to its with* twin, which calls the matching superclass setter through super and returns
 * this so calls can be chained. The constructor passes its arguments up unchanged and then
 * installs a cross-fade animation factory. Copying, fit-center and center-crop hooks route back
 * either to the superclass or to the image loader's shared transformations.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class GenericRequestBuilder<ModelType> extends RequestBuilderBase<ModelType, ResourceType, ResultType, GlideDrawable>  {
    /**
     * Each set* override below only forwards to its with* twin. The with* methods reach the base
     * class through super, so the pair never loops back on itself.
     */
    @Override
    public RequestBuilderBase setSize(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public RequestBuilderBase setModel(ModelType model) {
        return load(model);
    }

    @Override
    public RequestBuilderBase setEncoder(Encoder<ResourceType> encoder) {
        return withEncoder(encoder);
    }

    @Override
    public RequestBuilderBase setDecoder(Decoder decoder) {
        return withDecoder(decoder);
    }

    @Override
    public RequestBuilderBase setTransformation(Transformation<ResourceType, ResultType> transformation) {
        return withTransformation(transformation);
    }

    @Override
    public RequestBuilderBase setAnimation(Animation2 animation) {
        return withAnimation(animation);
    }

    @Override
    public RequestBuilderBase setSkipMemoryCache(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    public RequestBuilderBase setTransformations(BitmapTransformation<ResultType>... transformations) {
        return withTransformations(transformations);
    }

    @Override
    public RequestBuilderBase setError(int resourceId) {
        return withError(resourceId);
    }

    /**
     * clone and duplicate both end in copy, and only copy calls super.duplicate. That explicit
     * super call is what keeps duplicate from calling itself.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public RequestBuilderBase setPlaceholder(int resourceId) {
        return withPlaceholder(resourceId);
    }

    @Override
    public RequestBuilderBase duplicate() {
        return copy();
    }

    GenericRequestBuilder(Context context, Class<ModelType> modelClass,
                          StreamModelLoader<ModelType, ResourceType, ResultType, GlideDrawable> streamModelLoader, ImageLoader imageLoader,
                          RequestTracker requestTracker, ResourcePool resourcePool) {
        super(context, modelClass, streamModelLoader, GlideDrawable.class, imageLoader, requestTracker, resourcePool);
        // Runs after the base constructor has stored its state, so each new builder starts with a
        // CrossFadeFactory installed.
        withCrossFade();
    }

    
    
    
    public GenericRequestBuilder<ModelType> withTransformation(Transformation<ResourceType, ResultType> transformation) {
        // super is required here: this class's setTransformation calls withTransformation, so an
        // unqualified call would recurse until the stack overflows.
        super.setTransformation(transformation);
        return this;
    }

    
    
    
    public GenericRequestBuilder<ModelType> withCenterCrop() {
        // Passes the image loader's center-crop transformation as the only argument to the varargs
        // withTransformations.
        return withTransformations(imageLoader.getCenterCrop());
    }

    
    
    
    public GenericRequestBuilder<ModelType> withFitCenter() {
        return withTransformations(imageLoader.getFitCenter());
    }

    
    
    
    public GenericRequestBuilder<ModelType> withTransformations(BitmapTransformation<ResultType>... transformations) {
        super.setTransformations(transformations);
        return this;
    }

    /**
     * Declared final so the call made from the constructor cannot dispatch to a subclass override
     * before that subclass is initialized.
     */
    public final GenericRequestBuilder<ModelType> withCrossFade() {
        super.setAnimationFactory(new CrossFadeFactory());
        return this;
    }

    
    
    
    public GenericRequestBuilder<ModelType> withPlaceholder(int resourceId) {
        super.setPlaceholder(resourceId);
        return this;
    }

    
    
    
    public GenericRequestBuilder<ModelType> withError(int resourceId) {
        super.setError(resourceId);
        return this;
    }

    public GenericRequestBuilder<ModelType> withAnimation(Animation2 animation) {
        super.setAnimation(animation);
        return this;
    }

    
    
    
    public GenericRequestBuilder<ModelType> skipMemoryCache(boolean skip) {
        super.setSkipMemoryCache(skip);
        return this;
    }

    
    
    
    public GenericRequestBuilder<ModelType> withSize(int width, int height) {
        super.setSize(width, height);
        return this;
    }

    public GenericRequestBuilder<ModelType> withEncoder(Encoder<ResourceType> encoder) {
        super.setEncoder(encoder);
        return this;
    }

    public GenericRequestBuilder<ModelType> withDecoder(Decoder decoder) {
        super.setDecoder(decoder);
        return this;
    }

    
    
    
    public GenericRequestBuilder<ModelType> load(ModelType model) {
        super.setModel(model);
        return this;
    }

    
    
    
    /**
     * The unchecked cast relies on super.duplicate returning an object of this builder's runtime
     * type.
     */
    public GenericRequestBuilder<ModelType> copy() {
        return (GenericRequestBuilder<ModelType>) super.duplicate();
    }

    
    
    
    @Override
    public ImageViewTarget<GlideDrawable> into(ImageView view) {
        return super.into(view);
    }

    @Override
    void applyFitCenter() {
        this.withFitCenter();
    }

    @Override
    void applyCenterCrop() {
        this.withCenterCrop();
    }
}
