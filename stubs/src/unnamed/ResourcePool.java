/*
 * Compile stand-in: the resource pool handed to GenericRequestBuilder. Nothing runs it.
 */
package unnamed;

public class ResourcePool {
}
