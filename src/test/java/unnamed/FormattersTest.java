/*
 * Fixes the exact text of the time, duration and file-size labels and how RangeInputFilter treats
 * single-character edits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time, duration and size labels that the editors and galleries show, and the typed-range filter. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    @Test
    public void timeAndDurationShowHoursOnlyWhenThereAreSome() {
        assertEquals("1:05", new TimeFormatter().formatTime(65_000));
        // 3_725_000 ms is 1 h 2 min 5 s; hours and minutes are not padded, seconds are always two
        // digits.
        assertEquals("1:2:05", new TimeFormatter().formatTime(3_725_000));
        // 9_999 ms shows as 0:09, so part seconds are dropped, not rounded.
        assertEquals("0:09", new DurationFormatter().formatDuration(9_999));
        assertEquals("1:2:05", new DurationFormatter().formatDuration(3_725_000));
    }

    @Test
    public void fileSizeUsesBinaryUnits() {
        StorageUtils utils = new StorageUtils();
        assertEquals("500 Byte", utils.formatFileSize(500));
        assertEquals("1 KB", utils.formatFileSize(1024));
        // 1536 / 1024 = 1.5, shown with two decimals, while exact units such as 1024 show none.
        assertEquals("1.50 KB", utils.formatFileSize(1536));
        // 5 * 512 * 1024 = 2,621,440 bytes, which is 2.5 MB.
        assertEquals("2.50 MB", utils.formatFileSize(5 * 512 * 1024));
        assertEquals("1 GB", utils.formatFileSize(1024L * 1024 * 1024));
    }

    @Test
    public void rangeFilterDropsOnlyEditsAboveTheMaximum() {
        RangeInputFilter filter = new RangeInputFilter(0, 59);
        SpannedString five = new SpannedString("5");
        // Typing "9" after "5" gives 59, within range, so null keeps the edit; after "9" it gives
        // 99, and "" drops it. Deleting always passes.
        assertNull(filter.filter("9", 0, 1, five, 1, 1));
        assertEquals("", filter.filter("9", 0, 1, new SpannedString("9"), 1, 1));
        assertNull(filter.filter("", 0, 0, five, 0, 1));
    }
}
