/*
 * Builds a grid of media-store videos whose path contains EditorTabs.textDir and whose size is
 * above zero, newest DATE_TAKEN first. onCreateView inflates the layout, fills the static view
 * fields and calls loadVideos, and the static handler reruns it for any message. Since views and
 * adapter are static, each reload targets the views from the latest onCreateView. The cursor is
 * declared outside the query's try so that a finally block can close it if it is still open.
 * Micromp_ActivityOutputGallery.instance must be set, because the query and adapter use it.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.Media;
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

public class TextOnVideoFragment extends Fragment {

    /**
     * Static so loadVideos can reach it; it is replaced on each onCreateView.
     */
    public static RecyclerView recyclerView;

    static RelativeLayout finishLayout;
    static TextView finishText;
    static LinearLayout emptyLayout;
    static AppPrefs settings;

    /**
     * Any message triggers loadVideos; its contents are ignored.
     */
    public static Handler handler = new RefreshHandler();

    /**
     * Requested columns; the DATA column gives each item's path.
     */
    static String[] projection = new String[] {
            Video.Media._ID, Video.Media.DATA, Video.Media.DISPLAY_NAME, Video.Media.SIZE, Video.Media.DATE_TAKEN};

    RelativeLayout finishButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_textonvideonew, container, false);
        super.onCreate(savedInstanceState);
        settings = AppPrefs.getInstance(getActivity());

        finishButton = (RelativeLayout) rootView.findViewById(R.id.btnFinish);
        finishLayout = (RelativeLayout) rootView.findViewById(R.id.layoutFinish);
        finishText = (TextView) rootView.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyView);
        // Hidden until a query finds no rows.
        emptyLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gridview12);
        // Runs the first load synchronously, before the view is returned.
        loadVideos();

        return rootView;
    }


    public static  VideoGridAdapter adapter ;
    /**
     * Needs Micromp_ActivityOutputGallery.instance to be set, because the query and the adapter
     * use it as context. Exceptions are printed and stop the reload.
     */
    public static void loadVideos(){
        try {
            // Declared here so the finally block can reach it on every path.
            Cursor cursor = null;
            try {
                // Placeholders: a LIKE pattern, then a size bound. With textDir "T", the arguments
                // {"%T%", "0"} select paths containing T with more than 0 bytes.
                String where = Video.Media.DATA + " like ?" + " AND " + MediaStore.Video.Media.SIZE
                        + " > ?";

                String[] selectionArgs = new String[] {"%" + EditorTabs.textDir+ "%","0"};

                // loadInBackground runs the query synchronously and returns the cursor.
                cursor = new CursorLoader(Micromp_ActivityOutputGallery.instance,
                        Video.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, Video.Media.DATE_TAKEN + " DESC").loadInBackground();

                if (cursor != null && cursor.getCount() > 0) {

                    ArrayList<OutputItem> videoPaths = new ArrayList<OutputItem>();
                    // Reads rows by position in DATE_TAKEN DESC order, turning each DATA path into
                    // an OutputItem(path, "V", false).
                    for (int i = 0; i < cursor.getCount(); i++) {

                        cursor.moveToPosition(i);
                        videoPaths.add(new OutputItem(cursor.getString(cursor
                                .getColumnIndex(Media.DATA)).toString(), "V", false));

                    }
                    // Closes the cursor once the paths are copied out; close errors are ignored.
                    try {
                        if(cursor!=null)
                            cursor.close();
                    } catch(Exception e){}

                    // Undoes an empty state left by an earlier load.
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    // a view mode of 1 shows one video per row
                    if(AppPrefs.getInstance(Micromp_ActivityOutputGallery.instance).getViewMode()==1){
                        recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, 1));
                        recyclerView.setHasFixedSize(true);
                        adapter = new VideoGridAdapter(Micromp_ActivityOutputGallery.instance, 0, videoPaths,false,Micromp_ActivityOutputGallery.instance,1);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }else{
                        // Uses Micromp_ActivityOutputGallery.columnCount columns; with 2 columns,
                        // 3 videos take two rows.
                        recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, Micromp_ActivityOutputGallery.columnCount));
                        recyclerView.setHasFixedSize(true);
                        // Each reload replaces the previous adapter with a new one.
                        adapter = new VideoGridAdapter(Micromp_ActivityOutputGallery.instance, 0, videoPaths,false,Micromp_ActivityOutputGallery.instance,Micromp_ActivityOutputGallery.columnCount);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // emptyLayout is hidden again when a reload finds videos.
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }//end outer if
            } catch (Exception e) {
                // The error is printed and the views keep their previous state.
                e.printStackTrace();
            } finally {
                // The isClosed check skips a cursor the data branch already closed; the empty
                // branch and a throwing loop leave the cursor open, and this closes it.
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }catch(Exception e){

            e.printStackTrace();
        }

    }

    public void actFinish(View view) {
        // getActivity() returns null when the fragment is detached, so it must be attached.
        getActivity().finish();
    }
    /**
     * Static nested class; it keeps no reference to a fragment.
     */
    static class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            loadVideos();
        }
    }
}
