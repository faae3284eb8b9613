/*
 * Compile stand-in: a bitmap transformation (center crop, fit center) of the
 * image-request library that GenericRequestBuilder comes from. Nothing runs it.
 */
package unnamed;

public interface BitmapTransformation<Z> {
}
