/*
 * Compile stand-in: the cross-fade animation factory that GenericRequestBuilder sets by
 * default. Nothing runs it.
 */
package unnamed;

public class CrossFadeFactory {
}
