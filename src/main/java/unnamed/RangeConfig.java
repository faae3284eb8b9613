package unnamed;

/**
 * Settings of one range bar of the add-audio screen: its name, the scale (minValue..maxValue) and
 * the values its left and right thumbs start at.
 */
public class RangeConfig {

    private String name;
    private int minValue;
    private int maxValue;
    private int leftValue;
    private int rightValue;

    public RangeConfig(String name, int minValue, int maxValue, int leftValue, int rightValue) {
        this.name = name;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public int getLeftValue() {
        return leftValue;
    }

    public int getRightValue() {
        return rightValue;
    }
}
