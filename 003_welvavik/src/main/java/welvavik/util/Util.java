package welvavik.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import welvavik.util.filefilter.WelvaVikFileFilter;

/**
 * Static helpers for parsing comma-separated observation lines and formatting values.
 */
public class Util {

    /**
     * Retorna preenche uma lista com os tokens de uma linha (separados por ','), e retorna a lista preenchida ou null, caso o parametro line seja null.
     *
     * @param line linha do arquivo a ser fracionada.
     */
    public static List<String> getTokens(String line) {

        if (line == null) {
            return null;
        }

        List<String> tokensList = new ArrayList<String>();
        // Empty fields are dropped, so "a,,b" gives [a, b].
        StringTokenizer aux = new StringTokenizer(line, ",");

        while (aux.hasMoreTokens()) {
            tokensList.add(aux.nextToken());
        }

        return tokensList;
    }

    /**
     * Recebe um tempo inicial, um final e uma linha e entao retorna uma lista com as observacoes resultantes, onde as que nao possuem dados sao marcadas com "NV" e as que possuem sao representadas pelos seus dados.
     *
     * @param firstObsTime primeiro tempo com observacoes.
     * @param lastTime último tempo.
     * @param line linha contendo as observacoes.
     */
    public static List<String> getObservations(String firstObsTime, String lastTime, String line) {

        // Inclusive count: times 3 to 7 give 5 values.
        int size = Integer.parseInt(lastTime) - Integer.parseInt(firstObsTime) + 1;

        List<String> values = new ArrayList<String>();

        String value;
        String current = null;
        Boolean virgula = false;
        // Commas come back as tokens, so two commas in a row can be read as an empty field.
        StringTokenizer lineIn = new StringTokenizer(line, ",", true);

        if (lineIn != null) {
            while (lineIn.hasMoreTokens()) {

                value = lineIn.nextToken();

                // A comma right after another comma is a missing value; it is stored as "NV" and
                // later n-tokens repeat it.
                if (value.compareTo(",") == 0) {
                    if (virgula) {
                        values.add("NV");
                        current = "NV";
                    } else {
                        virgula = true;
                    }
                } else {
                    virgula = false;
                    if (value.length() > 1 && value.charAt(1) == '-') {
                        break;
                    } else {
                        // "nK" repeats the last value K times; replacing n with 0 makes "n3" parse
                        // as 3.
                        if (value.charAt(0) == 'n') {
                            for (int i = 0; i < Integer.parseInt(value.replace('n', '0')); i++) {
                                values.add(current);
                            }
                        } else {
                            values.add(value);
                            current = value;
                        }
                    }
                }
            }
        }
        // Pads with "NV" up to size; a longer result is returned unshortened.
        while (values.size() < size) {
            values.add("NV");
        }
        return values;
    }

    /**
     * Verifica se um nome de arquivo possui uma extensão correta.
     *
     * @param fileFilter filtro de arquivo com a extensao correta.
     * @param fileName nome do arquivo.
     */
    public static boolean verifyExtension(WelvaVikFileFilter fileFilter,
        String fileName) {
        //Pega a extensão do arquivo
        StringTokenizer aux = new StringTokenizer(fileName, ".");
        // Keeps the last dot-separated part, so "a.b." gives "b" and a name without dots is its
        // own extension.
        String ext = "";
        while (aux.hasMoreTokens()) {
            ext = aux.nextToken();
        }

        if (ext.toLowerCase().compareTo(fileFilter.getFileExtension().toLowerCase()) == 0) {
            return true;
        }

        return false;
    }

    /**
     * Expands "xEy" to x times 10^y, so "1.5E3" gives "1500.0".
     */
    public static String formatEValue(String value) {
        //Para números no formato 1E<algo>
        StringTokenizer aux = new StringTokenizer(value, "E");
        double v1 = Double.parseDouble(aux.nextToken());
        //Verifica se existe o token do expoente
        double f;
        if (aux.hasMoreTokens()) {
            double v2 = Double.parseDouble(aux.nextToken());
            f = v1 * Math.pow(10, v2);

        } else {
            // Without an exponent the whole string is parsed, so "2.5" gives "2.5".
            f = Double.parseDouble(value);
        }
        NumberFormat form = new DecimalFormat(
            "################################0.0#################################");
        // DecimalFormat follows the default locale, so a comma decimal separator is turned into a
        // dot. The pattern has no grouping, so no other comma appears.
        return form.format(f).replace(',', '.');

    }

    /**
     * Thresholds are exclusive: 0.9 gives "4.0", 0.8 gives "3.0", 0.5 gives "2.0", and 0.499 gives
     * "1.0".
     */
    public static String getIDHClass(String idh) {
        double value = Double.parseDouble(idh);
        if (value > 0.899) {
            return "4.0";
        } else {
            if (value > 0.799) {
                return "3.0";
            } else {
                if (value > 0.499) {
                    return "2.0";
                }
            }
        }
        return "1.0";
    }

    public static String getNormalizedLatitude(String lat) {
        String nLat = null;

        float lt = Float.parseFloat(lat);
        // Latitude -90 to 90 maps to 1 to 0, flipped so that north is 0; 45 gives 0.25.
        float y = 1 - (lt + 90) / 180;
        nLat = Float.toString(y);

        return nLat;
    }

    public static String getNormalizedLongitude(String lon) {
        String nLon = null;

        float lg = Float.parseFloat(lon);
        // Longitude -180 to 180 maps to 0 to 1; -90 gives 0.25.
        float x = (lg + 180) / 360;
        nLon = Float.toString(x);

        return nLon;
    }

    /**
     * Monta o vetor de observacoes entre firstTime e lastTime, marcando com "NV" os tempos sem dados.
     */
    public static String[] getObservations(int firstTime, int lastTime, int firstObsTime, String values) {

        // Slots run from firstTime to lastTime inclusive. For 2000 to 2005 with firstObsTime 2002
        // there are 6 slots, and the first two are "NV".
        int size = (lastTime - firstTime) + 1;

        String[] observations = new String[size];

        int index = 0;

        if (firstObsTime > firstTime) {
            for (int i = 0; i < (firstObsTime - firstTime); i++) {
                observations[index++] = "NV";
            }
        }

        Boolean virgula = false;
        StringTokenizer lineIn = new StringTokenizer(values, ",", true);

        if (lineIn != null) {
            while (lineIn.hasMoreTokens()) {

                String value = lineIn.nextToken();

                if (value.compareTo(",") == 0) {
                    if (virgula) {
                        observations[index++] = "NV";
                    } else {
                        virgula = true;
                    }
                } else {
                    virgula = false;
                    if (value.charAt(0) == 'n') {
                        for (int i = 0; i < Integer.parseInt(value.replace('n', '0')); i++) {
                            // Copies the previous slot, which may itself be "NV".
                            observations[index] = observations[index - 1];
                            index++;
                        }
                    } else {
                        observations[index++] = value;
                    }
                }
            }
        }
        // Slots up to lastTime with no data stay "NV".
        while (index < size) {
            observations[index++] = "NV";
        }
        return observations;
    }
}
