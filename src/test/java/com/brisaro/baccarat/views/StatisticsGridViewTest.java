/*
 * Tests how StatisticsGridView lays out results, one letter per round, on its bead plate, big road
 * and big eye boy road. Each list of markers is turned into "row,column" strings so that whole
 * layouts compare as lists. The view is built on the application context and never drawn.
 */
package com.brisaro.baccarat.views;

import static org.junit.Assert.assertEquals;

import com.brisaro.baccarat.views.StatisticsGridView.EstatisticsCircleType;
import com.brisaro.baccarat.views.StatisticsGridView.MyRects;
import com.brisaro.baccarat.views.StatisticsGridView.STATISTICS_TYPE;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsGridViewTest {

    private final StatisticsGridView grid = new StatisticsGridView(RuntimeEnvironment.getApplication());

    /** Each marker as "row,column". */
    private static List<String> cells(List<MyRects> markers) {
        List<String> cells = new ArrayList<>();
        for (MyRects marker : markers) {
            cells.add(marker.getRow() + "," + marker.getColumn());
        }
        return cells;
    }

    @Test
    public void theBeadPlateFillsColumnsOfSix() {
        // Seven results fill rows 0 to 5 of column 0, then wrap to row 0 of column 1; the third
        // result, a T, is the green marker.
        List<MyRects> beads = grid.buildBreadPlateRects("PBTPBPB");
        assertEquals(List.of("0,0", "1,0", "2,0", "3,0", "4,0", "5,0", "0,1"), cells(beads));
        assertEquals(EstatisticsCircleType.FilledCirceGreen, beads.get(2).getCircleType());
    }

    @Test
    public void theBigRoadCountsTiesOnTheMarkerBeforeAndStartsAColumnForEachRun() {
        // The leading T has no marker before it and adds none. B,B fill column 0; P starts column
        // 1 and takes the following T as its tie count; the last P goes below it.
        List<MyRects> road = grid.buildBigRoadRects("TBBPTP");
        assertEquals(List.of("0,0", "1,0", "0,1", "1,1"), cells(road));
        assertEquals(1, road.get(2).getTieCount());
        assertEquals(EstatisticsCircleType.StrokedCirceBlue, road.get(2).getCircleType());
    }

    @Test
    public void aLongRunTurnsRightAlongTheBottomAndAboveATakenCell() {
        // Eight Bs fill column 0, then turn right along row 5. The Ps start column 1, but row 5
        // there is taken, so from row 4 they turn right to column 4.
        List<MyRects> road = grid.buildBigRoadRects("BBBBBBBBPPPPPPPP");
        assertEquals(List.of("0,0", "1,0", "2,0", "3,0", "4,0", "5,0", "5,1", "5,2",
                "0,1", "1,1", "2,1", "3,1", "4,1", "4,2", "4,3", "4,4"), cells(road));
    }

    @Test
    public void theBigEyeBoyComparesColumnsOfTheBigRoad() {
        // From "BBPPBP" the big eye boy road gets three markers: red, then one below it, then blue
        // in the next column.
        List<MyRects> road = grid.buildDerivedRects(STATISTICS_TYPE.BIGEYEBOY, "BBPPBP");
        assertEquals(List.of("0,0", "1,0", "0,1"), cells(road));
        assertEquals(EstatisticsCircleType.StrokedCirceRed, road.get(0).getCircleType());
        assertEquals(EstatisticsCircleType.StrokedCirceBlue, road.get(2).getCircleType());
    }
}
