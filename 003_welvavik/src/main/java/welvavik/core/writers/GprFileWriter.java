/*
 * Writes a text file whose header is a class flag line and an element count, followed by at most
 * that many caller-supplied lines. The constructor checks the name against GPRFilter's extension
 * before opening it, so a bad name creates no file. The setters must be called before writeHeader,
 * and setQtdElements must be called before writeLine, or the default of zero rejects the first
 * line.
 */
package welvavik.core.writers;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import welvavik.util.Util;
import welvavik.util.filefilter.GPRFilter;

public class GprFileWriter implements AutoCloseable {

    private String fileName;
    private boolean isClassified;
    private int qtdElements;
    private FileWriter fileWriter;
    private PrintWriter writer;
    private int count = 0;

    private void openFile() throws IOException {
        this.fileWriter = new FileWriter(this.fileName);
        this.writer = new PrintWriter(fileWriter, true);
    }

    public void writeHeader() {
        if (this.isIsClassified()) {
            // The flag line is a single letter: C when classified, N otherwise.
            this.writer.println("C");
        } else {
            this.writer.println("N");
        }
        this.writer.println("" + this.qtdElements);
    }

    public void writeLine(String line) throws Exception {
        // Once count reaches qtdElements, every further call throws and the file is left
        // unchanged.
        if (count < qtdElements) {
            this.writer.println(line);
            count++;
        } else {
            throw new Exception(
                "Limite de elementos definido pelo método setQtdElements atingido.");
        }
    }

    public void closeFile() throws IOException {
        // Closing the PrintWriter already closes fileWriter, so the second close has no effect.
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

    public GprFileWriter(String fileName) throws IOException, Exception {
        this.fileName = fileName;
        if (Util.verifyExtension(new GPRFilter(), fileName)) {
            this.openFile();
        } else {
            throw new Exception(
                "Extensão não é .gpr");
        }
    }

    public int getQtdElements() {
        return qtdElements;
    }

    public void setQtdElements(int qtdElements) {
        this.qtdElements = qtdElements;
    }

    public boolean isIsClassified() {
        return isClassified;
    }

    public void setIsClassified(boolean isClassified) {
        this.isClassified = isClassified;
    }

}
