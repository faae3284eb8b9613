package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects edits whose resulting text parses above maxValue.
 */
public class RangeInputFilter implements InputFilter
{
    // Minimum and maximum values; only the maximum is checked
    private int minValue, maxValue;


    // Constructor
    public RangeInputFilter(int min, int max)
    {
        minValue = min;
        maxValue = max;
    }


    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dStart,
                               int dEnd)
    {
        // Null keeps the edit as typed; an empty string drops it.
        String result = null;
        // Building the possible resulting value
        String text = dest.toString().substring(0, dStart)
                + source.subSequence(start, end).toString()
                + dest.toString().substring(dEnd, dest.toString().length());
        try
        {
            int newValue = Integer.parseInt(text);

            // In case the value exceeds the limit, return empty
            if (newValue > maxValue)
            {
                result = "";
            }
            else
            {
                result = null;
            }
        }
        catch (NumberFormatException e)
        {
            // A digit string too large for an int exceeds the limit, so return empty.
            if (text.matches("\\+?\\d+"))
            {
                return "";
            }
            // Other unparseable text, such as an emptied field, keeps result null, so the edit stays.
            return result;
        }

        return result;
    }
}
