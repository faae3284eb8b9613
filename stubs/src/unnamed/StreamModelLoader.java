/*
 * Compile stand-in: what GenericRequestBuilder loads its model through (a LoadProvider
 * in StreamRequestBuilder). Nothing runs it.
 */
package unnamed;

public interface StreamModelLoader<A, T, Z, R> {
}
