/*
 * Checks the Gapminder decoding and reading path: the run-length value format and year lookup, how
 * DataMatrix fills gaps and scores areas, and IndicatorReader on the gdp resource with and without
 * the group filter.
 */
package welvavik.core.gapminderNew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import welvavik.util.Util;

public class GapminderDataTest {

    @Test
    public void observationsDecodeGapsAndRepeatsByYear() {
        // ",," is one missing value, "nK" repeats the last value K times, and the end is padded.
        assertEquals(List.of("5.0", "NV", "7.0", "7.0", "7.0", "NV", "NV"), Util.getObservations("2000", "2006", "5.0,,7.0,n2"));
        // n1 repeats the last value even when it is missing, so the gap after 5.0 becomes two NV,
        // and one more NV pads to 2003.
        assertEquals(List.of("5.0", "NV", "NV", "NV"), Util.getObservations("2000", "2003", "5.0,,n1"));
        // No padding is needed: 5, one repeat of 5, then 0 fill 2000 to 2002.
        assertEquals(List.of("5", "5", "0"), Util.getObservations("2000", "2002", "5,n1,0"));
        Observation ob = new Observation("c01", 2002, Util.getObservations("2002", "2004", "1.5,,2.5"));
        // The observation starts at 2002 with three values, so 2001 (index -1) and 2005 (index 3)
        // fall outside and read NV.
        assertEquals("NV|1.5|NV|2.5|NV", ob.getValue4Year(2001) + "|" + ob.getValue4Year(2002) + "|"
                + ob.getValue4Year(2003) + "|" + ob.getValue4Year(2004) + "|" + ob.getValue4Year(2005));
    }

    @Test
    public void matrixFillsWithTheMeanAndValidatesOnObservedValues() {
        DataMatrix dm = new DataMatrix(2001);
        dm.insert("a", "X", "1.0");
        dm.insert("a", "Y", "NV");
        dm.insert("a", "Z", "3.0");
        dm.insert("b", "X", "10.0");
        dm.insert("b", "Z", "NV");
        // Gaps take the mean of the dimension's observed values: a has 1.0 and 3.0, so Y gets 2.0;
        // b has only 10.0, which fills both Z's NV and the never-inserted Y.
        dm.autoFillMatrix();
        assertEquals("1.0;10.0|2.0;10.0|3.0;10.0", dm.getLine("X") + "|" + dm.getLine("Y") + "|" + dm.getLine("Z"));
        // The score is the share of dimensions observed before filling: X 2 of 2, Y 0, Z 1 of 2,
        // and the unknown W 0.0.
        assertEquals("1.0 0.0 0.5 0.0", dm.validateArea("X") + " " + dm.validateArea("Y") + " "
                + dm.validateArea("Z") + " " + dm.validateArea("W"));
        dm.removeArea("Y");
        assertEquals("[X, Z] 2 a;b 2001", dm.getAreas() + " " + dm.getQtdLines() + " " + dm.getDimNames() + " " + dm.getYear());
    }

    @Test
    public void readerLeavesOutGroupsAndKeepsEarlierObservations() {
        IndicatorReader ir = IndicatorReader.getInstance();
        ir.setAreaCategorizations(new ArrayList<>());
        ir.clear();
        ir.loadData("gdp");
        // Keeps this list object; clear below assigns a new list, so this one must stay at 68.
        List<Observation> withGroups = ir.getObservations();
        assertEquals(68, withGroups.size());

        ir.setAreaCategorizations(OverviewReader.getInstance().getAreaCategorization());
        ir.clear();
        ir.loadData("gdp");
        assertEquals(68, withGroups.size());
        // Eight rows are dropped, and none of the remaining rows has an id starting with g.
        assertEquals(60, ir.getObservations().size());
        assertTrue(ir.getObservations().stream().noneMatch(o -> o.getAreaId().startsWith("g")));
        assertEquals("2000 2010 log", ir.getFirstTime() + " " + ir.getLastTime() + " " + ir.getScale());
        // min is recomputed over every year from 2000 to 2010 and must equal the reader's running
        // minimum.
        float min = Float.MAX_VALUE;
        for (Observation o : ir.getObservations()) {
            for (int y = 2000; y <= 2010; y++) {
                if (!o.getValue4Year(y).equals("NV")) {
                    min = Math.min(min, Float.parseFloat(o.getValue4Year(y)));
                }
            }
        }
        assertEquals(min, ir.getMin());
        assertTrue(ir.getMax() > 15000);
    }
}
