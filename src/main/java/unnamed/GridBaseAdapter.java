package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the dynamic grid's adapters: one cell per item of the given list, which is read live, so
 * a reorder made in the list shows after notifyDataSetChanged.
 */
public abstract class GridBaseAdapter extends BaseAdapter {
	private final Context context;
	private final List<?> items;

	public GridBaseAdapter(Context context, List<?> items, int columnCount) {
		this.context = context;
		this.items = items;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
