/*
 * Writes per-year .data files and a legend file from Gapminder indicators, and relies on call
 * order. setXMLGapminder loads each indicator's observations and narrows the common year range.
 * setYears and setAreaCategorization choose what to write, and generateFiles and generateLegFile
 * write it. Observations are kept per indicator id and searched linearly for each area. The
 * categorization starts as "None", which turns classification off.
 */
package welvavik.core.gapminder;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welvavik.core.AreaLatLon;
import welvavik.core.gapminderNew.AreaGroup;
import welvavik.core.gapminderNew.IndicatorReader;
import welvavik.core.gapminderNew.Observation;
import welvavik.core.writers.DataFileWriter;

/**
 * Writes one .data file a chosen year from the Gapminder database, with the countries that have a
 * value of every chosen indicator that year, and the .leg of the chosen area categorization.
 */
public class XMLGapminder {

    private List<AreaLatLon> countries = new ArrayList<>();
    private List<Indicator> indicators = new ArrayList<>();
    private Map<String, List<Observation>> observations = new HashMap<>(); //Observacoes por id de indicador
    private int minYear = 0;
    private int maxYear = 0;
    private List<Integer> years = new ArrayList<>();
    private AreaCategorization areaCategorization = new AreaCategorization("None");

    /**
     * Reads the data of the indicators. The years run from the latest first year to the earliest
     * last year of the indicators.
     */
    public void setXMLGapminder(List<AreaLatLon> countries, List<Indicator> indicators) {
        this.countries = new ArrayList<>(countries);
        this.indicators = new ArrayList<>(indicators);
        this.observations.clear();

        IndicatorReader ir = IndicatorReader.getInstance();
        // The shared reader receives the database's area categorizations before any indicator is
        // loaded.
        ir.setAreaCategorizations(welvavik.core.gapminderNew.OverviewReader.getInstance().getAreaCategorization());
        for (int i = 0; i < this.indicators.size(); i++) {
            // ir is one shared instance, so it is cleared before each indicator's data is loaded
            // into it.
            ir.clear();
            ir.loadData(this.indicators.get(i).getId());
            this.observations.put(this.indicators.get(i).getId(), ir.getObservations());
            // Times are parsed as integers, so a non-numeric first or last time throws
            // NumberFormatException.
            int first = Integer.parseInt(ir.getFirstTime());
            int last = Integer.parseInt(ir.getLastTime());
            // Intersects the ranges: the first indicator seeds them, and later ones raise minYear
            // and lower maxYear. For example, 1960–2010 and 1980–2015 give 1980–2010, while
            // disjoint ranges leave minYear above maxYear. With no indicators the fields keep
            // their earlier values.
            if (i == 0) {
                this.minYear = first;
                this.maxYear = last;
            } else {
                this.minYear = Math.max(this.minYear, first);
                this.maxYear = Math.min(this.maxYear, last);
            }
        }
    }

    public int getMinYear() {
        return minYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public void setYears(List<Integer> years) {
        this.years = years;
    }

    public void setAreaCategorization(AreaCategorization areaCategorization) {
        this.areaCategorization = areaCategorization;
    }

    private boolean isClassified() {
        return this.areaCategorization.getId().compareTo("None") != 0;
    }

    /**
     * Uses the first observation whose area id matches. An area without one yields "NV", the same
     * marker generateFiles treats as a missing value.
     */
    private String getValue(String indicatorId, String areaId, int year) {
        for (Observation ob : this.observations.get(indicatorId)) {
            if (ob.getAreaId().compareTo(areaId) == 0) {
                return ob.getValue4Year(year);
            }
        }
        return "NV";
    }

    /**
     * Writes &lt;categorization id&gt;.leg: the id, then one line name;position a group. A write
     * error reaches the caller.
     */
    public void generateLegFile(String path) throws IOException {
        // The file is named after the categorization id, so the default categorization writes
        // None.leg holding only its id line.
        try (FileWriter fileWriter = new FileWriter(path + this.areaCategorization.getId() + ".leg");
             PrintWriter writer = new PrintWriter(fileWriter, true)) {
            List<AreaGroup> groups = this.areaCategorization.getGroups();

            writer.println(this.areaCategorization.getId());
            for (AreaGroup ag : groups) {
                // indexOf gives each group's position, the same number getClassValue writes as the
                // class in the data files; the name comes from the singleton's area lookup.
                writer.println(welvavik.core.gapminderNew.OverviewReader.getInstance().getAreaName(ag.getGroupId()) + ";" + groups.indexOf(ag));
            }
        }
    }

    /**
     * Writes &lt;year&gt;.data for each chosen year, a line name;v1;...;vn[;class] a country. A
     * write error stops the run and reaches the caller.
     */
    public void generateFiles(String path) throws Exception {
        // The header names follow indicator order, which is also the order of the values in each
        // line.
        List<String> dimNames = new ArrayList<>();
        for (Indicator indicator : this.indicators) {
            dimNames.add(indicator.getDisplayName());
        }

        for (Integer year : this.years) {
            List<String> lines = new ArrayList<>();
            for (AreaLatLon country : this.countries) {
                String line = country.getName();
                for (Indicator indicator : this.indicators) {
                    String value = getValue(indicator.getId(), country.getId(), year);
                    // A country lacking any chosen indicator that year, as null or "NV", is
                    // dropped from that year's file, so every written line holds exactly dim
                    // values.
                    if (value == null || value.compareTo("NV") == 0) {
                        line = null;
                        break;
                    }
                    line += ";" + value;
                }
                if (line != null) {
                    // The class is the group's position as a float string, for example "2.0", and
                    // "0.0" for a country in no group.
                    lines.add(isClassified() ? line + ";" + this.areaCategorization.getClassValue(country.getId()) : line);
                }
            }

            // Lines are collected before the writer opens, so the header count equals
            // lines.size(). An exception in a later year leaves the earlier years' files already
            // written.
            try (DataFileWriter dfw = new DataFileWriter(path + year + ".data")) {
                dfw.setIsSparce(false);
                dfw.setIsClassifed(isClassified());
                dfw.setQtdElements(lines.size());
                dfw.setDim(this.indicators.size());
                dfw.setDimNames(String.join(";", dimNames));
                dfw.writeHeader();
                for (String line : lines) {
                    dfw.writeLine(line);
                }
            }
        }
    }
}
