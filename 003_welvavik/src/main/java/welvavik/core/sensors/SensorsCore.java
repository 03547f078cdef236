/*
 * Turns a directory of .z measurement files from one sensor into labelled data sets. readFiles
 * picks the files and pulls two value columns from each into two parallel line lists;
 * generateFiles then writes the legend and scalar files, the two data files, and matrices derived
 * from that pair. The field opc selects the labelling scheme and is read by getClass,
 * getInputFiles, generateLegFile and generateScalarFile, some of which switch it for a moment and
 * restore it. Callers set opc, threshold, output path and sensor name, then call readFiles before
 * generateFiles, which relies on the file list, lines and counts it fills. main runs this for a
 * fixed set of sensors and measurement folders, or computes silhouette averages over earlier
 * capacitance output.
 */
package welvavik.core.sensors;

import datamining.clustering.SilhouetteCoefficient;

import distance.dissimilarity.Euclidean;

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

import matrix.AbstractMatrix;
import matrix.MatrixFactory;

import welvavik.core.writers.DataFileWriter;

import sensors.Transformation;

public class SensorsCore {

    private String path; //origem do arquivo
    private String outputPath; //destino do arquivo
    private String sensorName; //nome do sensor
    private List<String> outputFiles; //arquivos de saida
    private List<String> inputFiles; //arquivos de input
    /**
     * One entry per kept input file: its id, the fifth tab field of each selected row and the
     * class, joined by semicolons; written to the _Re data file.
     */
    private List<String> linesA = new ArrayList<String>(); //linhas do arquivo
    /**
     * Same layout as linesA but with the sixth tab field of each selected row; written to the
     * _Imag data file.
     */
    private List<String> linesB = new ArrayList<String>(); //linhas do arquivo
    /**
     * Semicolon-joined row names, collected from the first file read only and used as the
     * dimension names of both data files.
     */
    private String attNames = "";
    /**
     * Schemes 1, 2 and 3 are handled; several methods change this temporarily, so within a call
     * its value is not always the one the caller set.
     */
    private int opc = 0; //opção de arquivo gerado
    /**
     * -1 turns filtering off in getInputFiles; any other value keeps only files whose class is
     * below this bound.
     */
    private int concentrationThreshold = -1; //concentração de substancias admitidas
    /**
     * Reset for each file in readFiles, so afterwards it holds the number of selected rows of the
     * last file, which becomes the dimension count of both data files.
     */
    private int dimQtd = 0; //quantidade de dimensoes do instance

    public SensorsCore(String path) {
        outputPath = "";
        this.path = path;
    }

