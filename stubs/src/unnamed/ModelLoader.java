/*
 * Compile stand-in: a loader that turns a model into data (a stream or a file
 * descriptor), as StreamRequestBuilder takes it. Nothing runs it.
 */
package unnamed;

public interface ModelLoader<A, D> {
}
