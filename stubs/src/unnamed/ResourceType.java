/*
 * Compile stand-in: the resource type of the image-request library that
 * GenericRequestBuilder and StreamRequestBuilder come from. Nothing runs them.
 */
package unnamed;

public class ResourceType {
}
