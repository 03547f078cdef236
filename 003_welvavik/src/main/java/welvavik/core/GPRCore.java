package welvavik.core;

import java.util.ArrayList;
import java.util.List;

import welvavik.core.gapminderNew.OverviewReader;
import welvavik.core.writers.GprFileWriter;
import welvavik.util.Util;

/**
 * Writes the geographic points of chosen Gapminder countries to GapminderAreas.gpr, classified or
 * not.
 */
public class GPRCore {

    private OverviewReader ovr = OverviewReader.getInstance();
    private String[] selectedAreas = new String[0];

    /**
     * The names of the database's countries.
     */
    public String[] getAllAreas() {
        List<AreaLatLon> countries = ovr.getCountries();
        String[] allAreas = new String[countries.size()];
        for (int i = 0; i < allAreas.length; i++) {
            allAreas[i] = countries.get(i).getName();
        }
        return allAreas;
    }

    public void setSelectedAreas(String[] selectedAreas) {
        this.selectedAreas = selectedAreas;
    }

    public void generateFile(String path) throws Exception {
        generate(path, false);
    }

    /**
     * Each line ends with the position of the country's group in the database's first area
     * categorization.
     */
    public void generateClassifiedFile(String path) throws Exception {
        generate(path, true);
    }

    /**
     * Writes a line name;longitude;latitude[;class], normalised by Util, a selected country; a
     * name that is no country of the database is left out. A write error reaches the caller.
     */
    private void generate(String path, boolean classified) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String area : this.selectedAreas) {
            for (AreaLatLon country : ovr.getCountries()) {
                if (area.compareTo(country.getName()) == 0) {
                    String line = country.getName() + ";" + Util.getNormalizedLongitude(country.getLongitude()) + ";" + Util.getNormalizedLatitude(country.getLatitude());
                    if (classified) {
                        line += ";" + ovr.getAreaCategorization().get(0).getClassValue(country.getId());
                    }
                    lines.add(line);
                    break;
                }
            }
        }

        try (GprFileWriter gfw = new GprFileWriter(path + "GapminderAreas.gpr")) {
            gfw.setIsClassified(classified);
            gfw.setQtdElements(lines.size());
            gfw.writeHeader();
            for (String line : lines) {
                gfw.writeLine(line);
            }
        }
    }
}
