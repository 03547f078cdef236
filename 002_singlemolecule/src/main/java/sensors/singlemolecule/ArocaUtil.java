/*
 * Reads a tab-separated text file in which every block of nrwavenumbers lines holds one spectrum,
 * builds a DenseMatrix with one row per block, and saves it next to the input as filename +
 * ".data". Each line carries four fields: two label fields, a wavenumber and an intensity. The
 * labels of a block's last line name its row, and the wavenumbers of the final block become the
 * column attributes. The main method runs the conversion on one fixed file with 575 lines per
 * block.
 */
package sensors.singlemolecule;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.dense.DenseMatrix;
import matrix.dense.DenseVector;

/**
 * Reads a tab-separated spectra file and saves it as a matrix
 * in filename + ".data". 
 */
public class ArocaUtil {
       
    public static void read(String filename, int nrwavenumbers) throws IOException {
          BufferedReader in = null;
          try {           
              in = new BufferedReader(new FileReader(filename));
          
              float[] wavenumbers = new float[nrwavenumbers]; 
              DenseMatrix matrix = new DenseMatrix();
              
              String line = null;  
              while ((line = in.readLine()) != null) {
                  float[] spectrum = new float[nrwavenumbers]; 
                  String s1= null;
                  String s2= null;
                  // each spectrum spans nrwavenumbers lines, stored in reverse order
                  for (int i=0; i<nrwavenumbers; i++) {
                      StringTokenizer token = new StringTokenizer(line, "\t", false);
                      s1= token.nextToken();                      
                      s2= token.nextToken();
                      // Line i of a block goes to index nrwavenumbers-i-1, so with 3 lines per
                      // block the first line lands in index 2 and the third line in index 0.
                      wavenumbers[nrwavenumbers-i-1] = Float.parseFloat(token.nextToken());
                      spectrum[nrwavenumbers-i-1] = Float.parseFloat(token.nextToken());
                      
                      // The outer while loop has already read the block's first line, so only
                      // nrwavenumbers-1 more lines are read here; the next outer readLine then
                      // starts the next block.
                      if (i<nrwavenumbers-1) {
                          line = in.readLine();
                      }
                  }
                     // s1 and s2 still hold the labels of the block's last line at this point.
                     matrix.addRow(new DenseVector(spectrum), s1+" "+s2);                                     
              }
              // wavenumbers is overwritten by every block, so these attributes come from the last
              // block; with an empty input no rows are added and every attribute is "0.0".
              ArrayList<String> attr = new ArrayList<>();
              for (int i=0; i<wavenumbers.length; i++) {
                  attr.add(Float.toString(wavenumbers[i]));
              }
              matrix.setAttributes(attr);           
              matrix.save(filename+".data");                             
          } 
          catch (FileNotFoundException ex) {
                throw new IOException(ex.getMessage());
          } 
          finally {
              if (in != null) {
                  try {
                      in.close();
                  } 
                  catch (IOException ex) {
                      // A failure while closing is only logged, so an exception thrown inside the
                      // try block still reaches the caller.
                      Logger.getLogger(ArocaUtil.class.getName()).log(Level.SEVERE, null, ex);
                  }
              }
          }
    }
    
    public static void main(String[] args) throws IOException {
               
        String filename = "/home/user/Downloads/spectra.txt";   
        read(filename, 575);
    }
}
