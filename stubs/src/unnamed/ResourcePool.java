/*
 * Compile stand-in (issue 9): the resource pool handed to GenericRequestBuilder. Nothing runs it.
 */
package unnamed;

public class ResourcePool {
}
