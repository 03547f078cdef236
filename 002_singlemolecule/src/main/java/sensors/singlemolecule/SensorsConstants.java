/*
 * Holds the name of the properties file that GridViewer passes to PropertiesManager when saving
 * images.
 */
package sensors.singlemolecule;

/**
 * Constantes do sistema.
 */
public interface SensorsConstants {
      
    static final String PROPFILENAME = "sensors.properties";   

}
