/*
 * Formats milliseconds as minutes:seconds, adding hours only from one hour up; seconds are
 * zero-padded but minutes are not, so 65,000 ms gives 1:05 and 3,725,000 ms gives 1:2:05.
 */
package unnamed;

public class TimeFormatter {
    public TimeFormatter() {

    }

    public String formatTime(long millis) {
        String output;
        // Integer division drops leftover milliseconds, so 999 ms shows as 0:00.
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;

        String secondsD = String.valueOf(seconds);
        String minutesD = String.valueOf(minutes);
        String hoursD = String.valueOf(hours);

        if (seconds < 10)
            secondsD = "0" + seconds;

        output = minutesD + ":"
                + secondsD;
        if (hours > 0) {
            output = hoursD + ":" + output;
        }
        return output;
    }
}
