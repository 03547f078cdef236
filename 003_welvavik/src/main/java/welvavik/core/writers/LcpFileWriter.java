/*
 * Writes a text file whose header is a caller-given type string and an element count, followed by
 * at most that many data lines. The constructor opens the file only if the last dot-separated part
 * of the name matches LCPFilter's extension, ignoring case, so "x.tmp.LCP" passes and "x.lcp.bak"
 * does not. Both setValuesType and setQtdElements must be called before writeHeader.
 */
package welvavik.core.writers;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import welvavik.util.Util;
import welvavik.util.filefilter.LCPFilter;

public class LcpFileWriter implements AutoCloseable {

    private String fileName;
    private String valuesType;
    private int qtdElements;
    private FileWriter fileWriter;
    private PrintWriter writer;
    private int count = 0;

    private void openFile() throws IOException {
        this.fileWriter = new FileWriter(this.fileName);
        this.writer = new PrintWriter(fileWriter, true);
    }

    public void writeHeader() {
        // The type string is printed verbatim; if setValuesType was never called, this line reads
        // null.
        this.writer.println(this.valuesType);
        this.writer.println("" + this.qtdElements);
    }

    public void writeLine(String line) throws Exception {
        // With qtdElements left at zero, the first call already throws.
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

    public LcpFileWriter(String fileName) throws IOException, Exception {
        this.fileName = fileName;
        if (Util.verifyExtension(new LCPFilter(), fileName)) {
            this.openFile();
        } else {
            throw new Exception(
                "Extensão não é .lcp");
        }
    }

    public int getQtdElements() {
        return qtdElements;
    }

    public void setQtdElements(int qtdElements) {
        this.qtdElements = qtdElements;
    }

    public void setValuesType(String valuesType) {
        this.valuesType = valuesType;
    }

}
