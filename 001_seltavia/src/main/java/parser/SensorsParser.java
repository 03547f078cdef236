/*
 * Turns a directory of tab-separated measurement files into two semicolon-separated tables with
 * one row per file, then derives capacitance, resistance and dielectric-loss tables from them.
 * readFiles must run before generateFiles, because it fills the row lists, attribute names and
 * column count that generateFiles passes to DataFileWriter. generateFiles writes both tables into
 * the directory, named after the directory's last path segment. It then reads them back through
 * MatrixFactory so that Transformation can compute the three derived tables.
 */
package parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.AbstractMatrix;
import matrix.MatrixFactory;

import welvavik.core.writers.DataFileWriter;

import sensors.Transformation;

public class SensorsParser {

    private String path;
    private String projectionName;
    /**
     * After generateFiles runs, index 0 holds the table built from linesA and index 1 the table
     * built from linesB; generateCapResDiFiles depends on that order.
     */
    private List<String> outputFiles;
    private List<String> inputFiles;
    /**
     * One row per accepted input file: the file id, then the third column of each data row; linesB
     * holds the fourth column, in the same file order.
     */
    private List<String> linesA;
    private List<String> linesB;
    /**
     * Second-column values of the first accepted file, each followed by ';', e.g. "1000.5;2000;";
     * dimQtd counts them and becomes the column count of both tables.
     */
    private String attNames;
    private int dimQtd;

    public SensorsParser(String path) {
        outputFiles = new ArrayList<>();
        inputFiles = new ArrayList<>();
        linesA = new ArrayList<>();
        linesB = new ArrayList<>();
        attNames = "";
        dimQtd = 0;
        this.path = path;
    }

