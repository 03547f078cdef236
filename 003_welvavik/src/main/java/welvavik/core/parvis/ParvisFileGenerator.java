/*
 * Turns every .data file in a directory into .stf text files inside a "parvisFile" subdirectory:
 * one file with all elements, and one more file per .lcp area list holding only the elements named
 * in that list. createFiles drives the run: it creates the subdirectory, reads every area list
 * first, then reads and writes each data file in turn. createParvisDirectory sets filePathParvis,
 * which writeParvisFile uses for all its paths, so it has to run before any writing.
 */
package welvavik.core.parvis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import welvavik.core.DataFile;
import welvavik.core.DataFileElement;

public class ParvisFileGenerator {

    private String filePath;
    private String filePathParvis;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;

    }

    /**
     * Takes the last path segment and cuts it at its first dot, so "/d/idh2000.data" gives
     * "idh2000" and "a.b.data" gives "a".
     */
    private String getFileName(String file) {
        String name = null;
        StringTokenizer lineIn = new StringTokenizer(file, File.separator);

        while (lineIn.hasMoreTokens()) {
            name = lineIn.nextToken();
        }

        lineIn = new StringTokenizer(name, ".");
        name = lineIn.nextToken();

        return name;
    }

    private void createParvisDirectory() {
        filePathParvis = filePath + File.separator + "parvisFile";
        try {
            File dir = new File(filePathParvis);

            // mkdir returns false when the directory already exists; the run then goes on and
            // writes into it without a message.
            boolean success = dir.mkdir();
            if (success) {
                System.out.println("Directory: " + filePathParvis + " created");
            }
        } catch (Exception e) {

            System.err.println("Error: " + e.getMessage());
        }

    }

    /**
     * A file counts when the text after the last dot of its full path is "data" in any case; names
     * are sorted, so output order follows file name order.
     */
    private List<String> getDATAFiles() {
        List<String> dataFiles = new ArrayList<>();

        File dir = new File(filePath);
        String[] fileNames = dir.list();
        Arrays.sort(fileNames);
        String extension = null;

        for (int i = 0; i < dir.list().length; i++) {
            String file = dir.getAbsolutePath() + File.separator + fileNames[i];
            StringTokenizer files = new StringTokenizer(file, ".");

            if (files != null) {
                while (files.hasMoreTokens()) {
                    extension = files.nextToken();
                }

                if (extension.toLowerCase().compareTo("data") == 0) {
                    dataFiles.add(file);
                }
            }
        }

        return dataFiles;
    }

    /**
     * Expects a header line that is skipped, then the element count, the dimension count, the
     * ;-separated dimension names, and then rows of name plus values.
     */
    private DataFile readDATAFile(String file) throws IOException {
        DataFile dataFile = new DataFile();

        try (FileReader fileReader = new FileReader(file);
             BufferedReader reader = new BufferedReader(fileReader)) {

            StringTokenizer lineIn = null;

            String aux = reader.readLine();
            aux = reader.readLine();
            // The count is stored, but rows are read up to the first empty line or end of file
            // instead of by this number.
            dataFile.setQtdElements(Integer.parseInt(aux));

            aux = reader.readLine();
            dataFile.setDim(Integer.parseInt(aux));

            aux = reader.readLine();

            List<String> dimNames = new ArrayList<>();

            lineIn = new StringTokenizer(aux, ";");
            while (lineIn.hasMoreTokens()) {
                aux = lineIn.nextToken();
                dimNames.add(aux);
            }

            dataFile.setDimNames(dimNames);

            aux = reader.readLine();

            List<DataFileElement> dataFileElements = new ArrayList<>();

            while (aux != null && aux.length() > 0) {
                DataFileElement dfe = new DataFileElement();
                List<String> values = new ArrayList<>();

                lineIn = new StringTokenizer(aux, ";");

                dfe.setName(lineIn.nextToken());

                // Exactly dim values are taken per row: extra tokens are ignored, and fewer throw
                // NoSuchElementException, which stops createFiles.
                for (int w = 0; w < dataFile.getDim(); w++) {
                    values.add(lineIn.nextToken());
                }

                dfe.setValues(values);

                dataFileElements.add(dfe);

                aux = reader.readLine();
                if (aux == null) {
                    aux = "";
                }
            }

            dataFile.setElements(dataFileElements);
        }

        return dataFile;
    }

    private List<String> getLCPFiles() {
        List<String> lcpFiles = new ArrayList<>();

        File dir = new File(filePath);
        String[] fileNames = dir.list();
        Arrays.sort(fileNames);
        String extension = null;

        for (int i = 0; i < dir.list().length; i++) {
            String file = dir.getAbsolutePath() + File.separator + fileNames[i];

            StringTokenizer files = new StringTokenizer(file, ".");

            if (files != null) {
                while (files.hasMoreTokens()) {
                    extension = files.nextToken();

                }
                if (extension.toLowerCase().compareTo("lcp") == 0) {
                    lcpFiles.add(file);
                }
            }
        }

        return lcpFiles;
    }

    /**
     * Skips the first line, reads a count from the second, then takes the first ;-token of that
     * many lines as area names; a second line of "3" reads three names.
     */
    private List<String> readLCPFile(String file) throws IOException {
        List<String> areas = new ArrayList<>();

        try (FileReader fileReader = new FileReader(file);
             BufferedReader reader = new BufferedReader(fileReader)) {

            StringTokenizer lineIn = null;

            String aux = reader.readLine();
            aux = reader.readLine();
            int count = Integer.parseInt(aux);

            for (int x = 0; x < count; x++) {
                aux = reader.readLine();
                lineIn = new StringTokenizer(aux, ";");
                aux = lineIn.nextToken();

                areas.add(aux);
            }
        }

        return areas;
    }

    /**
     * Each .stf file starts with the column count dim+1 (the extra column is the element name),
     * one "name real" line per dimension with spaces removed, and a "Country string" line; each
     * row lists values separated by spaces and ends with the name with its spaces removed.
     */
    private void writeParvisFile(DataFile dataFile, String allName, List<List<String>> listAreas, String cpName) {
        String file = filePathParvis + File.separator + allName + ".stf";

        try {
            FileWriter fileWriter = new FileWriter(file);
            PrintWriter writer = new PrintWriter(fileWriter, true);

            writer.println(dataFile.getDim() + 1);

            for (String s : dataFile.getDimNames()) {
                writer.println(s.replaceAll(" ", "") + " real");
            }

            writer.println("Country string");

            for (DataFileElement dfe : dataFile.getElements()) {
                for (String s : dfe.getValues()) {
                    writer.print(s + " ");
                }
                writer.println(dfe.getName().replaceAll(" ", ""));
            }

            writer.close();
            fileWriter.close();

            // Area-list files are numbered from 1 in the sorted order of the .lcp files, so the
            // first list for idh2000 gives "1_cpidh2000.stf".
            int w = 1;

            for (List<String> areas : listAreas) {

                file = filePathParvis + File.separator + Integer.toString(w++) + "_" + cpName + ".stf";

                fileWriter = new FileWriter(file);
                writer = new PrintWriter(fileWriter, true);

                writer.println(dataFile.getDim() + 1);

                for (String s : dataFile.getDimNames()) {
                    writer.println(s.replaceAll(" ", "") + " real");
                }

                writer.println("Country string");

                // Rows keep the data file's order, not the list's; names are compared before
                // spaces are removed, and a name listed twice is written twice.
                for (DataFileElement dfe : dataFile.getElements()) {

                    for (String area : areas) {

                        if (dfe.getName().compareTo(area) == 0) {
                            for (String s : dfe.getValues()) {
                                writer.print(s + " ");
                            }
                            writer.println(dfe.getName().replaceAll(" ", ""));
                        }
                    }
                }

                writer.close();
                fileWriter.close();

            }

        } catch (IOException ex) {
            Logger.getLogger(ParvisFileGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * A data file or an area list that cannot be read stops the run and reaches the caller.
     */
    public void createFiles() throws IOException {
        createParvisDirectory();

        List<String> dataFiles = getDATAFiles();
        List<String> lcpFiles = getLCPFiles();

        List<List<String>> listAreas = new ArrayList<>();

        for (String lcpFile : lcpFiles) {
            listAreas.add(readLCPFile(lcpFile));
        }

        for (String dataFile : dataFiles) {
            DataFile df = readDATAFile(dataFile);

            // "/d/idh2000.data" gives "allidh2000" and "cpidh2000".
            String nameAll = "all" + getFileName(dataFile);
            String nameCP = "cp" + getFileName(dataFile);

            writeParvisFile(df, nameAll, listAreas, nameCP);
        }

    }

    /**
     * Only stores the directory; nothing is read or written until createFiles is called.
     */
    public ParvisFileGenerator(String filePath) {
        this.filePath = filePath;
    }
}
