/*
 * Compile stand-in (issue 9): what GenericRequestBuilder loads its model through (a LoadProvider
 * in StreamRequestBuilder). Nothing runs it.
 */
package unnamed;

public interface StreamModelLoader<A, T, Z, R> {
}
