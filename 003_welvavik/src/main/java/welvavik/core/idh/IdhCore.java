/*
 * Reads one semicolon-separated CSV file per year from a directory, keeps only the areas present
 * in every year, and writes classified data files plus point files with coordinates for those
 * areas. The constructor loads area coordinates from the classpath resource "Idh.LatLon" into
 * allAreas and writes a legend file. generateDataFiles and generateGprIndicesFiles each list the
 * CSV files into inputFiles/outputFiles, parse them into yearsObservations and filter them through
 * validateAreas. Each year's observations are found by the position of its file name in inputFiles
 * or outputFiles. generateGprFiles reads those lists without filling them, so one of the other two
 * generate methods must run first.
 */
package welvavik.core.idh;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import welvavik.core.AreaLatLon;
import welvavik.core.writers.DataFileWriter;
import welvavik.core.writers.GprFileWriter;
import welvavik.util.Util;

public class IdhCore {

    private String inputDirectory;
    private List<String> outputFiles;
    private List<String> inputFiles;
    /**
     * One list per input file, in the same sorted order as inputFiles and outputFiles, so position
     * i of either list finds that year's observations.
     */
    private List<List<IdhData>> yearsObservations = new ArrayList<>();
    /**
     * Coordinates matched to observations by exact area name in getLatitude and getLongitude.
     */
    private List<AreaLatLon> allAreas = new ArrayList<>();

    public IdhCore(String inputDirectory) {
        this.inputDirectory = inputDirectory;
        getAreasLatLon();
        generateLegFile();
    }

