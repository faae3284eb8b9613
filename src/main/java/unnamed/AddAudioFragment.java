/*
 * Shows the videos whose paths contain the add-audio output folder as a list or grid in this tab.
 * onCreateView binds the layout's views into static fields and calls loadVideos. loadVideos
 * queries the media store on the calling thread, turns each row into an OutputItem, and either
 * installs a new VideoGridAdapter or shows the empty view. The static refreshHandler reruns
 * loadVideos whenever any message reaches it. Because the views are static, the most recently
 * created instance of this fragment is the one that gets refreshed.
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

public class AddAudioFragment extends Fragment {

	/**
	 * Shared entry point for reloading this tab from elsewhere; the content of a message is
	 * ignored.
	 */
	public static Handler refreshHandler;
	static TextView finishText;
	RelativeLayout finishButton;
	public static VideoGridAdapter adapter;
	static LinearLayout emptyView;
	static RelativeLayout finishLayout;

	static AppPrefs settings;

	public static RecyclerView recyclerView;

	static {
		// The no-argument Handler constructor binds to the Looper of the thread that first
		// initializes this class, so handleMessage and the view updates in loadVideos run on that
		// thread.
		refreshHandler = new AddAudioRefreshHandler();
	}

	/**
	 * Only DATA is read back per row; the other columns are fetched but not used here.
	 */
	static String[] projection = new String[] {
			MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
			MediaStore.Video.Media.DATE_TAKEN };// Schema for the data we want.


	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addaudionew, container, false);

		super.onCreate(savedInstanceState);

		settings = AppPrefs.getInstance(getActivity());
		// Each of these static fields is overwritten by every new instance, so loadVideos always
		// updates the views of the most recently created fragment.
		finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);
		finishLayout = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		finishText = (TextView) view.findViewById(R.id.textFinish);
		emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		recyclerView = (RecyclerView) view.findViewById(R.id.gridview12);
		// The static views must be assigned before this call, because loadVideos writes to them
		// without checking for null.
		loadVideos();

		return view;
	}

	/**
	 * Needs the gallery activity's static instance and the static views set by onCreateView; any
	 * exception is printed and leaves the current views as they were.
	 */
	public static void loadVideos() {
		try {
			try {
				// loadInBackground is called directly, so the query runs synchronously on this
				// thread. For example, the pattern "%VideoEditors/AddAudio%" matches
				// "/storage/emulated/0/VideoEditors/AddAudio/out.mp4". Rows of size zero are left
				// out, and the newest by DATE_TAKEN come first.
				Cursor cursor = new CursorLoader(Micromp_ActivityOutputGallery.instance,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
						MediaStore.Video.Media.DATA + " like ? AND "+MediaStore.Video.Media.SIZE+" > ?", new String [] {"%" + EditorTabs.addAudioDir + "%","0"},
						MediaStore.Video.Media.DATE_TAKEN + " DESC").loadInBackground();
				if (cursor != null && cursor.getCount() > 0) {
					ArrayList<OutputItem> listOfAllVideos = new ArrayList<OutputItem>();

					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);

						// Files.FileColumns.DATA names the same _data column as the Video DATA
						// entry in the projection, so the index is found.
						String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)).toString();
						listOfAllVideos.add(new OutputItem(filePath, "V", false));
					}

					// Closing here is allowed because every path has already been copied into the
					// list.
					try {
						if (null != cursor) {
							cursor.close();
						}

					} catch (Exception e) {

					}

					recyclerView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);

					// View type 1 means one item per row. Any other value uses the gallery's
					// column count, and the same count goes to the adapter so it can size
					// thumbnails.
					if (AppPrefs.getInstance(Micromp_ActivityOutputGallery.instance).getViewType() == 1) {
						recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, 1));
						recyclerView.setHasFixedSize(true);


						adapter = new VideoGridAdapter(Micromp_ActivityOutputGallery.instance, 0, listOfAllVideos, false, Micromp_ActivityOutputGallery.instance,1);
						recyclerView.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					} else {
						recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, Micromp_ActivityOutputGallery.columnCount));
						recyclerView.setHasFixedSize(true);

						adapter = new VideoGridAdapter(Micromp_ActivityOutputGallery.instance, 0, listOfAllVideos, false, Micromp_ActivityOutputGallery.instance,Micromp_ActivityOutputGallery.columnCount);
						recyclerView.setAdapter(adapter);
						adapter.notifyDataSetChanged();


					}
				} else {
					// Covers both a null cursor and a query with zero matching rows.
					if (cursor != null) {
						cursor.close();
					}
					recyclerView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}


			}
			catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any message triggers a full reload, which rebuilds the adapter and does not diff the old
	 * list.
	 */
	static class AddAudioRefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			loadVideos();
		}
	}

	/**
	 * Closes the hosting activity; the View argument lets it act as a click handler.
	 */
	public void actFinish(View view) {
		getActivity().finish();
	}

	
}
