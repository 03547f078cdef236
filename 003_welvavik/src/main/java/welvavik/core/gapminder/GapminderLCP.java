package welvavik.core.gapminder;

import java.util.ArrayList;
import java.util.List;

import welvavik.core.AreaLatLon;
import welvavik.core.writers.LcpFileWriter;
import welvavik.util.Util;

/**
 * Writes the control points of chosen Gapminder countries to ControlPointsGapminder.lcp, in the
 * layout LCPView writes for the IDH areas.
 */
public class GapminderLCP {

    private OverviewReader overview = new OverviewReader();
    private String[] selectedAreas = new String[0];

    /**
     * The names of the database's countries.
     */
    public String[] getAllAreas() {
        List<AreaLatLon> countries = overview.getCountries();
        String[] allAreas = new String[countries.size()];
        for (int i = 0; i < allAreas.length; i++) {
            allAreas[i] = countries.get(i).getName();
        }
        return allAreas;
    }

    public void setSelectedAreas(String[] selectedAreas) {
        this.selectedAreas = selectedAreas;
    }

    /**
     * Writes "C", the count and a line name;longitude;latitude, normalised by Util, a selected
     * country; a name that is no country of the database is left out. A write error reaches the
     * caller.
     */
    public void generateFile(String path) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String area : this.selectedAreas) {
            for (AreaLatLon country : overview.getCountries()) {
                if (area.compareTo(country.getName()) == 0) {
                    lines.add(country.getName() + ";" + Util.getNormalizedLongitude(country.getLongitude()) + ";" + Util.getNormalizedLatitude(country.getLatitude()));
                    break;
                }
            }
        }

        try (LcpFileWriter lfw = new LcpFileWriter(path + "ControlPointsGapminder.lcp")) {
            lfw.setValuesType("C");
            lfw.setQtdElements(lines.size());
            lfw.writeHeader();
            for (String line : lines) {
                lfw.writeLine(line);
            }
        }
    }
}
