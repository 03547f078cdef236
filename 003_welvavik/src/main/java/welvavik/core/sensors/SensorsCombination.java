/*
 * Merges per-sensor capacitance data files into combined files, then scores each combination with
 * a silhouette value. The combine methods read the same four-line header from each input: a first
 * line, an instance count, a dimension count and a dimension-ids line. They keep only the first
 * file's header and stream data lines, either one file after the other or joined field by field so
 * that each output line spans all sensors. generateSilhouetteFiles later loads the combined class1
 * and class3 files through MatrixFactory and writes averaged silhouette values to one text file
 * per measurement set. main links the two stages with fixed directory layouts, so the generation
 * pass must write files under the same name pattern the analysis pass reads. Each combine and
 * silhouette method catches IOException and only logs it under the SensorsCore logger name.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.AbstractMatrix;
import matrix.MatrixFactory;

/**
 * Holds only static methods and no fields, so no state carries over between calls; the only
 * ordering is that combined files must exist before the silhouette pass reads them.
 */
public class SensorsCombination {
    /*
     Combina duas leituras de sensores concatenando as instâncias dos dois arquivos.
     O cabeçalho (dimensões e ids) é copiado do primeiro arquivo e a quantidade de
     instâncias é a soma das duas.
     */
    
    public static void combine2sensorsM1(String file1, String file2, String fileNameOut){
        // Every reader and the writer are opened in one try-with-resources, so they are closed in
        // reverse order even when a step fails. The PrintWriter has autoflush on, so each println
        // reaches the file right away.
        try (FileReader fileReaderSensor1 = new FileReader(file1);
             FileReader fileReaderSensor2 = new FileReader(file2);
             BufferedReader readerSensor1 = new BufferedReader (fileReaderSensor1);
             BufferedReader readerSensor2 = new BufferedReader (fileReaderSensor2);
             FileWriter fileWriter = new FileWriter(fileNameOut);
             PrintWriter writer = new PrintWriter(fileWriter,true)) {
            
            String hl1, hl2, hl3;
            int qtdInstancesF1, qtdInstancesF2;
            
            // The header is consumed in lockstep: each line kept from the first file is matched by
            // a discarded read on the second, so both readers reach their first data row together.
            hl1 = readerSensor1.readLine();  //#data
            readerSensor2.readLine();
            // Both counts are parsed because every row of both files is copied. A non-numeric
            // count throws NumberFormatException, which the IOException handler does not catch.
            qtdInstancesF1 = Integer.parseInt(readerSensor1.readLine());
            qtdInstancesF2 = Integer.parseInt(readerSensor2.readLine());
            // Dimension count and ids are taken from the first file only, so the combined header
            // describes the second file's columns only when they match; nothing compares them.
            hl2 = readerSensor1.readLine();  //qtd dimensions
            hl3 = readerSensor1.readLine();  //dim ids
            readerSensor2.readLine();        //qtd dimensions
            readerSensor2.readLine();        //dim ids
            
            writer.println(hl1);
            //soma a qtd de leituras dos 2 arquivos de entrada
            writer.println(qtdInstancesF1+qtdInstancesF2);
            writer.println(hl2);
            writer.println(hl3);
            
            
            // Rows are copied unchanged, first file first. Counts 10 and 15 give a header count of
            // 25 followed by 25 rows. If a file has fewer rows than its count, readLine returns
            // null and println writes the text null for each missing row.
            for(int i = 0; i < qtdInstancesF1; i++) writer.println(readerSensor1.readLine());
            for(int i = 0; i < qtdInstancesF2; i++) writer.println(readerSensor2.readLine());
        } catch (IOException ex) {
            // Logging is the only handling and the method then returns normally, so a caller
            // cannot tell a failed merge from a successful one.
            Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /*
     Combina 2 sensores lado a lado, duplicando as dimensões: cada linha de saída junta a linha do
     primeiro arquivo sem o último campo com a linha do segundo arquivo sem o primeiro campo.
    */
    public static void combine2sensorsM2(String file1, String file2, String fileNameOut){
        String hl1, dimNames1, l1, l2;
        int qtdInstances, qtdDim;
        
        try (FileReader fileReaderSensor1 = new FileReader(file1);
             FileReader fileReaderSensor2 = new FileReader(file2);
             BufferedReader readerSensor1 = new BufferedReader (fileReaderSensor1);
             BufferedReader readerSensor2 = new BufferedReader (fileReaderSensor2);
             FileWriter fileWriter = new FileWriter(fileNameOut);
             PrintWriter writer = new PrintWriter(fileWriter,true)) {
            
            // 1. informações iniciais
            hl1 = readerSensor1.readLine();  
            readerSensor2.readLine();
            // The instance count comes from the first file alone. The loop below reads that many
            // rows from both files, so the second file needs at least as many rows.
            qtdInstances = Integer.parseInt(readerSensor1.readLine());
            readerSensor2.readLine();        
            // Two sensors side by side double the first file's dimension count; for example, 5
            // becomes 10, in step with the ids line written twice below.
            qtdDim = 2 * Integer.parseInt(readerSensor1.readLine());
            readerSensor2.readLine();
            dimNames1 = readerSensor1.readLine();  
            readerSensor2.readLine();        
            
            writer.println(hl1);
            writer.println(qtdInstances);
            writer.println(qtdDim);
            // The ids line is the first file's ids written twice with a ';' between the copies.
            // The second file's ids line is read and dropped.
            writer.println(dimNames1+";"+dimNames1);
                        
            // 2. Leituras
            l1 = null;
            l2 = null;
            // Each iteration takes exactly one row from each file, so rows are paired by position
            // and not by any key inside them.
            for(int i = 0; i < qtdInstances; i++){
                l1 = readerSensor1.readLine();
                l2 = readerSensor2.readLine();
                
                // With l1 = a;1;2;c and l2 = a;3;4;c the pieces are a;1;2 and ;3;4;c, giving
                // a;1;2;3;4;c. The first field appears once, from file one, and the last field
                // once, from file two. A row without ';' makes an index -1 and substring throw
                // StringIndexOutOfBoundsException, and a missing row gives a null line; neither is
                // caught here.
                writer.println(l1.substring(0, l1.lastIndexOf(";")) + l2.substring(l2.indexOf(";")));
            }
        } catch (IOException ex) {
            // Only IOException is logged; runtime exceptions from parsing or substring leave the
            // method after the resources are closed.
            Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Joins three sensor files side by side in the same way as combine2sensorsM2. The header comes
     * from file one with the dimension count tripled and its ids written three times. Each output
     * row keeps file one's leading field and file three's trailing field once, and file two adds
     * only its inner fields.
     */
    public static void combine3sensors(String file1, String file2, String file3, String fileNameOut){
        String hl1, dimNames1, l1, l2, l3;
        int qtdInstances, qtdDim;
        
        try (FileReader fileReaderSensor1 = new FileReader(file1);
             FileReader fileReaderSensor2 = new FileReader(file2);
             FileReader fileReaderSensor3 = new FileReader(file3);
             BufferedReader readerSensor1 = new BufferedReader (fileReaderSensor1);
             BufferedReader readerSensor2 = new BufferedReader (fileReaderSensor2);
             BufferedReader readerSensor3 = new BufferedReader (fileReaderSensor3);
             FileWriter fileWriter = new FileWriter(fileNameOut);
             PrintWriter writer = new PrintWriter(fileWriter,true)) {
            
            // 1. informações iniciais
            hl1 = readerSensor1.readLine();  
            readerSensor2.readLine();
            readerSensor3.readLine();
            
            // All three readers consume every header line even though only file one's values are
            // used; skipping one would shift that reader onto a header line when the data loop
            // starts.
            qtdInstances = Integer.parseInt(readerSensor1.readLine());
            readerSensor2.readLine();        
            readerSensor3.readLine();
            
            // For example, 4 dimensions per sensor give 12 in the combined header.
            qtdDim = 3 * Integer.parseInt(readerSensor1.readLine());
            readerSensor2.readLine();
            readerSensor3.readLine();
            
            dimNames1 = readerSensor1.readLine();  
            readerSensor2.readLine();
            readerSensor3.readLine();
                    
            writer.println(hl1);
            writer.println(qtdInstances);
            writer.println(qtdDim);
            writer.println(dimNames1+";"+dimNames1+";"+dimNames1);
            
            // 2. Leituras
            l1 = null; l2 = null; l3 = null;
            // The count is taken from file one, so files two and three must each have at least
            // that many rows, read in lockstep.
            for(int i = 0; i < qtdInstances; i++){
                l1 = readerSensor1.readLine();
                l2 = readerSensor2.readLine();
                l3 = readerSensor3.readLine();
                
                // The middle file contributes from its first ';' up to but not including its last.
                // Rows a;1;2;c, a;3;4;c and a;5;6;c give a;1;2 plus ;3;4 plus ;5;6;c, which is
                // a;1;2;3;4;5;6;c. A middle row with a single ';' contributes an empty piece,
                // because both indexes are equal.
                writer.println(l1.substring(0, l1.lastIndexOf(";"))  +
                                l2.substring(l2.indexOf(";"), l2.lastIndexOf(";")) +
                                l3.substring(l3.indexOf(";")));
            }    
        } catch (IOException ex) {
            Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Four-file version of the same scheme: the count comes from file one, the dimension count is
     * multiplied by four and the ids are repeated four times. Files two and three each contribute
     * only their inner fields.
     */
    public static void combine4sensors(String file1, String file2, String file3, String file4, String fileNameOut){
        String hl1, dimNames1, l1, l2, l3, l4;
        int qtdInstances, qtdDim;
        
        try (FileReader fileReaderSensor1 = new FileReader(file1);
             FileReader fileReaderSensor2 = new FileReader(file2);
             FileReader fileReaderSensor3 = new FileReader(file3);
             FileReader fileReaderSensor4 = new FileReader(file4);
             BufferedReader readerSensor1 = new BufferedReader (fileReaderSensor1);
             BufferedReader readerSensor2 = new BufferedReader (fileReaderSensor2);
             BufferedReader readerSensor3 = new BufferedReader (fileReaderSensor3);
             BufferedReader readerSensor4 = new BufferedReader (fileReaderSensor4);
             FileWriter fileWriter = new FileWriter(fileNameOut);
             PrintWriter writer = new PrintWriter(fileWriter,true)) {
            
            // 1. informações iniciais
            hl1 = readerSensor1.readLine();  
            readerSensor2.readLine();
            readerSensor3.readLine();
            readerSensor4.readLine();
            
            qtdInstances = Integer.parseInt(readerSensor1.readLine());
            readerSensor2.readLine();        
            readerSensor3.readLine();
            readerSensor4.readLine();
            
            // For example, 3 dimensions per sensor give 12.
            qtdDim = 4 * Integer.parseInt(readerSensor1.readLine());
            readerSensor2.readLine();
            readerSensor3.readLine();
            readerSensor4.readLine();
            
            dimNames1 = readerSensor1.readLine();  
            readerSensor2.readLine();
            readerSensor3.readLine();
            readerSensor4.readLine();
                    
            writer.println(hl1);
            writer.println(qtdInstances);
            writer.println(qtdDim);
            writer.println(dimNames1+";"+dimNames1+";"+dimNames1+";"+dimNames1);
            
            // 2. Leituras
            l1 = null; l2 = null; l3 = null; l4 = null;
            // Four rows are read per iteration, one per file, so all four files must stay aligned
            // row by row.
            for(int i = 0; i < qtdInstances; i++){
                l1 = readerSensor1.readLine();
                l2 = readerSensor2.readLine();
                l3 = readerSensor3.readLine();
                l4 = readerSensor4.readLine();
                
                // Rows a;1;c, a;2;c, a;3;c and a;4;c become a;1 plus ;2 plus ;3 plus ;4;c, which
                // is a;1;2;3;4;c.
                writer.println(l1.substring(0, l1.lastIndexOf(";"))  +
                                l2.substring(l2.indexOf(";"), l2.lastIndexOf(";")) +
                                l3.substring(l3.indexOf(";"), l3.lastIndexOf(";")) +
                                l4.substring(l4.indexOf(";")));
            }    
        } catch (IOException ex) {
            Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * For each measurement set m from 1 to 3, writes capacitanceSilhouette followed by m and .txt
     * under the analysis directory. The file has a header plus one row per combination of comb
     * sensors: its name, then the average silhouette of its class1 file and of its class3 file.
     * comb 2 gives 6 rows, 3 gives 4 and 4 gives 1; any other value writes nothing. The output
     * name ignores comb, so runs with different comb values for one analysis overwrite each
     * other's files.
     */
    public static void generateSilhouetteFiles(int analysis, int comb){
        String fileNameOut, capacitanceFileC1, capacitanceFileC3;
        String sensorName, sensorName1 = null, sensorName2 = null, sensorName3 = null, sensorName4 = null;
        String silResults;
        float silCapC1 = 0, silCapC3 = 0;
        AbstractMatrix matrixCapC1, matrixCapC3;
        
        //Silhouette Coefficient
        SilhouetteCoefficient sil = new SilhouetteCoefficient();
        silResults = "";

        // Base directory of the analysis. Result text files go straight into it, while the .data
        // inputs are read from its Medidas and Capacitance class subfolders.
        String outputPath = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"+analysis;
        if(comb == 2){
            // m selects the measurement folder Medidas1 to Medidas3 and also numbers the output
            // file.
            for(int m = 1; m < 4; m++){
                String medida = Integer.toString(m);
                fileNameOut = outputPath + File.separatorChar + "capacitanceSilhouette" + medida + ".txt";
                try (FileWriter fileWriter = new FileWriter(fileNameOut);
                     PrintWriter writer = new PrintWriter(fileWriter,true)) {

                    writer.println("SensorName SilClass1 SilClass3");
                    // s2 starts at s1 + 1, so each unordered pair is visited once in index order:
                    // (0,1), (0,2), (0,3), (1,2), (1,3), (2,3), six pairs. The lower index always
                    // comes first in the name, as in the files main writes.
                    for (int s1 = 0; s1 < 4; s1++) {
                        for(int s2 = s1 + 1; s2 < 4; s2++) {
                            
                            // Maps the indexes 0 to 3 to the four sensor names. main uses the same
                            // mapping when it generates the pair files, so both places must keep
                            // the same order for the file names to match.
                            switch(s1){
                                case 0: sensorName1 = "PEIDPPG";
                                    break;
                                case 1: sensorName1 = "PEIDPPGMOB";
                                    break;
                                case 2: sensorName1 = "PEIMOB";
                                    break;    
                                case 3: sensorName1 = "PEIPVS";
                                    break;    
                            }
                            switch(s2){
                                case 0: sensorName2 = "PEIDPPG";
                                    break;
                                case 1: sensorName2 = "PEIDPPGMOB";
                                    break;
                                case 2: sensorName2 = "PEIMOB";
                                    break;    
                                case 3: sensorName2 = "PEIPVS";
                                    break;    
                            }

                            sensorName = sensorName1+"-"+sensorName2;

                            //Capacitance Dataset
                            capacitanceFileC1 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"+analysis+"/Medidas"+m+"/Capacitance/class1/"+sensorName1+"-"+sensorName2+"-CAPACITANCE"+".data";
                            // The class3 path differs from the class1 path only in its class
                            // folder; both use the pair name followed by -CAPACITANCE.data.
                            capacitanceFileC3 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"+analysis+"/Medidas"+m+"/Capacitance/class3/"+sensorName1+"-"+sensorName2+"-CAPACITANCE"+".data";
                            // MatrixFactory loads each combined file as a matrix; class1 and
                            // class3 are scored separately and never mixed.
                            matrixCapC1 = MatrixFactory.getInstance(capacitanceFileC1);
                            matrixCapC3 = MatrixFactory.getInstance(capacitanceFileC3);
                            // sil.execute runs with a Euclidean dissimilarity, and sil.average
                            // reduces its result to the single float written out. The same
                            // SilhouetteCoefficient instance is reused for every file.
                            silCapC1 = sil.average(sil.execute(matrixCapC1, new Euclidean()));
                            silCapC3 = sil.average(sil.execute(matrixCapC3, new Euclidean()));

                            // Rows are space-separated in the column order of the header, e.g.
                            // name, class1 value, class3 value.
                            silResults = sensorName+" "+silCapC1+" "+silCapC3;
                            writer.println(silResults);      
                        }
                    }
                } catch (IOException ex) {
                    // An IOException for one m is logged and the loop goes on with the next m;
                    // rows already printed for that m remain in its file because of autoflush.
                    Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
                }        
            }
        }
        else if(comb == 3){
            // Three-sensor case: the names are fixed and the four triples are spelled out in the
            // same order and naming that main uses when it generates them.
            for(int m = 1; m < 4; m++){
                sensorName1 = "PEIDPPG";
                sensorName2 = "PEIDPPGMOB";
                sensorName3 = "PEIMOB";
                sensorName4 = "PEIPVS";

                String medida = Integer.toString(m);
                fileNameOut = outputPath + File.separatorChar + "capacitanceSilhouette" + medida + ".txt";
                // Both class directories end with a separator, so the file names below are
                // appended directly.
                String outputPath1 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"+analysis+"/Medidas"+m+"/Capacitance/class1/";
                String outputPath3 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"+analysis+"/Medidas"+m+"/Capacitance/class3/";
                
                try (FileWriter fileWriter = new FileWriter(fileNameOut);
                     PrintWriter writer = new PrintWriter(fileWriter,true)) {

                    writer.println("SensorName SilClass1 SilClass3");
                    
                    //Combinações de 3 sensores
                    //1-2-3
                    capacitanceFileC1 = outputPath1 + sensorName1 + "-" + sensorName2 + "-" + sensorName3 + "-" + "CAPACITANCE.data";
                    capacitanceFileC3 = outputPath3 + sensorName1 + "-" + sensorName2 + "-" + sensorName3 + "-" + "CAPACITANCE.data";
                    
                    // The row label is the file name without its -CAPACITANCE.data ending, so rows
                    // can be traced back to their input files.
                    sensorName = sensorName1 + "-" + sensorName2 + "-" + sensorName3;
                    matrixCapC1 = MatrixFactory.getInstance(capacitanceFileC1);
                    matrixCapC3 = MatrixFactory.getInstance(capacitanceFileC3);
                    silCapC1 = sil.average(sil.execute(matrixCapC1, new Euclidean()));
                    silCapC3 = sil.average(sil.execute(matrixCapC3, new Euclidean()));

                    silResults = sensorName + " " + silCapC1 + " " + silCapC3;
                    writer.println(silResults);
                    
                    //1-2-4
                    capacitanceFileC1 = outputPath1 + sensorName1 + "-" + sensorName2 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    // Triple 1-2-4 skips the third name but keeps the remaining names in index
                    // order.
                    capacitanceFileC3 = outputPath3 + sensorName1 + "-" + sensorName2 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    
                    sensorName = sensorName1 + "-" + sensorName2 + "-" + sensorName4;
                    matrixCapC1 = MatrixFactory.getInstance(capacitanceFileC1);
                    matrixCapC3 = MatrixFactory.getInstance(capacitanceFileC3);
                    silCapC1 = sil.average(sil.execute(matrixCapC1, new Euclidean()));
                    silCapC3 = sil.average(sil.execute(matrixCapC3, new Euclidean()));

                    silResults = sensorName + " " + silCapC1 + " " + silCapC3;
                    writer.println(silResults);
                    
                    //1-3-4
                    capacitanceFileC1 = outputPath1 + sensorName1 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    // Triple 1-3-4 follows the same ordering rule.
                    capacitanceFileC3 = outputPath3 + sensorName1 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    
                    sensorName = sensorName1 + "-" + sensorName3 + "-" + sensorName4;
                    matrixCapC1 = MatrixFactory.getInstance(capacitanceFileC1);
                    matrixCapC3 = MatrixFactory.getInstance(capacitanceFileC3);
                    silCapC1 = sil.average(sil.execute(matrixCapC1, new Euclidean()));
                    silCapC3 = sil.average(sil.execute(matrixCapC3, new Euclidean()));

                    silResults = sensorName + " " + silCapC1 + " " + silCapC3;
                    writer.println(silResults);
                    
                    //2-3-4
                    capacitanceFileC1 = outputPath1 + sensorName2 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    // Triple 2-3-4, the last of the four.
                    capacitanceFileC3 = outputPath3 + sensorName2 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    
                    sensorName = sensorName2 + "-" + sensorName3 + "-" + sensorName4;
                    matrixCapC1 = MatrixFactory.getInstance(capacitanceFileC1);
                    matrixCapC3 = MatrixFactory.getInstance(capacitanceFileC3);
                    silCapC1 = sil.average(sil.execute(matrixCapC1, new Euclidean()));
                    silCapC3 = sil.average(sil.execute(matrixCapC3, new Euclidean()));

                    silResults = sensorName + " " + silCapC1 + " " + silCapC3;
                    writer.println(silResults);
                      
                } catch (IOException ex) {
                    Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
                }        
            }
        }
        else if(comb == 4){
            // Four-sensor case: only one combination exists, so each output file holds the header
            // and a single row.
            for(int m = 1; m < 4; m++){
                sensorName1 = "PEIDPPG";
                sensorName2 = "PEIDPPGMOB";
                sensorName3 = "PEIMOB";
                sensorName4 = "PEIPVS";

                String medida = Integer.toString(m);
                fileNameOut = outputPath + File.separatorChar + "capacitanceSilhouette" + medida + ".txt";
                String outputPath1 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"+analysis+"/Medidas"+m+"/Capacitance/class1/";
                String outputPath3 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"+analysis+"/Medidas"+m+"/Capacitance/class3/";

                //1-2-3-4
                capacitanceFileC1 = outputPath1 + sensorName1 + "-" + sensorName2 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                capacitanceFileC3 = outputPath3 + sensorName1 + "-" + sensorName2 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                
                // Paths and label are built before the writer opens, so the per-m try covers only
                // loading, scoring and writing.
                sensorName = sensorName1 + "-" + sensorName2 + "-" + sensorName3 + "-" + sensorName4;
                try (FileWriter fileWriter = new FileWriter(fileNameOut);
                     PrintWriter writer = new PrintWriter(fileWriter,true)) {

                    writer.println("SensorName SilClass1 SilClass3");

                    matrixCapC1 = MatrixFactory.getInstance(capacitanceFileC1);
                    matrixCapC3 = MatrixFactory.getInstance(capacitanceFileC3);
                    silCapC1 = sil.average(sil.execute(matrixCapC1, new Euclidean()));
                    silCapC3 = sil.average(sil.execute(matrixCapC3, new Euclidean()));

                    silResults = sensorName + " " + silCapC1 + " " + silCapC3;
                    writer.println(silResults);

                } catch (IOException ex) {
                    Logger.getLogger(SensorsCore.class.getName()).log(Level.SEVERE, null, ex);
                }        
            }
        }
    }
    
        
    /**
     * Entry point driven by local constants instead of args. generateOrAnalysis selects generation
     * (0) or silhouette analysis (1). Generation reads single-sensor files from the analise folder
     * for one classe and writes combined files under analiseAtual. Analysis calls
     * generateSilhouetteFiles with its own fixed arguments.
     */
    public static void main(String[] args){
        String file1 = null;
        String file2 = null;
        String file3 = null;
        String file4 = null;
        String fileOut = null;
        String sensorName1 = null, sensorName2 = null, sensorName3 = null, sensorName4 = null;
        int comb = 4;   // SE alterar esse valor, atualizar algumas outras variáveis (outputPath, ifs dos nomes dos sensorsNames, etc...)
        // Only one class is generated per run, while the silhouette pass reads both class1 and
        // class3, so generation has to be run once for each of those two values.
        int classe = 3;
        int analise = 1;
        // Combined files go under this analysis number; it is the value to pass as analysis to
        // generateSilhouetteFiles for the new files to be found.
        int analiseAtual = 4;
        
        int generateOrAnalysis = 1; // 0 -> generate, 1 -> analyze
        
        if(generateOrAnalysis == 0){
            if(comb == 2){
                // Two sensors are joined side by side with combine2sensorsM2, not appended
                // row-wise with combine2sensorsM1, so the output has doubled dimensions and the
                // original row count.
                for(int medida = 1; medida < 4; medida++){
                    for (int s1 = 0; s1 < 4; s1++) {
                        // Same s1 < s2 walk and index-to-name mapping as in
                        // generateSilhouetteFiles, producing six pair files per measurement set.
                        for(int s2 = s1 + 1; s2 < 4; s2++) {
                            switch(s1){
                                case 0: sensorName1 = "PEIDPPG";
                                    break;
                                case 1: sensorName1 = "PEIDPPGMOB";
                                    break;
                                case 2: sensorName1 = "PEIMOB";
                                    break;    
                                case 3: sensorName1 = "PEIPVS";
                                    break;    
                            }
                            switch(s2){
                                case 0: sensorName2 = "PEIDPPG";
                                    break;
                                case 1: sensorName2 = "PEIDPPGMOB";
                                    break;
                                case 2: sensorName2 = "PEIMOB";
                                    break;    
                                case 3: sensorName2 = "PEIPVS";
                                    break;    
                            }
                            file1 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                                    +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName1+"-CAPACITANCE.data";
                            file2 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                                    +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName2+"-CAPACITANCE.data";

                            // The output name is name1-name2-CAPACITANCE.data, the pattern
                            // generateSilhouetteFiles builds for comb 2.
                            fileOut = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                                    +analiseAtual+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+
                                    sensorName1+"-"+sensorName2+"-CAPACITANCE.data";

                            combine2sensorsM2(file1, file2, fileOut);
                        }
                    }
                }
            }
            else if(comb == 3){
                // Four triples are written per measurement set, in the order 1-2-3, 1-2-4, 1-3-4,
                // 2-3-4. The argument order to combine3sensors decides which file supplies the
                // leading field and which the trailing one.
                for(int medida = 1; medida < 4; medida++){
                    sensorName1 = "PEIDPPG";
                    sensorName2 = "PEIDPPGMOB";
                    sensorName3 = "PEIMOB";
                    sensorName4 = "PEIPVS";


                    file1 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName1+"-CAPACITANCE.data";
                    file2 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName2+"-CAPACITANCE.data";
                    file3 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName3+"-CAPACITANCE.data";
                    file4 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName4+"-CAPACITANCE.data";
                    
                    
                    // The target directory is not created here; FileWriter fails with an
                    // IOException if it is missing, and the combine method only logs that.
                    String outputPath = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analiseAtual+"/Medidas"+medida+"/Capacitance/class"+classe+"/";
                    //Combinações de 3 sensores
                    //1-2-3
                    fileOut = outputPath + sensorName1 + "-" + sensorName2 + "-" + sensorName3 + "-" + "CAPACITANCE.data";
                    combine3sensors(file1, file2, file3, fileOut);
                    
                    //1-2-4
                    fileOut = outputPath + sensorName1 + "-" + sensorName2 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    combine3sensors(file1, file2, file4, fileOut);
                    
                    //1-3-4
                    fileOut = outputPath + sensorName1 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    combine3sensors(file1, file3, file4, fileOut);
                    
                    //2-3-4
                    fileOut = outputPath + sensorName2 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    combine3sensors(file2, file3, file4, fileOut);
                }
            }
            else if(comb == 4){
                // A single combination of all four sensor files per measurement set.
                for(int medida = 1; medida < 4; medida++){
                    sensorName1 = "PEIDPPG";
                    sensorName2 = "PEIDPPGMOB";
                    sensorName3 = "PEIMOB";
                    sensorName4 = "PEIPVS";

                    file1 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName1+"-CAPACITANCE.data";
                    file2 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName2+"-CAPACITANCE.data";
                    file3 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName3+"-CAPACITANCE.data";
                    file4 = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analise+"/Medidas"+medida+"/Capacitance/class"+classe+"/"+sensorName4+"-CAPACITANCE.data";

                    String outputPath = "/home/user/Dropbox/Projeto/USP/Doutorado/Analises/Dados/Analise"
                            +analiseAtual+"/Medidas"+medida+"/Capacitance/class"+classe+"/";
                    //1-2-3-4
                    fileOut = outputPath + sensorName1 + "-" + sensorName2 + "-" + sensorName3 + "-" + sensorName4 + "-" + "CAPACITANCE.data";
                    // Files are passed in index order, so file one supplies the leading field and
                    // file four the trailing field of every row.
                    combine4sensors(file1, file2, file3, file4, fileOut);
                }
            }
        } 
        else if(generateOrAnalysis == 1){
            // Uses analysis 2 and comb 2 whatever the values of analise, analiseAtual and comb
            // above, which do not affect this call.
            generateSilhouetteFiles(2, 2);
        }
        
        
    
    }
}
