/*
 * Compile stand-in: holds the load listener type that StreamRequestBuilder keeps.
 * Nothing runs it.
 */
package unnamed;

public class LoadOptions {

    public interface LoadListener {
    }
}