    /**
     * Compares only the text after the last dot, ignoring case, so "s1.DATA" matches; a name with
     * no dot compares its whole name and does not match.
     */
    private boolean isDataFile(String file) {

        StringTokenizer files = new StringTokenizer(file, ".");
        String extension = null;
        if (files != null) {
            while (files.hasMoreTokens()) {
                extension = files.nextToken();
            }
            if (extension.toLowerCase().compareTo("data") == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorting by name fixes the row order of the output; skipping ".data" entries keeps tables
     * written by earlier runs out of the input.
     */
    private void getInputFiles() {
        File dir = new File(path);
        String[] fileNames = dir.list();
        Arrays.sort(fileNames);
        for (int i = 0; i < dir.list().length; i++) {
            String file = dir.getAbsolutePath() + File.separator + fileNames[i];

            if (!isDataFile(file)) {
                inputFiles.add(file);
            }
        }
    }

    /**
     * Keeps the last path segment and cuts it at its first dot, so "/x/S1.run.txt" gives "S1".
     */
    private String getId(String fileName) {
        String id = null;
        StringTokenizer line = new StringTokenizer(fileName, File.separator);
        while (line.hasMoreTokens()) {
            id = line.nextToken();
        }
        line = new StringTokenizer(id, ".");
        id = line.nextToken();
        return id;
    }

    /**
     * Uses the last segment of the directory path, e.g. "/x/y/run1" gives "run1", as the base name
     * of every output file.
     */
    private void getProjectionName(){
        StringTokenizer line = new StringTokenizer(path, File.separator);
        String pName = null;
        while (line.hasMoreTokens()) {
            pName = line.nextToken();
        }
        projectionName = pName;
    }
    
    public void readFiles() throws IOException {
        getProjectionName();
        getInputFiles();
        boolean getAttNames = true;

        // Any IOException ends the loop and reaches the caller.
        for (String file : inputFiles) {
            // Each row begins with the file id, so one id column comes before the value columns.
            String lineA = getId(file) + ";";
            String lineB = getId(file) + ";";
            try (FileReader fileReader = new FileReader(file);
                 BufferedReader reader = new BufferedReader(fileReader)) {

                // skip everything up to and including the table header
                String aux = reader.readLine();
                // Each input must contain this exact tab-separated header, and every row after it
                // is read as data. A file without it, such as a hidden system file, is skipped.
                while (aux != null && aux.compareTo("\"Pt.\"	\"Frequency\"	\"Z\'\"	\"Z\'\'\"	\"Z\'\"	\"Z\'\'\"") != 0) {
                    aux = reader.readLine();
                }
                if (aux == null) {
                    // A skipped file adds no row and leaves getAttNames true, so attribute names
                    // come from the first file that has the header.
                    continue;
                }
                aux = reader.readLine();

                while (aux != null) {
                    // The first column is dropped, the second names the attribute, and the third
                    // and fourth go to lineA and lineB: row "1\t1000,5\t12,3\t-4,1" adds name
                    // "1000.5" and values "12.3" and "-4.1".
                    StringTokenizer lineIn = new StringTokenizer(aux, "\t");
                    lineIn.nextToken();
                    String aName = lineIn.nextToken();
                    // Only the first accepted file supplies names; later files are not checked
                    // against dimQtd.
                    if (getAttNames) {
                        dimQtd++;
                        attNames += aName.replace(',', '.') + ";";
                    }
                    lineA += lineIn.nextToken().replace(',', '.') + ";";
                    lineB += lineIn.nextToken().replace(',', '.') + ";";
                    aux = reader.readLine();
                }
            }

            // Drops the ';' left after the last value.
            lineA = lineA.substring(0, lineA.length() - 1);
            lineB = lineB.substring(0, lineB.length() - 1);
            getAttNames = false;
            linesA.add(lineA);
            linesB.add(lineB);
        }
    }

    private void generateCapResDiFiles() {
        String realfile = outputFiles.get(0);
        String imagfile = outputFiles.get(1);
        try {
            AbstractMatrix imaginary = MatrixFactory.getInstance(imagfile);
            AbstractMatrix real = MatrixFactory.getInstance(realfile);
            System.out.println("Imaginary size: " + imaginary.getRowCount() + " columns: " + imaginary.getDimensions());
            System.out.println("Real size: " + real.getRowCount() + " columns: " + real.getDimensions());
            
            Transformation t = new Transformation(); //Capacitance
            // Each result is saved next to the inputs under projectionName plus its suffix; an
            // IOException from loading or saving is only logged.
            t.capacitance(real, imaginary).save(path+File.separatorChar+projectionName+"-CAPACITANCE.data");
            
            t.resistence(real, imaginary).save(path+File.separatorChar+projectionName+"-RESISTENCE.data"); //Resistence
            
            t.dielectricLosses(real, imaginary).save(path+File.separatorChar+projectionName+"-DLOSSES.data"); //DiLosses
        } catch (IOException ex) {
            Logger.getLogger(SensorsParser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void getOutputFiles() {
        outputFiles.add(path + "/" + projectionName + "_Re" + ".data");
        outputFiles.add(path + "/" + projectionName + "_Imag" + ".data");
    }

    /**
     * Writes one table per output path, then derives the other three from those files.
     */
    public void generateFiles() {
        getOutputFiles();
        int aux = 0;
        for (String file : outputFiles) {
            try {
                DataFileWriter dfw = new DataFileWriter(file);
                dfw.setIsSparce(false);
                dfw.setIsClassifed(false);
                // The header declares one element per accepted input file and dimQtd columns named
                // by attNames.
                dfw.setQtdElements(linesA.size());
                dfw.setDim(dimQtd);
                dfw.setDimNames(attNames);
                dfw.writeHeader();
                // The first pass writes linesA into the _Re file and the second writes linesB into
                // the _Imag file; a failure in one is logged and the other is still tried.
                if (aux++ == 0) {
                    for (String line : linesA) {
                        dfw.writeLine(line);
                    }
                } else {
                    for (String line : linesB) {
                        dfw.writeLine(line);
                    }
                }
                dfw.closeFile();
            } catch (IOException ex) {
                Logger.getLogger(SensorsParser.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                Logger.getLogger(SensorsParser.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Runs only after both tables are closed, because it reloads them from disk.
        generateCapResDiFiles();
    }
    
    public static void main(String[] args) throws IOException {
        String inputPath = "/home/user/data/Analises/Originais/concentracao de Ni 2_0.5mM de ni";
        SensorsParser sc = new SensorsParser(inputPath);
        sc.readFiles();
        sc.generateFiles();
    }

    
}