    /**
     * Reports whether the directory holds a file whose last dot-separated part is z in either
     * case, returning at the first match.
     */
    public boolean hasZFiles() {
        File dir = new File(path);
        String fNames[] = dir.list();
        StringTokenizer auxST = null;
        String auxFile = null;

        // Para cada arquivo
        for (int i = 0; i < dir.list().length; i++) {
            String name = dir.getAbsolutePath() + File.separator + fNames[i];
            auxST = new StringTokenizer(name, ".");
            if (auxST != null) {
                // Avanca ate a extensao (ultimo token)
                while (auxST.countTokens() > 1) {
                    auxST.nextToken();
                }

                auxFile = auxST.nextToken();
                if (auxFile.toLowerCase().compareTo("z") == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setOpc(int opc) {
        this.opc = opc;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setOutputPath(String output) {
        outputPath = output;
    }

    /**
     * Fixes an order the rest relies on: index 0 is the real-part file filled from linesA, index 1
     * the imaginary-part file filled from linesB, and generateCapResDiFiles reads them back by
     * these indexes.
     */
    private void getOutputFiles() {
        List<String> auxFiles = new ArrayList<String>();
        auxFiles.add(outputPath + "/" + sensorName + "_Re.data");
        auxFiles.add(outputPath + "/" + sensorName + "_Imag.data");
        outputFiles = auxFiles;
    }

    public void setConcentrationThreshold(int cT) {
        concentrationThreshold = cT;
    }

    /**
     * Builds the list of .z files to read, dropping files whose id has A at a fixed position and,
     * when a threshold is set, files whose class is not below it. Sorting the names first fixes
     * the row order of every output file.
     */
    private void getInputFiles() {
        List<String> auxFiles = new ArrayList<String>();

        File dir = new File(path);
        String fNames[] = dir.list();

        //Ordena o vetor
        Arrays.sort(fNames);

        StringTokenizer auxST = null;
        String auxFile = null;

        // Para cada arquivo
        for (int i = 0; i < dir.list().length; i++) {
            String name = dir.getAbsolutePath() + File.separator + fNames[i];

            auxST = new StringTokenizer(name, ".");
            if (auxST != null) {
                // Avanca ate a extensao (ultimo token)
                while (auxST.countTokens() > 1) {
                    auxST.nextToken();
                }

                auxFile = auxST.nextToken();
                if ((auxFile.toLowerCase().compareTo("z") == 0)) {
                    /* Verifica a metrica pelo identificador do arquivo;
                     arquivos marcados com 'A' sao ignorados
                     */
                    Boolean fgMetric = true;

                    // Ids with t at index 1 carry the flag at index 3, others at index 4, so the A
                    // check reads a different position for each form.
                    if (getId(name).charAt(1) == 't') {
                        if (getId(name).charAt(3) == 'A') {
                            fgMetric = false;
                        }
                    } else {
                        if (getId(name).charAt(4) == 'A') {
                            fgMetric = false;
                        }
                    }

                    if (fgMetric) {
                        if (concentrationThreshold != -1) {
                            // In scheme 3 the T classes are 6 higher, so the bound is shifted too:
                            // with threshold 4, a D file of class 3 is kept (3 < 4), a T file of
                            // class 9 is kept (9 < 10) and one of class 10 is not.
                            if (opc == 3) {

                                int klass = getClass(getId(name));
                                if (klass < 7) {
                                    if (klass < concentrationThreshold) {
                                        auxFiles.add(name);
                                    }
                                } else {
                                    if (klass < concentrationThreshold + 6) {
                                        auxFiles.add(name);
                                    }
                                }
                            } else {
                                // Other schemes filter by the concentration class, so opc is set
                                // to 2 for the getClass call and restored right after; without the
                                // restore, readFiles and the writers would go on using scheme 2.
                                int auxOpc = opc;
                                opc = 2;
                                if (getClass(getId(name)) < concentrationThreshold) {
                                    auxFiles.add(name);
                                }
                                opc = auxOpc;
                            }
                        } else {
                            auxFiles.add(name);
                        }
                    }

                }
            }
        }
        inputFiles = auxFiles;
    }

    /**
     * Takes the last separator-delimited part of the path and returns it up to its first dot; for
     * example a/b/abc.z gives abc.
     */
    private String getId(String path) {
        String id = null;
        StringTokenizer st = null;

        st = new StringTokenizer(path, File.separator);
        while (st.hasMoreTokens()) {
            id = st.nextToken();
        }

        st = new StringTokenizer(id, ".");
        id = st.nextToken();

        return id;
    }

    /**
     * Maps an id to a class under the current opc. Scheme 1 uses the first letter (D gives 0, T
     * gives 1). Scheme 2 gives 1 when index 1 is t, else the digit at index 3. Scheme 3 does the
     * same but adds 6 for T ids, so a T id with digit 4 gives 10. Other letters or schemes give
     * -1, and a non-digit at index 3 makes parseInt throw NumberFormatException.
     */
    private int getClass(String id) {
        if (opc == 1) {
            if ('D' == id.charAt(0)) {
                return 0;
            } else if ('T' == id.charAt(0)) {
                return 1;
            } else {
                return -1;
            }
        } else if (opc == 2) {
            if (id.charAt(1) == 't') {
                return 1;
            }
            return Integer.parseInt(String.valueOf(id.charAt(3)));
        } else if (opc == 3) {
            if ('D' == id.charAt(0)) {
                if (id.charAt(1) == 't') {
                    return 1;
                }
                return Integer.parseInt(String.valueOf(id.charAt(3)));
            } else if ('T' == id.charAt(0)) {
                if (id.charAt(1) == 't') {
                    return 7;
                }
                return Integer.parseInt(String.valueOf(id.charAt(3))) + 6;
            }
        }
        return -1;
    }

    /**
     * Fills inputFiles, then for each file skips lines up to End Comments and reads the next 71
     * rows. The first tab field of each row is split on +, and only rows whose second part parses
     * below 5 are kept. Each line ends with the file's class; for opc 3 a T file with digit 4 gets
     * getClass 10, then getNewClass 20, so the line ends in 20.0.
     */
    public void readFiles() throws IOException {
        getInputFiles();

        String lineIn = "";
        String auxLine = "";
        String auxLine2 = "";
        boolean getAttNames = true;

        for (String inFile : inputFiles) {
            dimQtd = 0;
            auxLine = getId(inFile) + ";";
            auxLine2 = getId(inFile) + ";";

            // The readers are closed when the block ends, also on error; an IOException propagates
            // to the caller, and the current file's lines are not added.
            try (FileReader fin = new FileReader(inFile);
                 BufferedReader in = new BufferedReader(fin)) {

                lineIn = in.readLine();
                while (lineIn.compareTo("End Comments") != 0) {
                    lineIn = in.readLine();
                }

                for (int i = 0; i < 71; i++) {
                    lineIn = in.readLine();
                    StringTokenizer dados = new StringTokenizer(lineIn, "\t");
                    String sNome = dados.nextToken();
                    StringTokenizer st1 = new StringTokenizer(sNome, "+");
                    st1.nextToken();
                    String aux = st1.nextToken();

                    if (Integer.parseInt(aux) < 5) {
                        dimQtd++;

                        // Names come from the first file only, so later files' columns line up
                        // with them only if their kept rows match the first file's in count and
                        // order.
                        if (getAttNames) {
                            attNames += sNome + ";";
                        }

                        // Skips the second to fourth tab fields, leaving the fifth for linesA and
                        // the sixth for linesB.
                        dados.nextToken();
                        dados.nextToken();
                        dados.nextToken();

                        auxLine += dados.nextToken() + ";";
                        auxLine2 += dados.nextToken() + ";";
                    }
                }
            }

            getAttNames = false;

            float fValue;
            // Scheme 3 renumbers its classes through getNewClass so the stored values match the
            // legend that generateLegFile writes for it.
            if (opc == 3) {
                fValue = getNewClass(getClass(getId(inFile)));
            } else {
                fValue = getClass(getId(inFile));
            }

            auxLine += fValue;
            auxLine2 += fValue;

            linesA.add(auxLine);
            linesB.add(auxLine2);
        }
    }

    /**
     * Writes the legend for the current opc: a title line, then label;value pairs whose values are
     * the ones getClass, or getNewClass for scheme 3, puts in the data lines. Errors are logged,
     * not thrown, so generateFiles carries on.
     */
    private void generateLegFile() {
        String fileNameOut = "";
        try {
            if (opc == 1) {
                fileNameOut = outputPath + File.separatorChar + "DT_classes.leg";
            } else if (opc == 2) {
                fileNameOut = outputPath + File.separatorChar + "Concentration_classes.leg";
            } else if (opc == 3) {
                fileNameOut = outputPath + File.separatorChar + "DT_Concentration_classes.leg";
            }

            FileWriter fout = new FileWriter(fileNameOut);
            PrintWriter out = new PrintWriter(fout, true);

            if (opc == 1) {
                out.println("Classificacao das substancias");
                out.println("Dopamina;0.0");
                out.println("Tiramina;1.0");
            } else if (opc == 2) {
                out.println("Concentracao das substancias");
                out.println("tp;1.0");
                out.println("10^-6;6.0");
                out.println("10^-5;5.0");
                out.println("10^-4;4.0");
                out.println("10^-3;3.0");
                out.println("10^-2;2.0");
            } else if (opc == 3) {
                out.println("Substancia + Concentracao");
                out.println("D - tp;1.0");
                out.println("D - 10^-6;2.0");
                out.println("D - 10^-5;3.0");
                out.println("D - 10^-4;4.0");
                out.println("D - 10^-3;5.0");
                out.println("D - 10^-2;6.0");
                out.println("T - tp;17.0");
                out.println("T - 10^-6;18.0");
                out.println("T - 10^-5;19.0");
                out.println("T - 10^-4;20.0");
                out.println("T - 10^-3;21.0");
                out.println("T - 10^-2;22.0");
            }

            out.close();
            fout.close();

        } catch (IOException ex) {
            Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reorders the scheme-3 classes: 1 and 7 map to 1 and 17, while 2 to 6 and 8 to 12 are
     * reversed, so 2 becomes 6 and 8 becomes 22, matching the legend values. Any other input gives
     * -1.
     */
    private float getNewClass(int klass) {
        switch (klass) {
            case 1:
                return 1;
            case 2:
                return 6;
            case 3:
                return 5;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 2;
            case 7:
                return 17;
            case 8:
                return 22;
            case 9:
                return 21;
            case 10:
                return 20;
            case 11:
                return 19;
            case 12:
                return 18;
            default:
                return -1;
        }
    }

    /**
     * Writes the scalar and legend of the other classification. opc is switched while they are
     * written, because getClass and generateLegFile both read it, and it is set back before
     * returning. opc 3 writes both files.
     */
    private void generateScalarFile() {
        String fileNameOut = "";
        FileWriter fout = null;
        PrintWriter out = null;
        try {
            if (opc == 2) {
                opc = 1;
                fileNameOut = outputPath + File.separatorChar + "DT_classes.scalar";
                fout = new FileWriter(fileNameOut);
                out = new PrintWriter(fout, true);

                out.println("Dopamina e Tiramina");

                // One id;class line per input file in the same sorted order as the data rows, so
                // row n of a scalar file belongs to row n of the data files.
                for (String line : inputFiles) {
                    out.println(getId(line) + ";" + getClass(getId(line)));
                }

                out.close();
                fout.close();

                // Runs while opc is 1, so it writes the DT legend beside this scalar file before
                // opc is put back to 2.
                generateLegFile();

                opc = 2;
            } else if (opc == 1) {
                opc = 2;
                fileNameOut = outputPath + File.separatorChar + "Concentration_classes.scalar";
                fout = new FileWriter(fileNameOut);
                out = new PrintWriter(fout, true);

                out.println("Concentracao das substancias");

                for (String line : inputFiles) {
                    out.println(getId(line) + ";" + getClass(getId(line)));
                }

                out.close();
                fout.close();

                generateLegFile();

                opc = 1;
            } else if (opc == 3) {
                opc = 2;
                fileNameOut = outputPath + File.separatorChar + "Concentration_classes.scalar";
                fout = new FileWriter(fileNameOut);
                out = new PrintWriter(fout, true);

                out.println("Concentracao das substancias");

                for (String line : inputFiles) {
                    out.println(getId(line) + ";" + getClass(getId(line)));
                }

                out.close();
                fout.close();

                generateLegFile();

                opc = 1;
                fileNameOut = outputPath + File.separatorChar + "DT_classes.scalar";
                fout = new FileWriter(fileNameOut);
                out = new PrintWriter(fout, true);

                out.println("Dopamina e Tiramina");

                for (String line : inputFiles) {
                    out.println(getId(line) + ";" + getClass(getId(line)));
                }

                out.close();
                fout.close();

                generateLegFile();
                opc = 3;
            }

        } catch (IOException ex) {
            Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads the two data files that generateFiles has just written, then passes the real and
     * imaginary matrices to each Transformation method and saves each result under the sensor
     * name. It needs getOutputFiles to have run; an IOException is logged and the results not yet
     * saved are skipped.
     */
    private void generateCapResDiFiles() {
        String realFile = outputFiles.get(0);
        String imagFile = outputFiles.get(1);

        try {
            AbstractMatrix am2 = MatrixFactory.getInstance(imagFile);
            AbstractMatrix am1 = MatrixFactory.getInstance(realFile);
            System.out.println("Imaginary size: " + am2.getRowCount() + " columns: " + am2.getDimensions());
            System.out.println("Real size: " + am1.getRowCount() + " columns: " + am1.getDimensions());
            Transformation t = new Transformation();

            /* Salva os dados de Capacitancia em um arquivo */
            AbstractMatrix matrix3 = t.capacitance(am1, am2);
            matrix3.save(outputPath + File.separatorChar + sensorName + "-CAPACITANCE.data");

            /* Salva os dados de Resistencia em um arquivo */
            AbstractMatrix matrix4 = t.resistence(am1, am2);
            matrix4.save(outputPath + File.separatorChar + sensorName + "-RESISTENCE.data");

            /* Salva os dados de DieletricLosses em um arquivo */
            AbstractMatrix matrix5 = t.dielectricLosses(am1, am2);
            matrix5.save(outputPath + File.separatorChar + sensorName + "-DLOSSES.data");

        } catch (IOException ex) {
            Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Call only after readFiles: the scalar and data files use the inputFiles, line lists,
     * attNames and dimQtd it fills. The last step reads back the data files written in the loop,
     * so it has to stay after it.
     */
    public void generateFiles() {
        /* Gera os arquivos .leg e .scalar */
        generateLegFile();
        generateScalarFile();
        getOutputFiles();

        int counter = 0;
        for (String file : outputFiles) {
            try (DataFileWriter writer = new DataFileWriter(file)) {

                /* Deve sempre ser definido antes da escrita do cabeçalho */
                writer.setIsSparce(false);
                writer.setIsClassifed(true);
                // The element count is taken from linesA; linesB has the same size because
                // readFiles adds to both together.
                writer.setQtdElements(linesA.size());
                writer.setDim(dimQtd);

                /* Deve sempre ser definido antes da escrita do cabeçalho */
                writer.setDimNames(attNames);

                writer.writeHeader();

                // counter picks the list by position in outputFiles: the first file gets linesA
                // and the second gets linesB.
                if (counter++ == 0) {
                    for (String line : linesA) {
                        writer.writeLine(line);
                    }
                } else {
                    for (String line : linesB) {
                        writer.writeLine(line);
                    }
                }
            } catch (IOException ex) {
                Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        /* Gera os arquivos de Dados de Capacitancia, Resistencia e DielectricLosses */
        generateCapResDiFiles();
    }

    /*
     0 : PEIDPPG
     1 : PEIDPPGMOB
     2 : PEIMOB
     3 : PEIPVS

     generateOrAnalysis = 0 -> apenas geração de resultados
     generateOrAnalysis = 1 -> geração de análise de resultados (silhouette)
     */
    public static void main(String[] args) {
        // Both modes use settings fixed in the code: the mode and opc are chosen by editing the
        // values below. In generation mode each of four sensors is processed for measurements 1 to
        // 3, with input and output paths built from the sensor name and the measurement number.
        String inputPath = "";
        String outputPath = "";
        String sensorName = null;
        float silCapC1 = 0, silCapC3 = 0, silDL = 0;
        SilhouetteCoefficient sil = new SilhouetteCoefficient();
        String silResults = "";

        // Number appended to the analysis folder name in both modes.
        int analysis = 6;


        int generateOrAnalysis = 0;
        /*
         1 : classificacao Dopamina / Tiramina (DT)
         2: classificacao Concentrations
         3: Dopamina + Tiramina com diferentes concentrações (DL e Tiramina e 6 tipos de concentrações)
         */
        int opc = 1;

        if (generateOrAnalysis == 0) { // Geração de Resultados
            for (int j = 0; j < 4; j++) {
                switch (j) {
                    case 0:
                        sensorName = "PEIDPPG";
                        break;
                    case 1:
                        sensorName = "PEIDPPGMOB";
                        break;
                    case 2:
                        sensorName = "PEIMOB";
                        break;
                    case 3:
                        sensorName = "PEIPVS";
                }

                // m is the measurement number; it is part of both the input folder name and the
                // output folder name.
                for (int m = 1; m < 4; m++) {
                    String medida = Integer.toString(m);

                    inputPath = "/home/user/Analises/Dados/Antigo/MOBCompleto/Medidas";
                    inputPath += medida + "/" + sensorName + medida + "/Zview";

                    outputPath = "/home/user/Analises/Dados/Analise";
                    outputPath += analysis + "/Medidas";
                    outputPath += medida;

                    // A new instance for each folder is needed because the line lists and attNames
                    // only grow, so a second readFiles on one instance would add to the earlier
                    // rows.
                    SensorsCore pcs = new SensorsCore(inputPath);

                    if (pcs.hasZFiles()) {
                        pcs.setOpc(opc);
                        pcs.setConcentrationThreshold(-1); // todas concentrações
                        pcs.setOutputPath(outputPath);
                        pcs.setSensorName(sensorName);

                        // A file that cannot be read leaves this sensor's files unwritten.
                        try {
                            pcs.readFiles();
                            pcs.generateFiles();
                        } catch (IOException ex) {
                            Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        System.out.println("Não há arquivos Z.");
                    }
                }
            }
        } else if (generateOrAnalysis == 1) { // Fase de Analise
            // Analysis mode writes one text file per measurement, with one line per sensor giving
            // the average silhouette of its capacitance data under class1 and under class3, both
            // using Euclidean distance.
            for (int m = 1; m < 4; m++) {
                String medida = Integer.toString(m);

                String medidasPath = "/home/user/Analises/Dados/Analise";
                medidasPath += analysis;
                String fileNameOut = medidasPath + File.separatorChar + "capacitanceSilhouette";
                fileNameOut += medida + ".txt";
                try (FileWriter fout = new FileWriter(fileNameOut);
                     PrintWriter out = new PrintWriter(fout, true)) {
                    out.println("SensorName SilClass1 SilClass3");

                    for (int j = 0; j < 4; j++) {
                        switch (j) {
                            case 0:
                                sensorName = "PEIDPPG";
                                break;
                            case 1:
                                sensorName = "PEIDPPGMOB";
                                break;
                            case 2:
                                sensorName = "PEIMOB";
                                break;
                            case 3:
                                sensorName = "PEIPVS";
                        }

                        String pathC1 = medidasPath + "/Medidas" + medida + "/Capacitance/class1/" + sensorName;
                        pathC1 += "-CAPACITANCE.data";

                        String pathC3 = medidasPath + "/Medidas" + medida + "/Capacitance/class3/" + sensorName;
                        pathC3 += "-CAPACITANCE.data";

                        // An IOException on any sensor's matrix ends that measurement's file after
                        // the sensors already written, and the loop moves on to the next
                        // measurement.
                        AbstractMatrix matrix1 = MatrixFactory.getInstance(pathC1);
                        AbstractMatrix matrix2 = MatrixFactory.getInstance(pathC3);

                        silCapC1 = sil.average(sil.execute(matrix1, new Euclidean()));

                        silCapC3 = sil.average(sil.execute(matrix2, new Euclidean()));

                        silResults = sensorName + " " + silCapC1 + " " + silCapC3;

                        out.println(silResults);
                    }
                } catch (IOException ex) {
                    Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
}
