package unnamed;

/**
 * Pager whose page count is fixed at construction. Each page comes from
 * EditorTabs.createTabFragment.
 */
public class OutputPagerAdapter extends el {

    int pageCount;

    public OutputPagerAdapter(eg fm, int count) {
        super(fm);
        pageCount = count;
    }

    @Override
    public eb a(int position) {
        return EditorTabs.createTabFragment(position);
    }

    @Override
    public CharSequence b(int position) {
        // Titles are 1-based: position 0 gives "OBJECT 1".
        return "OBJECT " + (position + 1);
    }

    @Override
    public int b() {
        return pageCount;
    }
    @Override
    public int a(Object object) {
        // POSITION_NONE: every page counts as changed and is recreated
        return -2;
    }
}
