/*
 * Checks, under Robolectric, the over-flip effects and the page-view recycler that FlipView draws
 * on. The rubber band is expected to damp and cap a position past a bound. The glow is expected to
 * pin the page at the bound while counting the over-flip. The recycler is expected to hand out
 * scrap by position first, then by view type, and each over-flipper's total is expected back at
 * zero after overFlipEnded.
 */
package se.emilsjolander.flipview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlipPartsTest {

    @Test
    public void rubberBandSpringsBeyondTheBoundsUpToSeventyAndResets() {
        RubberBandOverFlipper rubber = new RubberBandOverFlipper();
        float shown = rubber.calculate(1010, 0, 1000);
        // An overshoot of 10 pixels past 1000 is expected to show as 10^0.85, about 7.08, past the
        // bound.
        assertEquals(1000 + (float) Math.pow(10, .85f), shown, 0.001f);
        // Damping alone would turn an overshoot of 4000 into about 1150, so the expected 1070
        // marks a cap of 70.
        assertEquals(1070, rubber.calculate(5000, 0, 1000), 0.001f);
        rubber.overFlipEnded();
        assertEquals(0, rubber.getTotalOverFlip(), 0);
        assertEquals(-70, rubber.calculate(-5000, 0, 1000), 0.001f);
        assertFalse(rubber.draw(new Canvas()));
    }

    @Test
    public void glowKeepsThePageAtTheBoundAndCountsTheOverFlipUntilReleased() {
        FlipView flipView = new FlipView(RuntimeEnvironment.getApplication(), null);
        flipView.layout(0, 0, 200, 400);
        GlowOverFlipper glow = new GlowOverFlipper(flipView);
        assertEquals(1000, glow.calculate(1040, 0, 1000), 0);
        assertEquals(0, glow.calculate(-30, 0, 1000), 0);
        // The 10 matches 40 over the top plus 30 under the bottom, counted as negative.
        assertEquals(10, glow.getTotalOverFlip(), 0.001f);
        glow.overFlipEnded();
        assertEquals(0, glow.getTotalOverFlip(), 0);
    }

    @Test
    public void recyclerPrefersTheSamePositionThenTheLastScrapOfTheType() {
        ViewRecycler recycler = new ViewRecycler();
        try {
            recycler.setViewTypeCount(0);
            throw new AssertionError("a count below 1 is refused");
        } catch (IllegalArgumentException expected) {
        }
        recycler.setViewTypeCount(2);
        View first = new View(RuntimeEnvironment.getApplication()), second = new View(RuntimeEnvironment.getApplication());
        recycler.addScrap(first, 3, 1);
        recycler.addScrap(second, 5, 1);
        assertSame(first, recycler.getScrapView(3, 1).view);
        // Position 9 has no scrap of its own, so the last type-1 scrap is expected, with inScrap
        // false.
        ViewRecycler.ScrapView other = recycler.getScrapView(9, 1);
        assertSame(second, other.view);
        assertFalse(other.inScrap);
        assertNull(recycler.getScrapView(9, 1));
        // Type 2 with a count of 2 is expected to give null rather than throw.
        assertNull(recycler.getScrapView(0, 2));

        recycler.addScrap(first, 1, 0);
        recycler.setViewTypeCount(2);
        assertSame(first, recycler.getScrapView(1, 0).view);
    }
}
