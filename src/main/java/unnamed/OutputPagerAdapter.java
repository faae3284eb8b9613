/*
 * Supplies a pager with a page count fixed at construction, building each page's fragment from its
 * index through EditorTabs.createTabFragment.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class OutputPagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;

    public OutputPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        pageCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        return EditorTabs.createTabFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based, so position 0 is "OBJECT 1".
        return "OBJECT " + (position + 1);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: every page counts as changed and is recreated
        return -2;
    }
}
