/*
 * Writes a text file with a four-line header followed by at most a preset number of data lines.
 * The constructor refuses any name whose extension does not match DATAFilter. Setters fill the
 * header fields, writeHeader prints them, and writeLine appends lines while counting them against
 * qtdElements; close or closeFile ends the file. Nothing forces writeHeader before writeLine, so
 * the caller must set every field and write the header first.
 */
package welvavik.core.writers;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import welvavik.util.Util;
import welvavik.util.filefilter.DATAFilter;

public class DataFileWriter implements AutoCloseable {

    private String fileName;
    private boolean isSparce;
    private boolean isClassified;
    private int qtdElements;
    private int dim;
    private String dimNames;
    private FileWriter fileWriter;
    private PrintWriter writer;
    /**
     * Lines written so far. It is never reset, so raising qtdElements later lets more lines
     * through.
     */
    private int count = 0;

    private void openFile() throws IOException {
        this.fileWriter = new FileWriter(this.fileName);
        // Autoflush makes each println flush, so lines already written stay in the file even if a
        // later call throws.
        this.writer = new PrintWriter(fileWriter, true);
    }

    public void writeHeader() {
        String firstLine = null;

        // The first line joins two letters: for example, sparse and unclassified gives "SN", and
        // dense and classified gives "DY".
        if (isSparce) {
            firstLine = "S";
        } else {
            firstLine = "D";
        }

        if (isClassified) {
            firstLine += "Y";
        } else {
            firstLine += "N";
        }

        this.writer.println(firstLine);
        this.writer.println("" + this.qtdElements);
        this.writer.println("" + this.dim);
        // If dimNames was never set, this line reads as the text null.
        this.writer.println("" + this.dimNames);
    }

    public void writeLine(String line) throws Exception {
        if (count < qtdElements) {
            this.writer.println(line);
            count++;
        } else {
            throw new Exception(
                "Limite de elementos definido pelo método setQtdElements atingido.");
        }
    }

    public void closeFile() throws IOException {
        this.writer.close();
        this.fileWriter.close();
    }

    /**
     * Lets try-with-resources close the file.
     */
    @Override
    public void close() throws IOException {
        closeFile();
    }

    public DataFileWriter(String fileName) throws IOException, Exception {
        this.fileName = fileName;
        if (Util.verifyExtension(new DATAFilter(), fileName)) {
            this.openFile();
        } else {
            throw new Exception(
                "Extensão não é .data");
        }
    }

    public boolean getIsSparce() {
        return isSparce;
    }

    public void setIsSparce(boolean isSparce) {
        this.isSparce = isSparce;
    }

    public boolean getIsClassified() {
        return isClassified;
    }

    public void setIsClassifed(boolean isClassified) {
        this.isClassified = isClassified;
    }

    public int getQtdElements() {
        return qtdElements;
    }

    public void setQtdElements(int qtdElements) {
        this.qtdElements = qtdElements;
    }

    public int getDim() {
        return dim;
    }

    public void setDim(int dim) {
        this.dim = dim;
    }

    public String getDimNames() {
        return dimNames;
    }

    public void setDimNames(String dimNames) {
        this.dimNames = dimNames;
    }
}