    /**
     * Reads lines of the form name;latitude;longitude, sets each id to an empty string and ignores
     * any tokens after the third; an IOException is logged and keeps the areas read so far.
     */
    private void getAreasLatLon() {
        try {
            InputStreamReader fileReader = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("Idh.LatLon"));
            BufferedReader reader = new BufferedReader(fileReader);

            StringTokenizer lineIn = null;

            String aux = reader.readLine();

            // The loop stops at the first empty line as well as at end of stream, because a null
            // from readLine is turned into "" below.
            while (aux.length() > 0) {
                lineIn = new StringTokenizer(aux, ";");

                AreaLatLon aLL = new AreaLatLon();
                aLL.setId("");
                aux = lineIn.nextToken();
                aLL.setName(aux);

                aux = lineIn.nextToken();
                aLL.setLatitude(aux);

                aux = lineIn.nextToken();
                aLL.setLongitude(aux);

                allAreas.add(aLL);

                aux = reader.readLine();
                if (aux == null) {
                    aux = "";
                }
            }

            reader.close();
            fileReader.close();

        } catch (IOException ex) {
            Logger.getLogger(IdhCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Output file i gets the observations of input file i; each row is the observation's line plus
     * ";" and the class that Util.getIDHClass derives from its idh.
     */
    public void generateDataFiles() throws IOException {
        getFiles();

        for (String inputFileName : inputFiles) {
            yearsObservations.add(readDATAFile(inputFileName));
        }

        validateAreas();

        for (String outputFileName : outputFiles) {
            try (DataFileWriter dfw = new DataFileWriter(outputFileName)) {
                dfw.setIsSparce(false);
                dfw.setIsClassifed(true);
                dfw.setQtdElements(yearsObservations.get(outputFiles.indexOf(outputFileName)).size());
                // The dimension count comes from the first observation. An empty year throws here;
                // the catch below logs it, and the file is closed empty.
                dfw.setDim(yearsObservations.get(outputFiles.indexOf(outputFileName)).get(0).getValues().size());
                // The names are fixed text and do not follow the count given to setDim.
                dfw.setDimNames("Life expectancy;Adult literacy;GER;GDP per capita");

                dfw.writeHeader();
                for (IdhData idhData : yearsObservations.get(outputFiles.indexOf(outputFileName))) {
                    dfw.writeLine(idhData.getLine() + ";" + Util.getIDHClass(idhData.getIdh()));
                }
            } catch (IOException ex) {
                Logger.getLogger(IdhCore.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                Logger.getLogger(IdhCore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private List<String> getAreas(List<IdhData> idhDatas) {
        List<String> areas = new ArrayList<>();

        for (IdhData idhData : idhDatas) {
            areas.add(idhData.getArea());
        }

        return areas;
    }

    // Keeps only the areas that appear in every year's observations.
    private void validateAreas() {
        List<String> areas2remove = new ArrayList<>();
        List<String> validAreas = null;
        boolean remove = true;
        List<IdhData> auxList2Remove = new ArrayList<>();

        // The first year seeds validAreas and each later year removes the areas it lacks, so years
        // {A,B,C}, {A,C}, {C,A,D} leave {A,C}; D never enters because only the first year adds
        // areas.
        for (List<IdhData> idhDatas : yearsObservations) {
            if (validAreas == null) {
                validAreas = getAreas(idhDatas);
                continue;
            }

            for (String validArea : validAreas) {
                for (String area2compare : getAreas(idhDatas)) {
                    if (validArea.compareTo(area2compare) == 0) {
                        remove = false;
                        break;
                    }
                }

                // The flag is reset to true after a match so the next area again starts out as
                // missing.
                if (remove) {
                    if (areas2remove.indexOf(validArea) < 0) {
                        areas2remove.add(validArea);
                    }
                } else {
                    remove = true;
                }
            }

            // Removal waits until the loop over validAreas has finished, since removing inside
            // that loop would break its iterator.
            for (String area : areas2remove) {
                validAreas.remove(area);
            }
            areas2remove.clear();
        }

        // Second pass: drops from each year every observation whose area did not survive, so all
        // years end up with the same set of areas.
        for (List<IdhData> idhDatas : yearsObservations) {
            for (IdhData idhData : idhDatas) {
                remove = true;
                for (String area : validAreas) {
                    if (idhData.getArea().compareTo(area) == 0) {
                        remove = false;
                        break;
                    }
                }

                if (remove) {
                    auxList2Remove.add(idhData);
                }
            }

            for (IdhData id2remove : auxList2Remove) {
                idhDatas.remove(id2remove);
            }
            
            auxList2Remove.clear();
        }
    }

    /**
     * Returns the normalized latitude of the first entry whose name equals the area exactly, or an
     * empty string when no entry matches, which leaves that field empty in the point file.
     */
    private String getLatitude(String area) {
        for (AreaLatLon areaLatLon : allAreas) {
            if (areaLatLon.getName().compareTo(area) == 0) {
                return Util.getNormalizedLatitude(areaLatLon.getLatitude());
            }
        }
        return "";
    }

    private String getLongitude(String area) {
        for (AreaLatLon areaLatLon : allAreas) {
            if (areaLatLon.getName().compareTo(area) == 0) {
                return Util.getNormalizedLongitude(areaLatLon.getLongitude());
            }
        }
        return "";
    }

    /**
     * Writes IdhClass.leg into the input directory: a title line, then label;value pairs from 4.0
     * down to 1.0; the .leg extension keeps getFiles from picking it up as input.
     */
    private void generateLegFile() {
        try {
            String fileNameOut = inputDirectory + File.separatorChar + "IdhClass.leg";

            FileWriter fileWriter = new FileWriter(fileNameOut);
            PrintWriter writer = new PrintWriter(fileWriter, true);
            writer.println("Classificacao do IDH");
            writer.println("Muito alto;4.0");
            writer.println("Alto;3.0");
            writer.println("Medio;2.0");
            writer.println("Baixo;1.0");

            writer.close();
            fileWriter.close();

        } catch (IOException ex) {
            Logger.getLogger(IdhCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Uses inputFiles and yearsObservations as left by an earlier generate call; before one,
     * inputFiles is still null.
     */
    public void generateGprFiles() {
        String gprFileName = "";

        for (String year : inputFiles) {
            // Only the last extension is swapped, so "/d/v1.2/idh2000.csv" gives
            // "/d/v1.2/idh2000.gpr".
            gprFileName = year.substring(0, year.lastIndexOf('.'));
            gprFileName += ".gpr";
            GprFileWriter gfw;
            try {
                gfw = new GprFileWriter(gprFileName);
                gfw.setIsClassified(true);
                gfw.setQtdElements(yearsObservations.get(inputFiles.indexOf(year)).size());
                gfw.writeHeader();
                for (IdhData idhData : yearsObservations.get(inputFiles.indexOf(year))) {
                    // Rows are area;longitude;latitude;class, with longitude ahead of latitude.
                    gfw.writeLine(idhData.getArea()
                            + ";" + getLongitude(idhData.getArea())
                            + ";" + getLatitude(idhData.getArea())
                            + ";" + Util.getIDHClass(idhData.getIdh()));
                }
                gfw.closeFile();
            } catch (IOException ex) {
                Logger.getLogger(IdhCore.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                Logger.getLogger(IdhCore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    /**
     * Writes one point file per indicator and year, holding the indicator's raw value rather than
     * a class.
     */
    public void generateGprIndicesFiles() throws IOException {
        getFiles();

        for (String inputFileName : inputFiles) {
            yearsObservations.add(readDATAFile(inputFileName));
        }

        validateAreas();

        String gprFileName = "";

        for (int x = 0; x < 4; x++) {
            for (String year : inputFiles) {
                gprFileName = year.substring(0, year.lastIndexOf('.'));
                // Indicator x gets suffix "_0x", so idh2000.csv with x = 2 gives idh2000_02.gpr.
                gprFileName += "_0" + x + ".gpr";
                try (GprFileWriter gfw = new GprFileWriter(gprFileName)) {
                    gfw.setIsClassified(true);
                    gfw.setQtdElements(yearsObservations.get(inputFiles.indexOf(year)).size());
                    gfw.writeHeader();
                    for (IdhData idhData : yearsObservations.get(inputFiles.indexOf(year))) {
                        gfw.writeLine(idhData.getArea()
                                + ";" + getLongitude(idhData.getArea())
                                + ";" + getLatitude(idhData.getArea())
                                + ";" + idhData.getValues().get(x));
                    }
                } catch (IOException ex) {
                    Logger.getLogger(IdhCore.class.getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    Logger.getLogger(IdhCore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Lists the directory sorted by name and treats a name as input when the text after its last
     * dot is "csv" in any case.
     */
    private void getFiles() {
        List<String> inputFileNames = new ArrayList<>();
        List<String> outputFileNames = new ArrayList<>();

        File dir = new File(inputDirectory);
        String[] fileNames = dir.list();
        Arrays.sort(fileNames);
        String extension = null;
        String ouputFileName = "";

        for (int i = 0; i < dir.list().length; i++) {
            String file = dir.getAbsolutePath() + File.separator + fileNames[i];
            // The full path is split on dots and every token but the last is rejoined with dots,
            // so "/d/idh2000.CSV" is input and gets the output "/d/idh2000.data".
            StringTokenizer files = new StringTokenizer(file, ".");
            ouputFileName = "";
            if (files != null) {
                int tokenCount = files.countTokens();
                for (int j = 0; j < tokenCount - 1; j++) {
                    ouputFileName += files.nextToken() + ".";
                }
                extension = files.nextToken();

                if (extension.toLowerCase().compareTo("csv") == 0) {

                    inputFileNames.add(file);

                    ouputFileName += "data";

                    outputFileNames.add(ouputFileName);

                }
            }
        }

        inputFiles = inputFileNames;
        outputFiles = outputFileNames;
    }

    /**
     * Rows are area;idh;values..., with the values kept in file order; reading stops at the first
     * empty line or at end of file.
     */
    private List<IdhData> readDATAFile(String file) throws IOException {
        List<IdhData> year = new ArrayList<>();

        try (FileReader fileReader = new FileReader(file);
             BufferedReader reader = new BufferedReader(fileReader)) {

            String aux = reader.readLine();
            while (aux != null && aux.length() > 0) {
                IdhData dataFile = new IdhData();

                StringTokenizer lineIn = new StringTokenizer(aux, ";");
                // A line without an idh is no data row, so its area counts as missing in this year.
                if (lineIn.countTokens() < 2) {
                    aux = reader.readLine();
                    continue;
                }

                dataFile.setArea(lineIn.nextToken());
                dataFile.setIdh(lineIn.nextToken());

                List<String> values = new ArrayList<>();
                while (lineIn.hasMoreTokens()) {
                    values.add(lineIn.nextToken());
                }

                dataFile.setValues(values);

                year.add(dataFile);

                aux = reader.readLine();
                if (aux == null) {
                    aux = "";
                }
            }
        }

        return year;
    }

    public static void main(String[] args) throws IOException {
        IdhCore idhCore = new IdhCore("/media/Arquivos/someuser/Workspace/Mestrado/WelvaVik/Datasets/CaseStudies/IDH/Original");
        idhCore.generateGprIndicesFiles();
    }
}
