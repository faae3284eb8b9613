/*
 * Builds one combined list of every video, audio file and image whose path contains the root
 * output folder, and shows it through an AllOutputAdapter. onCreateView binds the layout's views
 * to static fields and calls loadMedia. loadMedia runs three synchronous media-store queries in a
 * fixed order: videos, then audio, then images. The static refreshHandler reruns that load
 * whenever it gets any message. Because views and adapter are static, a reload always acts on the
 * most recently created instance of this fragment.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.videoeditor.outputGallery.Micromp_ActivityOutputGallery;

import java.util.ArrayList;

import micromp.video.editor.pro.R;

public class AllMediaFragment extends Fragment {

	public static Handler refreshHandler;
	static TextView finishText;
	RelativeLayout finishButton;
	public static AllOutputAdapter adapter;
	static LinearLayout emptyView;
	static RelativeLayout finishLayout;

	static AppPrefs settings;
	/**
	 * Holds the last view type read from AppPrefs; loadMedia re-reads the preference itself when
	 * choosing the layout.
	 */
	static int viewType = 2;

	/**
	 * Audio is sorted by DATE_ADDED and also carries ALBUM_ID. Images and videos are sorted by
	 * DATE_TAKEN.
	 */
	static String[] audioProjection = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.ALBUM_ID };
	static String[] imageProjection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN };
	static String[] videoProjection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN };

	public static RecyclerView recyclerView;

	static {
		// The no-argument Handler binds to the Looper of the thread that first initializes this
		// class.
		refreshHandler = new AllMediaRefreshHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_allaudiovideonew, container, false);

		super.onCreate(savedInstanceState);

		settings = AppPrefs.getInstance(getActivity());
		finishButton = (RelativeLayout) view.findViewById(R.id.btnFinish);
		finishLayout = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		finishText = (TextView) view.findViewById(R.id.textFinish);
		emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);
		// Reading the preference here keeps the static viewType current each time the tab is
		// created.
		viewType = settings.getViewType();

		recyclerView = (RecyclerView) view.findViewById(R.id.gridview12);
		loadMedia();
		return view;
	}

	/**
	 * Items are grouped by type in query order, and each group is sorted newest first by its own
	 * date column. A list of 3 videos, 2 audio files and 1 image appears as V V V A A I, with no
	 * interleaving by date.
	 */
	public static void loadMedia() {
		ArrayList<OutputItem> listOfAllVideos = new ArrayList<OutputItem>();
		try {
			// Because rootDir is a substring of every tool folder, "%VideoEditors%" matches the
			// output of every tab. Zero-size rows are excluded.
			Cursor cursor = new CursorLoader(Micromp_ActivityOutputGallery.instance, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?", new String[] { "%" + EditorTabs.rootDir + "%", "0" }, MediaStore.Video.Media.DATE_TAKEN + " DESC").loadInBackground();
			if (cursor != null && cursor.getCount() > 0) {
				for (int index = 0; index < cursor.getCount(); index++) {
					cursor.moveToPosition(index);

					String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)).toString();
					// Video rows are tagged "V" and, unlike audio rows, carry no album id.
					listOfAllVideos.add(new OutputItem(data, "V", false));
				}
			}

			try {
				if (null != cursor) {
					cursor.close();
				}

			} catch (Exception e) {

			}
		} catch (Exception e) {
			// If the video query fails, the method returns before the views are touched, so the
			// previous contents stay on screen.
			e.printStackTrace();
			return;
		}

		try {
			// This runs the same path and size filter against the audio table.
			CursorLoader query = new CursorLoader(Micromp_ActivityOutputGallery.instance, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection, MediaStore.Audio.Media.DATA + " like ? AND " + MediaStore.Audio.Media.SIZE + " > ?", new String[] { "%" + EditorTabs.rootDir + "%", "0" }, MediaStore.Audio.Media.DATE_ADDED + " DESC");

			Cursor cursor = query.loadInBackground();
			if (cursor != null && cursor.getCount() > 0) {
				for (int ij = 0; ij < cursor.getCount(); ij++) {
					cursor.moveToPosition(ij);
					String data = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)).toString();
					int albumArtIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					// The ALBUM_ID value is stored with each audio item; it is read by column
					// index, so it depends on ALBUM_ID being in audioProjection.
					listOfAllVideos.add(new OutputItem(data, "A", false, cursor.getLong(albumArtIndex)));

				}
			}
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}

			// The image query runs even when the audio query returned nothing, so the list can
			// hold only images.
			CursorLoader query1 = new CursorLoader(Micromp_ActivityOutputGallery.instance, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, MediaStore.Images.Media.DATA + " like ? AND " + MediaStore.Images.Media.SIZE + " > ?", new String[] { "%" + EditorTabs.rootDir + "%", "0" }, MediaStore.Images.Media.DATE_TAKEN + " DESC");

			Cursor cursor1 = query1.loadInBackground();
			if (cursor1 != null && cursor1.getCount() > 0) {
				for (int pl = 0; pl < cursor1.getCount(); pl++) {
					cursor1.moveToPosition(pl);
					String data = cursor1.getString(cursor1.getColumnIndex(MediaStore.Files.FileColumns.DATA)).toString();
					// Image rows are tagged "I" and are added last.
					listOfAllVideos.add(new OutputItem(data, "I", false));

				}
			}
			try {
				if (null != cursor1) {
					cursor1.close();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The empty view appears only when all three queries together produced nothing.
			if (listOfAllVideos.size() > 0) {
				recyclerView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				// View type 1 gives a single-column list; otherwise the gallery activity's column
				// count sets both the grid span and the adapter's column argument.
				if (AppPrefs.getInstance(Micromp_ActivityOutputGallery.instance).getViewType() == 1) {
					recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, 1));
					recyclerView.setHasFixedSize(true);

					Log.e("FragmentAll", "fragmentAudio  addd ");
					adapter = new AllOutputAdapter(Micromp_ActivityOutputGallery.instance, 0, listOfAllVideos, false, Micromp_ActivityOutputGallery.instance, 1);
					recyclerView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				} else {
					recyclerView.setLayoutManager(new GridLayoutManager(Micromp_ActivityOutputGallery.instance, Micromp_ActivityOutputGallery.columnCount));
					recyclerView.setHasFixedSize(true);
					Log.e("FragmentAll", "fragmentAudio  addd  ");
					adapter = new AllOutputAdapter(Micromp_ActivityOutputGallery.instance, 0, listOfAllVideos, false, Micromp_ActivityOutputGallery.instance, Micromp_ActivityOutputGallery.columnCount);
					recyclerView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

				}
			} else {
				// Hiding the RecyclerView stops a stale adapter from showing behind the empty
				// view.
				recyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			// A failure in the audio or image stage leaves the views unchanged, including any
			// videos already collected.
			e.printStackTrace();
		}

	}

	/**
	 * Every message, whatever its content, rebuilds the whole combined list.
	 */
	static class AllMediaRefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			loadMedia();
		}
	}

	/**
	 * Closes the hosting activity; the View argument fits an XML onClick handler.
	 */
	public void actFinish(View view) {
		getActivity().finish();
	}

}
