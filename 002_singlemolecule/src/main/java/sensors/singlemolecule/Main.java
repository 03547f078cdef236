/*
 * Starts the program by creating a SingleMoleculeDetector and calling its display method.
 */
package sensors.singlemolecule;

public class Main {
               
    public static void main(String[] args) {               
        
        SingleMoleculeDetector smd = new SingleMoleculeDetector();
        smd.display();
    }
}
