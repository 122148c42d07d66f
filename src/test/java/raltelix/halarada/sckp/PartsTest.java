/*
 * Checks small building blocks one at a time under Robolectric: progress arithmetic, the URL fetch
 * helper, a layout that draws a foreground, the animated expandable list's adapter check, image
 * views sized from their width and the text views that load font assets. Each test builds its
 * subject directly on the shared application context, with no screen started. The static helpers
 * drive a view through the framework pass it needs before the result is read back: layout and draw
 * for the foreground, measure for the image views.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.support.design.internal.ForegroundLinearLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.GallerySquareImageView;
import util.NetworkUtils;
import util.SquareImageView;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void progressConversions() {
        ProgressUtils utils = new ProgressUtils();
        assertEquals(1000, utils.scaleByPercent(50, 2500));
        assertEquals(15000, utils.scaleByPercent(50, 30000));
        // percentOf returns a whole number: 45500 of 180000 is about 25.3 percent, and the
        // expected value is 25.
        assertEquals(25, utils.percentOf(45500, 180000));
        assertEquals(0, utils.percentOf(500, 900));
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s. Hours and minutes are printed without
        // padding and seconds with two digits. 59999 ms is just short of a minute, and the
        // leftover milliseconds are dropped, so the result is 0:59 rather than 1:00.
        assertEquals("1:2:05", utils.formatDuration(3725000));
        assertEquals("0:59", utils.formatDuration(59999));
    }

    @Test
    public void fetchUrlContentGivesTheBodyOnlyFor200() {
        // Only a 200 response yields the body, checked here by a field it contains. A missing page
        // and a host that cannot be resolved both yield null rather than an exception.
        assertTrue(NetworkUtils.fetchUrlContent("http://news.example/api/category?category_id=api.php?news&cat_id=1&page=1")
                .contains("\"num\": \"7\""));
        assertNull(NetworkUtils.fetchUrlContent("http://news.example/no-such-page"));
        assertNull(NetworkUtils.fetchUrlContent("http://unknown-host.invalid/"));
    }

    /**
     * Gives the view a 200 by 100 frame and draws it once, because the layout places its
     * foreground while drawing. Reading the bounds after layout alone would miss the gravity
     * placement.
     */
    static Rect foregroundBounds(ForegroundLinearLayout layout) {
        layout.layout(0, 0, 200, 100);
        layout.draw(new Canvas());
        return layout.getForeground().getBounds();
    }

    @Test
    public void foregroundIsPlacedByGravityInsideTheViewOrItsPadding() {
        ShapeDrawable square = new ShapeDrawable();
        square.setIntrinsicWidth(48);
        square.setIntrinsicHeight(48);
        ForegroundLinearLayout layout = new ForegroundLinearLayout(context);
        layout.setForeground(square);
        layout.setForegroundGravity(Gravity.CENTER);
        // A 48 pixel square centred in 200 by 100 starts at x = (200 - 48) / 2 = 76 and y = (100 -
        // 48) / 2 = 26.
        assertEquals(new Rect(76, 26, 124, 74), foregroundBounds(layout));

        layout.setForegroundGravity(Gravity.CENTER_VERTICAL);
        // A vertical-only gravity comes back with START added, so the setter fills in a horizontal
        // default.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, layout.getForegroundGravity());

        // Built from an attribute set so that the constructor's attribute reading is covered too,
        // with bottom|right gravity.
        ForegroundLinearLayout padded = new ForegroundLinearLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.foregroundInsidePadding, "false").addAttribute(android.R.attr.foregroundGravity, "bottom|right")
                .build());
        padded.setForeground(square);
        padded.setPadding(10, 10, 10, 10);
        // With 10 pixels of padding the square sits against the padded corner: right edge 200 - 10
        // = 190 and left 190 - 48 = 142, bottom 100 - 10 = 90 and top 90 - 48 = 42.
        assertEquals(new Rect(142, 42, 190, 90), foregroundBounds(padded));
    }

    @Test
    public void expandableListTakesOnlyAnimatedAdapters() {
        AnimatedExpandableListView list = new AnimatedExpandableListView(context);
        // An empty anonymous adapter is enough, because setAdapter only has to accept it without
        // throwing.
        list.setAdapter(new AnimatedExpandableListView.AnimatedExpandableListAdapter() {
            public int getGroupCount() { return 0; }
            public int getChildrenCount(int group) { return 0; }
            public Object getGroup(int group) { return null; }
            public Object getChild(int group, int child) { return null; }
            public long getGroupId(int group) { return group; }
            public long getChildId(int group, int child) { return child; }
            public boolean hasStableIds() { return true; }
            public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) { return view; }
            public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) { return view; }
            public boolean isChildSelectable(int group, int child) { return false; }
        });
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        try {
            list.setAdapter(new SimpleExpandableListAdapter(context, groups, 0, new String[0], new int[0],
                    new ArrayList<List<Map<String, String>>>(), 0, new String[0], new int[0]));
            // Thrown inside the try on purpose. An AssertionError is not a ClassCastException, so
            // it escapes the catch and fails the test if the plain adapter is accepted.
            throw new AssertionError("a plain adapter is refused");
        } catch (ClassCastException expected) {
            assertTrue(expected.getMessage().endsWith("must implement AnimatedExpandableListAdapter"));
        }
    }

    /**
     * The height spec is an exact 999, so any other measured height shows that the view replaced
     * it with one derived from the width.
     */
    static int heightForWidth(ImageView view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(999, View.MeasureSpec.EXACTLY));
        return view.getMeasuredHeight();
    }

    @Test
    public void squareImageViewsTakeTheirHeightFromTheirWidth() {
        // These pairs pin the exact height each view type derives from its width. Heights come out
        // below widths and differ between the two types, so a change in ratio or rounding fails
        // here.
        assertEquals(100, heightForWidth(new SquareImageView(context), 130));
        assertEquals(76, heightForWidth(new SquareImageView(context), 100));
        assertEquals(500, heightForWidth(new GallerySquareImageView(context), 700));
        assertEquals(71, heightForWidth(new GallerySquareImageView(context), 100));
    }

    static String font(TextView view) {
        // Robolectric records the asset path a typeface was loaded from as its family name, so
        // these assertions compare asset paths.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void customFontViewsTakeTheirFontAsset() {
        // These five views are all expected to load the same asset.
        TextView[] shruti = {new CustomFontsTextView(context), new CustomFontsTextViewBold(context), new CustomFontsTextViewDemi(context),
                new CustomFontsTextViewMedium(context), new CustomFontsButtonDemi(context)};
        for (TextView view : shruti) {
            assertEquals("fonts/shruti.ttf", font(view));
        }
        assertEquals("fonts/fontello.ttf", font(new FontelloTextView(context)));
        RobotoTextView roboto = new RobotoTextView(context);
        // Choosing typeface 3 is still expected to land on the same asset as the views above.
        roboto.setRobotoTypeface(3);
        assertEquals("fonts/shruti.ttf", font(roboto));
    }
}
