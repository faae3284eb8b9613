/*
 * Compile stand-in (issue 9): the cross-fade animation factory that GenericRequestBuilder sets by
 * default. Nothing runs it.
 */
package unnamed;

public class CrossFadeFactory {
}
