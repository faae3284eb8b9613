package jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorsalia.videoeditor.activity.Micromp_TextPreviewActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import micromp.video.editor.pro.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickTest {

    File a, b;

    @Before
    public void setUp() {
        a = JobSupport.clip("DCIM/Cam/a.mp4", 2, "320x240", true);
        b = JobSupport.clip("Movies/b.mp4", 1.5, "320x240", true);
        host.Media.install();
    }

    Ig_GalleryActivityNew open(String flag) {
        Intent intent = new Intent().putExtra("flag", flag).putExtra("inputType", "video").putExtra("galleryType", "common");
        return Robolectric.buildActivity(Ig_GalleryActivityNew.class, intent).setup().get();
    }

    @Test
    public void pickOpensEditor() {
        Ig_GalleryActivityNew g = open("textonvideo");
        RecyclerView list = g.galleryRecyclerView;
        System.out.println("adapter " + list.getAdapter() + " count " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " children " + list.getChildCount());
        View item = list.getChildAt(0);
        item.findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        Intent next = JobSupport.nextActivity(g);
        System.out.println("next " + next + " " + next.getExtras());
    }
}
