/*
 * Queries the device's external audio collection through the ContentResolver, sorted by display
 * name, and builds an AudioItem from each row. Rows under 100 ms long, or whose path extension is
 * ogg, m4v, 3gp or amr, are dropped. The rest are returned in query order as a new list.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaUtils {

    static String TAG = "UtilFunctions";
    public static ArrayList<AudioItem> allAudio = new ArrayList<AudioItem>();

    public static ArrayList<AudioItem> loadAudioFiles(Context c) {
        String order = MediaStore.Audio.Media.DISPLAY_NAME;
        ContentResolver musicResolver = c.getContentResolver();
        Cursor musicCursor = musicResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                order);
        ArrayList<AudioItem> audio = new ArrayList<AudioItem>();
        int count = musicCursor.getCount();
        if (count > 0) {
            // A fresh cursor sits before its first row, so it must be moved there first; the count
            // check keeps the do-while from reading an empty cursor.
            musicCursor.moveToFirst();
            do {
                AudioItem song = new AudioItem(false);
                // Each column index is looked up by name on every row, and the title comes from
                // DISPLAY_NAME rather than a separate title column.
                String name = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                String artist = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String album = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long duration = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String path = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long album_id = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));


                song.setTitle(name);
                song.setAlbum(album);
                song.setArtist(artist);
                song.setDuration(duration);
                song.setPath(path);
                song.setAlbumId(album_id);

                // The 100 ms floor also drops entries that report a zero duration.
                if (duration >= 100) {
                    // Extension of the file; stays "mp3" if it cannot be read
                    String type = "mp3";
                    try {
                        // Takes the text after the last dot, so "/m/a.b.mp3" gives "mp3". With no
                        // dot, lastIndexOf returns -1 and the whole trimmed path is used. A null
                        // path throws, and the catch keeps "mp3".
                        type = path.trim().substring(path.trim().lastIndexOf(".") + 1, path.trim().length());
                    } catch (Exception e) {

                    }
                    // The comparison is case-sensitive, so "OGG" is not excluded.
                    if (!(type.equals("ogg") || type.equals("m4v") ||
                            type.equals("3gp") || type.equals("amr"))) {
                        audio.add(song);
                    }
                }

            } while (musicCursor.moveToNext());
        }
        musicCursor.close();
        return audio;
    }
}
