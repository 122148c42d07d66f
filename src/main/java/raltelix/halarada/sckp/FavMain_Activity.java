/*
 * Shows a screen with a toolbar and two swipeable tabs, NEWS and VIDEOS, whose pages come from
 * TabsPagerAdapter. onCreate makes the toolbar the action bar and tints the status bar on newer
 * systems. It then sets the adapter on the pager and binds the tab strip to that pager, and the
 * home arrow goes back. The pager and tab strip are static, so they hold whatever the latest
 * onCreate assigned.
 */
package raltelix.halarada.sckp;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;

import com.astuetz.PagerSlidingTabStrip;

public class FavMain_Activity extends ActionBarActivity {


    public static ViewPager viewPager;
    static PagerSlidingTabStrip tabStrip;
    Toolbar toolbar;
    private String[] tabTitles;
    private int tabCount;

    /**
     * Lint's new-API warning is suppressed because the status bar color call below runs only
     * inside the Lollipop version check.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favmain_activity);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("My Favorites");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable d = getResources().getDrawable(R.drawable.back);
        getSupportActionBar().setHomeAsUpIndicator(d);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.m_color_primary_dark));
        }

        // The count and the title array are handed to the adapter together and must agree: two
        // titles for two pages.
        this.tabCount=2;
        this.tabTitles=  new String[]{"NEWS", "VIDEOS"};
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        viewPager.setAdapter(new TabsPagerAdapter(FavMain_Activity.this,getSupportFragmentManager(),this.tabTitles,this.tabCount));

        // Converts 14 dp to pixels for the current screen; at a density of 2.0 this gives 28 px.
        final int tabTextSize = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources()
                        .getDisplayMetrics());

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setAllCaps(true);
        tabStrip.setUnderlineHeight(5);

        tabStrip.setIndicatorColor(this.getResources().getColor(R.color.main_color_500));

        tabStrip.setShouldExpand(true);
        tabStrip.setTextSize(tabTextSize);

        // Bound last, after the adapter is set, because the strip builds its tabs from the pager's
        // adapter.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow arrives as the home item and behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
