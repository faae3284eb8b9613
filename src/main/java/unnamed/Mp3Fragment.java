/*
 * Lists the audio files whose paths contain the video-to-mp3 output folder in this tab.
 * onCreateView binds static views and calls loadMp3. loadMp3 queries the audio table
 * synchronously, builds OutputItems that carry each file's album id, and installs a new
 * AudioGridAdapter or shows the empty view. The static refreshHandler reruns loadMp3 whenever it
 * gets any message. Because views and adapter are static, reloads act on the most recently created
 * instance of this fragment.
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

public class Mp3Fragment extends Fragment {

	public static Handler refreshHandler;
	static TextView finishText;
	RelativeLayout finishButton;
	public static AudioGridAdapter adapter;
	static LinearLayout emptyView;
	static RelativeLayout finishLayout;

	static AppPrefs settings;
	static int viewType = 2;

	public static RecyclerView recyclerView;
	/**
	 * A new list replaces this one on each load that finds rows; when nothing is found, the
	 * previous list is kept.
	 */
	static ArrayList<OutputItem> mp3Items;
	static {
		// The no-argument Handler binds to the Looper of the thread that first initializes this
		// class, and loadMp3 touches views on that thread.
		refreshHandler = new Mp3RefreshHandler();
	}

	/**
	 * ALBUM_ID must stay in the projection, because loadMp3 reads it by column index for every
	 * row.
	 */
	static String[] projection = new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
			MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.ALBUM_ID};// Schema for the data we want.


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vidmp3new, container, false);

		settings = AppPrefs.getInstance(getActivity());
		finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);
		finishLayout = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		finishText = (TextView) view.findViewById(R.id.textFinish);
		emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		// This updates the static viewType, but the layout choice in loadMp3 re-reads the
		// preference.
		viewType = settings.getViewType();

		recyclerView = (RecyclerView) view.findViewById(R.id.gridview12);
		loadMp3();


		return view;
	}
	/**
	 * Depends on the gallery activity's static instance and on the static views that onCreateView
	 * sets; exceptions are printed and the screen is left as it was.
	 */
	public static void loadMp3() {

		try {
			try {
				// Runs synchronously through loadInBackground. For example, the pattern
				// "%VideoEditors/VideoTomp3%" matches ".../VideoEditors/VideoTomp3/song.mp3". Rows
				// of size zero are dropped, and the newest by DATE_ADDED come first.
				Cursor cursorI = new CursorLoader(Micromp_ActivityOutputGallery.instance, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						projection, MediaStore.Audio.Media.DATA+ " like ? AND "+MediaStore.Audio.Media.SIZE+" > ?" , new String [] {"%" + EditorTabs.videoToMp3Dir + "%","0"},  MediaStore.Audio.Media.DATE_ADDED + " DESC").loadInBackground();

				if (cursorI != null && cursorI.getCount() > 0) {


					// A fresh list is created so the new adapter does not share items with the
					// previous one.
					mp3Items = new ArrayList<OutputItem>();
					for (int ij = 0; ij < cursorI.getCount(); ij++) {
						cursorI.moveToPosition(ij);
						String str = cursorI.getString(cursorI.getColumnIndex(MediaStore.Files.FileColumns.DATA)).toString();
						// getColumnIndex returns -1 if ALBUM_ID is missing, which would make
						// getLong fail for every row.
						int albumArtIndex = cursorI.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
						mp3Items.add(new OutputItem(str, "A", false, cursorI.getLong(albumArtIndex)));

					}

					// All values have been copied out by this point, so the cursor can be closed
					// before the views are updated.
					if (null != cursorI) {
						try {
							cursorI.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					recyclerView.setVisibility(View.VISIBLE);

					// View type 1 gives a single column. Otherwise the gallery activity's column
					// count is used for both the grid span and the adapter.
					if (AppPrefs.getInstance(Micromp_ActivityOutputGallery.instance).getViewType() == 1) {
						recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, 1));
						recyclerView.setHasFixedSize(true);


						adapter = new AudioGridAdapter(Micromp_ActivityOutputGallery.instance, 0, mp3Items, false, Micromp_ActivityOutputGallery.instance,1);
						recyclerView.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					} else {
						recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, Micromp_ActivityOutputGallery.columnCount));
						recyclerView.setHasFixedSize(true);

						adapter = new AudioGridAdapter(Micromp_ActivityOutputGallery.instance, 0, mp3Items, false, Micromp_ActivityOutputGallery.instance,Micromp_ActivityOutputGallery.columnCount);
						recyclerView.setAdapter(adapter);
						adapter.notifyDataSetChanged();


					}
				} else {
					// This branch covers both a null cursor and a cursor with zero rows.
					if (cursorI != null) {
						cursorI.close();
					}
					recyclerView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every message, whatever its content, triggers a full reload and a new adapter.
	 */
	static class Mp3RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			loadMp3();
		}
	}

	/**
	 * Closes the hosting activity; the View parameter fits an XML onClick handler.
	 */
	public void actFinish(View view) {
		getActivity().finish();
	}

}
