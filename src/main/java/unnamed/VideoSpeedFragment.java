/*
 * Lists the videos the media store has under the speed output folder as a grid, or shows an empty
 * view when none exist. onCreateView inflates its layout, saves the views into static fields and
 * loads once. The static loadVideos can then be rerun at any time, directly or through the static
 * handler, to query again, rebuild the path list and attach a fresh adapter. All loads write into
 * the views from the most recent onCreateView, since that call overwrites the shared fields.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.videoeditor.outputGallery.Micromp_ActivityOutputGallery;

import java.util.ArrayList;

import micromp.video.editor.pro.R;

public class VideoSpeedFragment extends Fragment {
    RelativeLayout finishButton;

    /**
     * Static because loadVideos is static and has no instance to read views from.
     */
    static RelativeLayout finishLayout;
    public static RecyclerView recyclerView;
    /**
     * A new adapter is built on every load that finds videos; an empty result keeps the previous
     * one but hides the list.
     */
    public static VideoGridAdapter adapter;
    static TextView finishText;
    static LinearLayout emptyLayout;

    /**
     * Bound to the looper of the thread that initialises this class, through the no-argument
     * Handler constructor.
     */
    public static Handler handler = new UpdateHandler();

    static AppPrefs settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container.
        View view = inflater.inflate(R.layout.fragment_videospeednew, container, false);

        super.onCreate(savedInstanceState);

        settings = AppPrefs.getInstance(getActivity());

        finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);
        finishLayout = (RelativeLayout) view.findViewById(R.id.layoutFinish);
        finishText = (TextView)view.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
        // Hidden until loadVideos chooses between this view and the list.
        emptyLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) view.findViewById(R.id.gridview12);
        // Queries on this thread before returning the view, and needs the view fields set above
        // because loadVideos uses them.
        loadVideos();

        return view;
    }


    /**
     * Of these columns, only DATA is read back.
     */
    static String[] projection = new String[]{
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATE_TAKEN};

    /**
     * Needs onCreateView to have run and Micromp_ActivityOutputGallery.instance to be set. Every
     * exception is printed and swallowed, so callers never see a failure.
     */
    public static void loadVideos(){
        try {
            Cursor videocursor = null;
            try{
                // loadInBackground performs the query on the calling thread. Rows match when their
                // path contains speedDir anywhere and their size exceeds zero, sorted newest
                // DATE_TAKEN first. For example, with speedDir "Speed", ".../Speed/a.mp4" of 500
                // bytes matches, ".../Speedy/b.mp4" matches too, and an empty file does not.
                videocursor = new CursorLoader(Micromp_ActivityOutputGallery.instance,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Video.Media.DATA + " like ? AND "+MediaStore.Video.Media.SIZE + " > ?",
                        new String[]{"%"+EditorTabs.speedDir +"%", "0"},
                        MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC").loadInBackground();
                if (videocursor != null && videocursor.getCount()>0) {
                    ArrayList<OutputItem> videoUrls = new ArrayList<>();
                    int i = 0;
                    // Visits positions 0 to count-1, so the list keeps the query's newest-first
                    // order. A null DATA value throws, the catch below prints it and the views are
                    // left unchanged.
                    while (i < videocursor.getCount()) {
                        videocursor.moveToPosition(i);

                        String filePath = videocursor.getString(videocursor.getColumnIndex(MediaStore.Video.Media.DATA)).toString();

                        videoUrls.add(new OutputItem(filePath,"V",false));

                        i++;
                    }
                    // Releases the cursor right after the paths are copied, before the views are
                    // updated.
                    if (videocursor!=null){
                        try{videocursor.close();
                        }catch(Exception e){}
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Mode 1 means one column; otherwise the gallery's columnCount sets the spans,
                    // so 2 gives two videos per row. The adapter receives the same count as its
                    // last argument.
                    if (AppPrefs.getInstance(Micromp_ActivityOutputGallery.instance).getColumnMode() == 1) {
                        recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, 1));
                        recyclerView.setHasFixedSize(true);
                        adapter = new VideoGridAdapter(Micromp_ActivityOutputGallery.instance, 0, videoUrls, false, Micromp_ActivityOutputGallery.instance,1);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, Micromp_ActivityOutputGallery.columnCount));
                        recyclerView.setHasFixedSize(true);
                        adapter = new VideoGridAdapter(Micromp_ActivityOutputGallery.instance, 0, videoUrls, false, Micromp_ActivityOutputGallery.instance,Micromp_ActivityOutputGallery.columnCount);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    // A later load that finds videos hides emptyLayout again.
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // This runs even after the early close, so a second close can happen here; any
                // exception from it is swallowed.
                if (videocursor != null) {
                    try{videocursor.close();
                    }catch(Exception e){}
                }
            }
        } catch (Exception e) {
            // Only sees exceptions that escape the inner handlers; it prints them, so callers
            // never see a failure.
            e.printStackTrace();
        }
    }

    /**
     * Finishes the hosting activity rather than just removing this fragment.
     */
    public void actFinish(View view) {
        getActivity().finish();
    }

    /**
     * Static nested class with no fragment reference; every message, regardless of its contents,
     * triggers a full reload.
     */
    static class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            loadVideos();
        }
    }
}
