package welvavik.viewNew;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.tree.DefaultMutableTreeNode;

import welvavik.core.gapminderNew.AreaCategorization;
import welvavik.core.gapminderNew.AreaGroup;
import welvavik.core.gapminderNew.DataMatrix;
import welvavik.core.gapminderNew.Indicator;
import welvavik.core.gapminderNew.IndicatorCategorization;
import welvavik.core.gapminderNew.IndicatorReader;
import welvavik.core.gapminderNew.Observation;
import welvavik.core.gapminderNew.OverviewReader;
import welvavik.core.writers.DataFileWriter;

public class GapmiderViewCore {

    /**
     * Minimum number of areas a year matrix must keep to be written.
     */
    private static int POINTS_LIMIT = 50;
    private OverviewReader ovr = OverviewReader.getInstance();
    private List<Indicator> selectedIndicators = new ArrayList<>(); //Armazena lista de indicadores selecionados pelo usuario
    private int firstYear = 0; //Primeiro ano do intervalo de tempo
    private int lastYear = 0; //Ultimo ano do intervalo de tempo
    private List<DataMatrix> dms = new ArrayList<>(); //Armazena matrizes de dados (1 para cada ano)

    /**
     * Metodo retorna a raiz da arvore. Cada folha representa um indicador
     *
     * @return Raiz da arvore de indicadores
     */
    public DefaultMutableTreeNode getRoot() {

        List<String> in = new ArrayList<>();

        List<Indicator> indicators = ovr.getIndicators(); //Recebe Lista de Indicadores
        List<IndicatorCategorization> indicatorCategorizations = ovr.getIndicatorCategorization(); //Recebe Lista de Categorizacao de Indicadores

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Indicators"); //Cria o Nó Raiz
        List<DefaultMutableTreeNode> categories = new ArrayList<>();
        DefaultMutableTreeNode leave = null;
        DefaultMutableTreeNode category = null;

        //Constrói Nó com Categorias de maior nível
        for (IndicatorCategorization indicatorCategorization : indicatorCategorizations) {
            if (indicatorCategorization.getMainCategory() == null) {
                categories.add(new DefaultMutableTreeNode(indicatorCategorization.getId()));                
            }
        }
        
        
        //Constrói Nó com Categorias de menor nível
        List<DefaultMutableTreeNode> nodes = new ArrayList<>(categories); //Categorias e subcategorias ja construidas
        for (IndicatorCategorization indicatorCategorization : indicatorCategorizations) {
            if (indicatorCategorization.getMainCategory() != null) {
                for( DefaultMutableTreeNode cat: nodes){
                   // Subcategories are attached by comparing the main category id with the node
                   // label, so category nodes must be labelled with their ids. A main category
                   // comes before its subcategories, so its node is already in the list.
                   if(cat.toString().compareTo(indicatorCategorization.getMainCategory().getId()) == 0){
                       category = cat;
                   }
               }
                DefaultMutableTreeNode subCategory = new DefaultMutableTreeNode(indicatorCategorization.getId());
                nodes.add(subCategory);
                for (String i : indicatorCategorization.getIndicators()) {
                    for (Indicator indicator : indicators) {
                        if (indicator.getId().compareTo(i) == 0) {
                            leave = new DefaultMutableTreeNode(indicator.getDisplayName());
                            // Every display name placed under a category is recorded so that the
                            // final loop skips it.
                            in.add(indicator.getDisplayName());
                            subCategory.add(leave);
                        }
                    }
                }
                category.add(subCategory);
            }
        }
        
        
        // Povoa categorias maiores com seus indicadores
        for (DefaultMutableTreeNode cat : categories) {
            for (IndicatorCategorization indicatorCategorization : indicatorCategorizations) {
                if (cat.toString().compareTo(indicatorCategorization.getId()) == 0 && indicatorCategorization.getIndicators() != null) {
                    for (String i : indicatorCategorization.getIndicators()) {
                        for (Indicator indicator : indicators) {
                            if (indicator.getId().compareTo(i) == 0) {
                                leave = new DefaultMutableTreeNode(indicator.getDisplayName());
                                in.add(indicator.getDisplayName());
                                cat.add(leave);
                            }
                        }
                    }
                }
            }
            root.add(cat);
            
        }

        //Povoa Nó Raiz com indicadores que nao possuem categorias
        boolean insert = true;
        // Only indicators whose display name was not placed under any category are added directly
        // under the root.
        for (Indicator indicator : indicators) {
            insert = true;
            for (String i : in) {
                if (indicator.getDisplayName().compareTo(i) == 0) {
                    insert = false;
                }
            }
            if (insert) {
                root.add(new DefaultMutableTreeNode(indicator.getDisplayName()));
            }
        }

        return root;
    }

