/*
 * Compile stand-in: the drawable type that GenericRequestBuilder's requests end in.
 * Nothing runs them.
 */
package unnamed;

public class GlideDrawable {
}
