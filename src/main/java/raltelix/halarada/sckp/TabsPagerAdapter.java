package raltelix.halarada.sckp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

/**
 * Position 0 gives the favorite news tab and position 1 the favorite videos tab. Any other position returns
 * null, and titles must hold at least count entries.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
	CharSequence titles[];
	int count;
	private Context context;

	public TabsPagerAdapter(Context context, FragmentManager fm,
			CharSequence titles[], int tabCount) {
		super(fm);
		this.context = context;
		this.titles = titles;
		this.count = tabCount;
	}

	// Returns the fragment for the given tab position
	@Override
	public Fragment getItem(int position) {
		context.getSharedPreferences("url", Context.MODE_PRIVATE).edit();
		switch (position) {
	
		case 0:
			try {
				return new FavoriteNewsFragment();
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}

			break;
		case 1:
			try {
				return new FavoriteVideosFragment();
			} catch (Exception e) {
				Log.e("Error", e.toString());
			}
			break;	
				
		default:
			break;
		}
		return null;
	}

	// Number of tabs
	@Override
	public int getCount() {
		return count;
	}

	// Title of the tab at the given position
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];

	}
}
