/*
 * Turns a millisecond count into "m:ss", or "h:m:ss" when hours are positive, with only seconds
 * zero-padded: 3723000 gives "1:2:03".
 */
package unnamed;

public class DurationFormatter {

    public String formatDuration(long milis) {
        int hr = (int) (milis / (1000 * 60 * 60));
        int min = (int) ((milis % (1000 * 60 * 60)) / (1000 * 60));
        int secs = (int) (((milis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        String time = "";

        if (hr > 0) {
            time += hr + ":";
        }

        time += min + ":";

        if (secs < 10) {
            time += "0";
        }
        time += secs;
        return time;

    }

}
