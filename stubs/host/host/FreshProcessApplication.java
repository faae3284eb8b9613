/*
 * Host stand-in (test scope): the device starts each app in a new process, so the app's
 * Applicationclass.onCreate finds Glide's static view tag unset. Robolectric keeps one class loader
 * for many tests, so this clears that static before running the app's own onCreate.
 */
package host;

import com.bumptech.glide.request.target.ViewTarget;
import com.dorsalia.videoeditor.applicationclass.Applicationclass;

import java.lang.reflect.Field;

public class FreshProcessApplication extends Applicationclass {

    @Override
    public void onCreate() {
        try {
            Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            tagId.set(null, null);
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