    /**
     * Verifica se a lista passada como parametro possui o elemento passado
     * como primeiro argumento
     *
     * @param element Elemento a ser buscado
     * @param lm Model da Lista
     * @return true se o Elemento foi encontrado false caso contrario
     */
    public boolean jListHasElement(String element, ListModel lm) {

        if (lm.getSize() == 0) {
            return false;
        }

        for (int i = 0; i < lm.getSize(); i++) {
            // The comparison is exact and case-sensitive. Every list element must be a String, or
            // the cast fails.
            if (element.compareTo((String) lm.getElementAt(i)) == 0) {
                return true;
            }
        }

        return false;

    }

    /**
     * Povoa o valor do indicador passado como parametro
     *
     * @param indicator Indicator desejado
     */
    private void fillIndicator(Indicator indicator) {

        // The reader comes from getInstance and is reused for every indicator. Its area
        // categorizations are set and its data cleared before loading by id. Every result is then
        // copied into the indicator.
        IndicatorReader ir = IndicatorReader.getInstance();

        ir.setAreaCategorizations(ovr.getAreaCategorization());
        ir.clear();

        ir.loadData(indicator.getId());
        indicator.setFirstTime(ir.getFirstTime());
        indicator.setLastTime(ir.getLastTime());
        indicator.setMax(ir.getMax());
        indicator.setMin(ir.getMin());
        indicator.setObservations(ir.getObservations());
        indicator.setScale(ir.getScale());

    }

    /**
     *
     * @return Primeiro Ano do Intervalo de Tempo
     */
    public int getFirstYear() {
        return this.firstYear;
    }

    /**
     *
     * @return Ultimo Ano do Intervalo de Tempo
     */
    public int getLastYear() {
        return this.lastYear;
    }

    /**
     * Atualiza Matrizes de Dados para o horizonte de tempo selecionado.
     */
    private void refreshDataMatrices() {

        this.dms.clear(); //Limpa DataMatrix
        if (!this.selectedIndicators.isEmpty()) { //Verifica se o usuario ja selecionou um indicador
            // One matrix per year, with both ends included, so 1980–2010 yields 31 matrices. If
            // firstYear is greater than lastYear, no matrix is created.
            for (int index = this.firstYear; index <= this.lastYear; index++) {
                DataMatrix dm = new DataMatrix(index); //Cria DataMatrix para o ano especificado por index
                for (Indicator indicator : this.selectedIndicators) {
                    for (Observation ob : indicator.getObservations()) {
                        // Rows are keyed by area name and columns by indicator display name. All
                        // indicators are inserted before autoFillMatrix runs.
                        dm.insert(indicator.getDisplayName(), ovr.getAreaName(ob.getAreaId()), ob.getValue4Year(index));
                    }
                }
                dm.autoFillMatrix(); //Preenche valores faltantes da matriz
                this.dms.add(dm); //Adiciona DataMatrix            
            }
        }

    }

    /**
     * Cria uma ou varias matrizes de dados
     * @param lm Model da Lista de Indicadores que determinam os campos Y da 
     * Matriz de Dados
     */
    public void refreshTimeInterval(ListModel lm) {

        if (!this.selectedIndicators.isEmpty()) {
            this.selectedIndicators.clear();
        }

        for (int i = 0; i < lm.getSize(); i++) {
            String id = (String) lm.getElementAt(i); //Recebe Display Name do Indicador
            for (Indicator indicator : ovr.getIndicators()) {
                if (indicator.getDisplayName().compareTo(id) == 0) { //Verifica se o DisplayName recebido e igual ao do indicador 
                    this.selectedIndicators.add(indicator);
                    // Indicators are loaded lazily and only once. A non-null first time marks an
                    // indicator as already filled.
                    if (indicator.getFirstTime() == null) { //Se o indicador ainda nao foi povoadado, voce o povoa
                        this.fillIndicator(indicator);
                    }
                    if (i == 0) {
                        this.firstYear = Integer.parseInt(indicator.getFirstTime()); //Primeiro ano do intervalo e o primeiro ano do primeiro indicador da lista
                        this.lastYear = Integer.parseInt(indicator.getLastTime()); //Ultimo ano do intervalo e o ultimo ano do primeiro indicador da lista
                    } else {
                        // The interval is the intersection of all selected indicators: the latest
                        // first year and the earliest last year. For example, indicators covering
                        // 1960–2010 and 1980–2015 give 1980–2010.
                        this.firstYear = (Integer.parseInt(indicator.getFirstTime()) > this.firstYear) ? Integer.parseInt(indicator.getFirstTime()) : this.firstYear; //Atualiza primeiro ano do intervalo com o maior ano entre todos os indicadores inicais selecionados
                        this.lastYear = (Integer.parseInt(indicator.getLastTime()) < this.lastYear) ? Integer.parseInt(indicator.getLastTime()) : this.lastYear; //Atualiza ultimo ano do intervalo como menor ano entre todos os indicadores finais selecionados
                    }
                }
            }
        }
        // Matrices are rebuilt and filtered on every call. cleanMatrices then narrows firstYear
        // and lastYear to the years that survive.
        this.refreshDataMatrices(); //Atualiza Matriz de Dados dado os horizontes de tempo e indicadores selecionados
        this.cleanMatrices(); //Elimina areas e Matrizes que nao atendem aos criterios minimos

    }

