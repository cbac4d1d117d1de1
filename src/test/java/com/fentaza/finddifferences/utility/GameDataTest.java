/*
 * Parses the stage list from the XML asset named by R.string.imageLocation and checks that it has
 * two stages, that point ids follow their list order and that each point lies inside its stage's
 * first picture. It also checks that a touch matches a point only within that point's radius and
 * that an already detected point is skipped unless the third argument is true.
 */
package com.fentaza.finddifferences.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/** The shipped stages and the rule that decides which touch finds which difference. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Test
    public void shippedStagesHaveTheirPicturesAndPointsInside() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DifferencesXMLHandler handler = new DifferencesXMLHandler();
        // The stream is closed by try-with-resources once parsing ends.
        try (InputStream xml = context.getAssets().open(context.getString(R.string.imageLocation))) {
            SAXParserFactory.newInstance().newSAXParser().parse(xml, handler);
        }
        ArrayList<DifferencesInfo> stages = handler.getDiffList();
        assertEquals(2, stages.size());
        assertEquals("images/1b.png", stages.get(0).getImageLocation2());
        assertEquals(3, stages.get(0).getPointsCount());
        for (DifferencesInfo stage : stages) {
            Bitmap picture = Common.loadImageFromAsset(context, stage.getImageLocation1());
            for (int id = 0; id < stage.getPointsCount(); id++) {
                DifferencePoint point = stage.getPoint(id);
                assertEquals(id, point.getId());
                // Strict less-than, so a point on the far edge would fail; only the first
                // picture's size is checked.
                assertTrue(point.getPosX() < picture.getWidth() && point.getPosY() < picture.getHeight());
            }
        }
        // A missing asset yields null rather than an exception.
        assertNull(Common.loadImageFromAsset(context, "images/none.png"));
    }

    @Test
    public void touchFindsThePointWhoseCircleHoldsIt() {
        DifferencesInfo stage = new DifferencesInfo("a.png", "b.png");
        stage.addPoint(50, 50, 10);
        stage.addPoint(100, 50, 10);
        // Distance from (50,50) is sqrt(6²+8²) = 10, exactly the radius, so the boundary counts as
        // a hit.
        assertSame(stage.getPoint(0), stage.isPointInRadius(56, 58, false));
        // This is 10 from point 1 but 60 from point 0.
        assertSame(stage.getPoint(1), stage.isPointInRadius(110, 50, false));
        // sqrt(7²+8²) ≈ 10.63 exceeds 10, so nothing matches.
        assertNull(stage.isPointInRadius(57, 58, false));
        stage.getPoint(0).setDetected(true);
        assertNull(stage.isPointInRadius(50, 50, false));
        assertSame(stage.getPoint(0), stage.isPointInRadius(50, 50, true));
    }
}
