package unnamed;

/**
 * Paths for the intermediate files of the add-audio job.
 */
public class OutputPathHelper {

    public static String buildOutputPath(String name, String extension) {
        return EditorState.makeTempPath(name, extension);
    }
}