    /**
     * Limpa dados armazenados nesta instancia
     */
    public void clear() {
        // Fresh lists are assigned, so lists handed out earlier keep their contents.
        this.selectedIndicators = new ArrayList<>();
        this.firstYear = 0;
        this.lastYear = 0;
        this.dms = new ArrayList<>();
    }

    /**
     * Imprime todas as areas da primeira matriz de dados
     * @param year Ano desejado (nao utilizado)
     */
    public void printMatrix(int year) {
        int pos = 0;
        // The year argument is ignored. Only the first matrix is printed.
        if (!this.dms.isEmpty()) {
            DataMatrix dm = this.dms.get(pos);
            System.out.println(dm.getYear());
            for (String area : dm.getAreas()) {
                System.out.println(dm.getLine(area));
            }
        }
    }

    /**
     * Remove Areas que nao possuem qualidade de representacao valida. Remove
     * Matriz que nao possuem QTD minima de linhas
     */
    private void cleanMatrices() {

        //Remove areas com QUALIDADE DE REPRESENTACAO INSUFICIENTE
        List<String> auxAreas = new ArrayList<>();
        for (DataMatrix dm : this.dms) {
            for (String area : dm.getAreas()) {
                auxAreas.add(area);
            }
            for (String area : auxAreas) {
                // An area is kept only if validateArea returns at least 0.8.
                if (dm.validateArea(area) < 0.8) {
                    dm.removeArea(area);
                }
            }
        }

        //Remove DataMatrices com QTD INVALIDA de Areas                   
        List<DataMatrix> auxDMs = new ArrayList<>();
        for (DataMatrix dm : dms) {
            // A year matrix is kept only if it still has at least POINTS_LIMIT areas after the
            // area filtering.
            if (dm.getAreas().size() >= POINTS_LIMIT) {
                auxDMs.add(dm);
            }
        }
        this.dms = auxDMs;
        if (this.dms.isEmpty()) {
            JOptionPane.showMessageDialog(null, "No file will be generated.");
        }

        //Atualiza Horizonte de Tempo do plot        
        int maxYear = 0;
        // These start at sentinel values. If no matrix survives, firstYear becomes 5000 and
        // lastYear 0, so any loop from first to last year runs zero times.
        int minYear = 5000;
        for (DataMatrix dm : this.dms) {
            if (dm.getYear() > maxYear) {
                maxYear = dm.getYear();
            }
            if (dm.getYear() < minYear) {
                minYear = dm.getYear();
            }
        }
        this.firstYear = minYear;
        this.lastYear = maxYear;

    }

    /**
     * Remove de todas as matrizes as areas que faltam em uma matriz em relacao
     * a anterior. Remove Matriz que nao possuem QTD minima de linhas
     */
    private void ensureAreas() {
        List<String> validAreas = new ArrayList<>();
        List<String> areas2remove = new ArrayList<>();
        boolean remove = true;
        boolean insert = true;
        // Each matrix is compared with the previous one. Any area in the previous matrix that is
        // absent from the current one is collected once and afterwards removed from every matrix.
        // An area that appears only in later years is never collected.
        for (DataMatrix dm : dms) {
            if (validAreas.isEmpty()) {
                validAreas = dm.getAreas();
                continue;
            }
            for (String area : validAreas) {
                for (String vArea : dm.getAreas()) {
                    if (vArea.compareTo(area) == 0) {
                        remove = false;
                        break;
                    }
                }
                if (remove) {
                    if (!areas2remove.isEmpty()) {
                        for (String vArea : areas2remove) {
                            if (area.compareTo(vArea) == 0) {
                                insert = false;
                                break;
                            }
                        }
                    }
                    if (insert) {
                        areas2remove.add(area);
                    }
                }
                insert = true;
                remove = true;
            }
            validAreas = dm.getAreas();
        }
        for (String area : areas2remove) {
            for (DataMatrix dm : dms) {
                dm.removeArea(area);
            }
        }

        //Remove DataMatrices com QTD INVALIDA de Areas                   
        List<DataMatrix> auxDMs = new ArrayList<>();
        // The size check runs after the common area removal, so removing areas can drop a year
        // below POINTS_LIMIT.
        for (DataMatrix dm : dms) {
            if (dm.getAreas().size() >= POINTS_LIMIT) {
                auxDMs.add(dm);
            }
        }
        this.dms = auxDMs;
        if (this.dms.isEmpty()) {
            JOptionPane.showMessageDialog(null, "No file generated.");
        }

        //Atualiza Horizonte de Tempo do plot        
        int maxYear = 0;
        int minYear = 5000;
        for (DataMatrix dm : this.dms) {
            if (dm.getYear() > maxYear) {
                maxYear = dm.getYear();
            }
            if (dm.getYear() < minYear) {
                minYear = dm.getYear();
            }
        }
        this.firstYear = minYear;
        this.lastYear = maxYear;

    }

