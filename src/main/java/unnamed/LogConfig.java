/*
 * Global mutable switch that guards the debug log calls in the package.
 */
package unnamed;

public class LogConfig {
    
    public static boolean enabled = true;

}
