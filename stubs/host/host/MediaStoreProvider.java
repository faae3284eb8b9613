/*
 * Host stand-in (test scope) for the device's media store: a content provider under the authority
 * "media" that lists the real files under external storage in its video, audio and images tables
 * (content://media/external/{video,audio,images}/media[/id]), with the columns, selections and
 * sort orders that the app's queries pass. Durations and tags are read with ffprobe (Media.probe).
 * Tests and the start class install it (Media.install() or install()); main code never does.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

    /** Every table answers these columns; a null projection returns them all. */
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "_size", "date_added", "datetaken",
            "bucket_id", "bucket_display_name", "duration", "artist", "album", "album_id"};

    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "3gpp", "mkv", "webm", "avi", "mov",
            "m4v", "flv", "ts", "mpg", "mpeg", "wmv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "amr", "flac",
            "opus", "wma");
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    /** A file keeps its row id for the life of the process, as a media store row does. */
    private static final Map<String, Long> IDS = new ConcurrentHashMap<>();
    private static final Map<String, Long> ALBUM_IDS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /** One term of a selection: "column op ?", with op one of =, >, like (the forms the app passes). */
    private static final Pattern TERM = Pattern.compile("(?i)\\s*(\\w+)\\s*(=|>|like)\\s*\\?\\s*");

    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** "video", "audio", "images" by the file's extension, or null for a file no table lists. */
    static String tableOf(File file) {
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return VIDEO.contains(ext) ? "video" : AUDIO.contains(ext) ? "audio" : IMAGES.contains(ext) ? "images" : null;
    }

    static long idOf(File file) {
        return IDS.computeIfAbsent(file.getAbsolutePath(), k -> NEXT_ID.getAndIncrement());
    }

    /** content://media/external/<table>/media/<id>, or null when no table lists the file. */
    static Uri contentUri(File file) {
        String table = tableOf(file);
        return table == null ? null : Uri.parse("content://media/external/" + table + "/media/" + idOf(file));
    }

    /** The file behind a row id handed out by this provider, or null. */
    static File fileOf(long id) {
        for (Map.Entry<String, Long> e : IDS.entrySet()) {
            if (e.getValue() == id) {
                return new File(e.getKey());
            }
        }
        return null;
    }

    /** The media files under external storage, hidden ones left out as the device's scanner does. */
    static List<File> files() {
        List<File> out = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), out);
        return out;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File f : children) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, out);
            } else if (tableOf(f) != null) {
                out.add(f);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        for (String c : columns) {
            if (!Arrays.asList(COLUMNS).contains(c)) {
                throw new IllegalArgumentException("no such column: " + c);
            }
        }
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs);
        if (sortOrder != null) {
            Collections.sort(rows, order(sortOrder));
        }
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Deleting a row deletes its file, as the device's media store does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map<String, Object> row : rows(uri, selection, selectionArgs)) {
            if (new File((String) row.get("_data")).delete()) {
                count++;
            }
        }
        return count;
    }

    /** The app asks this provider for no types. */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the app inserts no media rows");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no media rows");
    }

    /** The rows of the table that uri names (external/<table>/media[/id]) that match the selection. */
    private List<Map<String, Object>> rows(Uri uri, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 3 || path.size() > 4 || !"media".equals(path.get(2))) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        String table = path.get(1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File f : files()) {
            if (!table.equals(tableOf(f)) || (path.size() == 4 && idOf(f) != Long.parseLong(path.get(3)))) {
                continue;
            }
            Map<String, Object> row = row(f, table);
            if (matches(row, selection, args)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, Object> row(File f, String table) {
        Map<String, Object> row = new LinkedHashMap<>();
        File parent = f.getParentFile();
        row.put("_id", idOf(f));
        row.put("_data", f.getAbsolutePath());
        row.put("_display_name", f.getName());
        row.put("_size", f.length());
        row.put("date_added", f.lastModified() / 1000);
        row.put("datetaken", f.lastModified());
        row.put("bucket_id", (long) parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        Media.Info info = "images".equals(table) ? null : Media.probe(f);
        if (info != null) {
            row.put("duration", info.durationMs);
        }
        if ("audio".equals(table)) {
            String album = info != null && info.album != null ? info.album : parent.getName();
            row.put("artist", info != null && info.artist != null ? info.artist : MediaStore.UNKNOWN_STRING);
            row.put("album", album);
            row.put("album_id", ALBUM_IDS.computeIfAbsent(album, k -> NEXT_ID.getAndIncrement()));
        }
        return row;
    }

    /** Terms "column op ?" joined by AND, each taking the next argument, compared as SQLite does. */
    static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int next = 0;
        for (String term : selection.trim().split("(?i)\\s+and\\s+")) {
            Matcher m = TERM.matcher(term);
            if (!m.matches()) {
                throw new IllegalArgumentException("selection form not supported: " + selection);
            }
            String column = m.group(1).toLowerCase(Locale.ROOT);
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
            Object value = row.get(column);
            String arg = args[next++];
            String op = m.group(2).toLowerCase(Locale.ROOT);
            if (value == null || arg == null) {
                return false;
            }
            boolean ok;
            if (op.equals("like")) {
                ok = like(arg).matcher(value.toString()).matches();
            } else {
                int c = compare(value, value instanceof Long ? number(arg) : arg);
                ok = op.equals("=") ? c == 0 : c > 0;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** SQLite's LIKE: % any run, _ one character, ASCII letters in either case. */
    private static Pattern like(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** An argument bound to an integer column turns into a number when it reads as one. */
    private static Object number(String arg) {
        try {
            return Long.parseLong(arg.trim());
        } catch (NumberFormatException e) {
            return arg;
        }
    }

    /** SQLite's order: NULL, then numbers, then text (binary). */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Long || b instanceof Long) {
            return a instanceof Long ? -1 : 1;
        }
        return a.toString().compareTo(b.toString());
    }

    /** "column [ASC|DESC], ..." */
    private static Comparator<Map<String, Object>> order(String sortOrder) {
        Comparator<Map<String, Object>> order = (a, b) -> 0;
        for (String part : sortOrder.trim().split("\\s*,\\s*")) {
            String[] words = part.trim().split("\\s+");
            String column = words[0].toLowerCase(Locale.ROOT);
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
            boolean desc = words.length > 1 && words[1].equalsIgnoreCase("desc");
            Comparator<Map<String, Object>> byColumn = (a, b) -> compare(a.get(column), b.get(column));
            order = order.thenComparing(desc ? byColumn.reversed() : byColumn);
        }
        return order;
    }
}