    /**
     * Returns the position of the area's group in the categorization's group list, as a float
     * string, so group 2 yields "2.0". Areas are matched by display name through getAreaName. The
     * inner break only leaves the area loop, so a later group that also holds the area overwrites
     * the value. An area found in no group yields "0.0", the same value as the first group.
     */
    private String getClassValue(String area, AreaCategorization category) {

        float classValue = 0;
        List<AreaGroup> groups = category.getGroups();

        for (AreaGroup ag : groups) {
            for (String areaCode : ag.getAreas()) {
                if (this.ovr.getAreaName(areaCode).compareTo(area) == 0) {
                    classValue = groups.indexOf(ag);
                    break;
                }
            }
        }

        return Float.toString(classValue);

    }

    public void generateLegFile(String path, AreaCategorization category) {

        try {
            // The path is joined without a separator, so it must already end with one.
            String fileNameOut = path + category.getName() + ".leg";
            FileWriter fileWriter = new FileWriter(fileNameOut);
            PrintWriter writer = new PrintWriter(fileWriter, true);
            List<AreaGroup> groups = category.getGroups();

            writer.println(category.getName());

            for (AreaGroup ag : groups) {
                // The number written here is the same list position that getClassValue writes as
                // the class of each area, so the two files agree on group numbering.
                writer.println(this.ovr.getAreaName(ag.getGroupId()) + ";" + groups.indexOf(ag));
            }

            writer.close();
            fileWriter.close();
        } catch (IOException ex) {
            Logger.getLogger(GapmiderViewCore.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void generateFiles(String filePath, String categorization) {

        String fileName = "";
        AreaCategorization ac = null;

        //Garante que a mesma lista de areas esta sendo usado para todos os seguimentos
        this.ensureAreas();

        for (DataMatrix dm : this.dms) {
            // Each surviving year gets its own file, for example "1995.data" under filePath.
            fileName = filePath + dm.getYear() + ".data";
            try (DataFileWriter dfw = new DataFileWriter(fileName)) {
                dfw.setIsSparce(false);

                if (categorization.compareTo("None") != 0) { //Verifica se o usuário deseja classificar os dados
                    dfw.setIsClassifed(true);
                    for (AreaCategorization auxAC : this.ovr.getAreaCategorization()) {
                        if (auxAC.getName().compareTo(categorization) == 0) {
                            ac = auxAC;
                            break;
                        }
                    }
                    
                    // This runs inside the per-year loop, so the legend file is rewritten once for
                    // each year with the same content.
                    this.generateLegFile(filePath, ac);

                } else {
                    dfw.setIsClassifed(false);
                }

                // Element count, dimension and dimension names must all be set before writeHeader.
                dfw.setQtdElements(dm.getQtdLines());
                dfw.setDim(dm.getIndicators().size());
                dfw.setDimNames(dm.getDimNames());

                dfw.writeHeader();

                if (dfw.getIsClassified()) {

                    for (String area : dm.getAreas()) {
                        dfw.writeLine(area + ";" + dm.getLine(area) + ";" + this.getClassValue(area, ac));
                    }

                } else {
                    for (String area : dm.getAreas()) {
                        dfw.writeLine(area + ";" + dm.getLine(area));
                    }

                }

            } catch (Exception ex) {
                // A failed year is reported and ends the run, so "Finished!" is not shown.
                Logger.getLogger(GapmiderViewCore.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, ex.getMessage());
                return;
            }

        }

        JOptionPane.showMessageDialog(null, "Finished!");

    }

}
