/*
 * Shows, in a grid, the media-store videos whose file path contains EditorTabs.compressDir and
 * whose size is above zero, newest DATE_TAKEN first. onCreateView inflates the layout, stores its
 * views in static fields and calls loadVideos. The static handler calls loadVideos again on any
 * message, so other code can refresh the list without holding the fragment. Because views and
 * adapter are static, a reload draws into the views from the most recent onCreateView.
 * Micromp_ActivityOutputGallery.instance must exist before either path runs.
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

public class CompressVideoFragment extends Fragment {

    /**
     * Static so the static loadVideos can reach it; it holds the RecyclerView from the latest
     * onCreateView.
     */
    public static RecyclerView recyclerView;

    static RelativeLayout finishLayout;
    static TextView finishText;
    static LinearLayout emptyLayout;
    static AppPrefs settings;

    /**
     * Every message sent here, whatever its what or arguments, causes a full reload through
     * loadVideos.
     */
    public static Handler handler = new RefreshHandler();

    /**
     * Columns the query returns; the DATA column supplies each item's path.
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
        View rootView = inflater.inflate(R.layout.fragment_compressvideonew, container, false);
        super.onCreate(savedInstanceState);

        settings = AppPrefs.getInstance(getActivity());

        finishButton = (RelativeLayout) rootView.findViewById(R.id.btnFinish);
        finishLayout = (RelativeLayout) rootView.findViewById(R.id.layoutFinish);
        finishText = (TextView) rootView.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyView);
        // Hidden first so the empty view appears only when loadVideos finds no rows.
        emptyLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gridview12);
        // The query runs synchronously before the view is returned, so the grid or empty view is
        // already set when the fragment first shows.
        loadVideos();

        return rootView;
    }


    public static  VideoGridAdapter adapter ;
    /**
     * Needs Micromp_ActivityOutputGallery.instance to be set, because the query and the adapter
     * use it as context. Any exception is only printed.
     */
    public static void loadVideos(){
        try {
            try {
                // Two placeholders, filled in order by selectionArgs: a path pattern and a minimum
                // size. For example, with compressDir "X" the arguments become {"%X%", "0"}, which
                // matches any path containing X and more than 0 bytes.
                String where = Video.Media.DATA + " like ?" + " AND " + MediaStore.Video.Media.SIZE
                        + " > ?";

                String[] selectionArgs = new String[] {"%" + EditorTabs.compressDir+ "%","0"};
                CursorLoader cursor1 = new CursorLoader(Micromp_ActivityOutputGallery.instance,
                        Video.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, Video.Media.DATE_TAKEN + " DESC");

                // loadInBackground runs the query directly on the calling thread and returns its
                // cursor; no loader is started.
                Cursor cursor = cursor1.loadInBackground();

                // A null cursor or zero rows both go to the else branch.
                if (cursor != null && cursor.getCount() > 0) {

                    ArrayList<OutputItem> videoPaths = new ArrayList<OutputItem>();
                    try {
                    // Walks rows 0 to count-1 in query order, so the list stays newest first; each
                    // row's DATA path becomes an OutputItem with "V" and false.
                    for (int i = 0; i < cursor.getCount(); i++) {

                        cursor.moveToPosition(i);
                        videoPaths.add(new OutputItem(cursor.getString(cursor
                                .getColumnIndex(Media.DATA)).toString(), "V", false));

                    }
                    } finally {
                    // The finally runs even when reading a row throws, so the cursor is released
                    // before the exception reaches the catch below; close errors are dropped.
                    try {
                        if(cursor!=null)
                            cursor.close();
                    } catch(Exception e){}
                    }

                    // Both views are reset because an earlier empty result may have left the grid
                    // GONE and the empty view VISIBLE.
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    // a view mode of 1 shows one video per row
                    if(AppPrefs.getInstance(Micromp_ActivityOutputGallery.instance).getViewMode()==1){
                        recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, 1));
                        recyclerView.setHasFixedSize(true);
                        // Each reload builds a new adapter that replaces the previous one; its
                        // last argument repeats the column count given to the layout manager.
                        adapter = new VideoGridAdapter(Micromp_ActivityOutputGallery.instance, 0, videoPaths,false,Micromp_ActivityOutputGallery.instance,1);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }else{
                        // The column count comes from Micromp_ActivityOutputGallery.columnCount;
                        // with 3 columns, 7 videos fill three rows and the last row holds one.
                        recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, Micromp_ActivityOutputGallery.columnCount));
                        recyclerView.setHasFixedSize(true);
                        adapter = new VideoGridAdapter(Micromp_ActivityOutputGallery.instance, 0, videoPaths,false,Micromp_ActivityOutputGallery.instance,Micromp_ActivityOutputGallery.columnCount);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // emptyLayout is hidden again once videos are found.
                    if (cursor != null)
                        cursor.close();
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }//end outer if
            } catch (Exception e) {
                // After a failure the views keep whatever state the previous load gave them.
                e.printStackTrace();
            }
        }catch(Exception e){

            e.printStackTrace();
        }


    }

    public void actFinish(View view) {
        // The fragment must be attached, since getActivity() returns null otherwise.
        getActivity().finish();
    }
    /**
     * A static nested class, so it holds no reference to any fragment instance.
     */
    static class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            loadVideos();
        }
    }
}
