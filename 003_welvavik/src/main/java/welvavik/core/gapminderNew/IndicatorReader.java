/*
 * Keeps one shared reader whose fields hold the data of the indicator being read. The caller sets
 * the area categorizations, calls clear, then loadData, and reads the getters. loadData only
 * appends to the list and widens min and max, so skipping clear mixes two indicators. Each row
 * passes through OverviewReader.isGroup, Util.getObservations pads its values up to the header's
 * last year, and the numeric values update the limits.
 */
package welvavik.core.gapminderNew;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import welvavik.util.Util;

/**
 * Reads the data of one indicator from the resource gapminder/&lt;id&gt;.txt: a first line
 * firstYear;lastYear;scale, then one line areaId;firstObservedYear;values an area, the values in
 * the encoding Util.getObservations reads. Rows of the groups of the area categorizations are
 * left out.
 */
public class IndicatorReader {

    private static IndicatorReader instance = null;
    /**
     * Starts empty, so until setAreaCategorizations is called no row counts as a group; in the
     * test the unfiltered gdp read keeps 68 rows and the filtered one 60.
     */
    private List<AreaCategorization> areaCategorizations = new ArrayList<>();
    private String firstTime;
    private String lastTime;
    private String scale;
    private float min;
    private float max;
    private List<Observation> observations;

    private IndicatorReader() {
        clear();
    }

    public static synchronized IndicatorReader getInstance() {
        if (instance == null) {
            instance = new IndicatorReader();
        }
        return instance;
    }

    public void setAreaCategorizations(List<AreaCategorization> areaCategorizations) {
        this.areaCategorizations = areaCategorizations;
    }

    /**
     * Fresh objects are assigned, so the observations handed out earlier are kept.
     */
    public void clear() {
        this.firstTime = null;
        this.lastTime = null;
        this.scale = null;
        // Sentinels: the first number read replaces both. If no number is read, min stays above
        // max.
        this.min = Float.MAX_VALUE;
        this.max = -Float.MAX_VALUE;
        this.observations = new ArrayList<>();
    }

    public void loadData(String id) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                IndicatorReader.class.getResourceAsStream("/gapminder/" + id + ".txt"), StandardCharsets.UTF_8))) {
            String[] header = reader.readLine().split(";");
            this.firstTime = header[0];
            this.lastTime = header[1];
            this.scale = header[2];

            String line = reader.readLine();
            // Reading stops at the first empty line as well as at end of file, so rows after a
            // blank line are not read.
            while (line != null && line.length() > 0) {
                // With limit 3, everything after the second ';' stays together in fields[2].
                String[] fields = line.split(";", 3);
                if (!OverviewReader.isGroup(fields[0], this.areaCategorizations)) {
                    // The row's first observed year and the header's last year bound the list;
                    // e.g. first year 2000, last year 2006 and "5.0,,7.0,n2" give seven entries
                    // ending in NV, NV.
                    List<String> values = Util.getObservations(fields[1], this.lastTime, fields[2]);
                    for (String value : values) {
                        // Null entries and "NV" are skipped for the limits but still kept in the
                        // observation.
                        if (value != null && value.compareTo("NV") != 0) {
                            this.min = Math.min(this.min, Float.parseFloat(value));
                            this.max = Math.max(this.max, Float.parseFloat(value));
                        }
                    }
                    // A non-numeric first year throws NumberFormatException out of loadData, since
                    // only IOException is caught.
                    this.observations.add(new Observation(fields[0], Integer.parseInt(fields[1]), values));
                }
                line = reader.readLine();
            }
        } catch (IOException ex) {
            Logger.getLogger(IndicatorReader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public List<Observation> getObservations() {
        return observations;
    }

    public String getScale() {
        return scale;
    }
}
