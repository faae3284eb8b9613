/*
 * Host stand-in (test scope) for the device's media player under Robolectric, registered in
 * robolectric.properties. Robolectric's MediaPlayer keeps no playback parameters (its
 * getPlaybackParams answers null); a device's player keeps the ones it is given, speed 1 at first.
 */
package host;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class DevicePlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }
}
