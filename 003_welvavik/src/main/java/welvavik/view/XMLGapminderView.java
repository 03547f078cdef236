/*
 * Runs a Swing window that lets the user pick indicators from a category tree, keep them in a
 * sorted list of display names, set a year range, a step and an area categorization, and then
 * write output files into a chosen directory. The constructor builds the widgets first, then loads
 * the OverviewReader, and only then fills the tree and combo box, which both read it. Each add,
 * remove or clear of the list ends in timeIntervalRefresh. That call rebuilds selectedIndicators
 * from the listed names, passes them with the countries to the shared XMLGapminder, and shows its
 * minimum and maximum years. The generate handler reads those fields back, builds the year list,
 * sets the categorization and writes the files.
 */
package welvavik.view;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import welvavik.core.gapminder.AreaCategorization;
import welvavik.core.gapminder.Indicator;
import welvavik.core.gapminder.IndicatorCategorization;
import welvavik.core.gapminder.OverviewReader;
import welvavik.core.gapminder.XMLGapminder;
import welvavik.util.OpenDialog;
import welvavik.util.SystemPropertiesManager;

public class XMLGapminderView extends JFrame {

   /**
    * Shared by timeIntervalRefresh, which gives it countries and indicators, and by the generate
    * handler, which adds years and a categorization and then writes files. Its state comes from
    * the last non-empty selection.
    */
   private XMLGapminder xmlGapminder = new XMLGapminder();    
   /**
    * Rebuilt from scratch on every refresh, with one clone for each overview indicator whose
    * display name is in the list.
    */
   private List<Indicator> selectedIndicators = new ArrayList<>();
   private JComboBox categorizationComboBox;
    private JButton chooseOutputDirectoryButton;
    private JButton generateFilesButton;
    private JLabel incatorsLabel;
    private JLabel indicatorsLabel;
    private JTree indicatorsTree;
    private JTextField intervalText;
    private JButton jBtnClear;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextField maxYearText;
    private JTextField minYearText;
    private JLabel outputDirectoryLabel;
    private JTextField outputDirectoryText;
    private JLabel qtdSelectedIndicatorsLabel;
    private JLabel selectedIndicatorsLabel;
    private JList selectedIndicatorsList;
    /**
     * Source of indicators, indicator categories, area categorizations and countries. It stays
     * null until the constructor assigns it after initComponents.
     */
    private OverviewReader overview;
    
    
   public XMLGapminderView() {
      initComponents();
      // initComponents has to come first, because the two fill methods set models on the tree and
      // combo box it creates.
      overview = new OverviewReader();// overview deve ser chamado primeiro
      fillIndicatorTree();
      fillCategorizationCombobox();
      // Restores the output directory that the generate handler saved after its last successful
      // run.
      String lastDir = SystemPropertiesManager.getInstance().getProperty("DB.DIR");
      outputDirectoryText.setText(lastDir);
   }
   
   /**
    * @param id an indicator id
    * @param indicators a list of indicators
    * @return  indicator index at indicators list
    */
   private int getIndicatorIndex(String id, List<Indicator> indicators){   
      // Matches by id string equality. indexOf then returns the position of the first element
      // equal to the match. The -1 result is passed straight to get by fillIndicatorTree, so each
      // id named by a category must be present in the working list, and must not be named twice,
      // because the first use removes it.
      for(Indicator i: indicators){
         if(i.getId().compareTo(id) == 0){
            return indicators.indexOf(i);
         } 
      }
      return -1;
   }
   
   /**
    * Builds a new list, so fillIndicatorTree can remove entries without changing the list held by
    * overview.
    */
   private List<Indicator> cloneIndicators(){
      List<Indicator> auxIndicators = new ArrayList<>();
      for(Indicator i: overview.getIndicators()){
         auxIndicators.add(i.clone());
      }
      return auxIndicators;
   }
   
   /**
    * Builds a tree with "Indicators" as the root and one node per category id. Subcategory nodes
    * come first, then the category's own indicator leaves. Each leaf shows a display name. Every
    * indicator placed is removed from the working copy, and whatever is left hangs directly under
    * the root. Example: indicators A, B and C, with category X listing A and subcategory Y listing
    * B, give root → X(Y(B), A), then C.
    */
   private void fillIndicatorTree(){
      List<Indicator> indicators = cloneIndicators();
      List<IndicatorCategorization> indicatorCategorizations = overview.getCategories();
      DefaultMutableTreeNode root = new DefaultMutableTreeNode("Indicators");
      for(IndicatorCategorization indicatorCategorization: indicatorCategorizations){   
         DefaultMutableTreeNode category = new DefaultMutableTreeNode(indicatorCategorization.getId());
         List<IndicatorCategorization> subCategories = indicatorCategorization.getSubCategories();
         // A category with null subcategories goes straight on to its own indicators.
         if(subCategories != null){
            for(IndicatorCategorization subIndicatorCategorization: subCategories){
               DefaultMutableTreeNode subCategory = new DefaultMutableTreeNode(subIndicatorCategorization.getId());
               for(String i: subIndicatorCategorization.getIndicators()){
                  int index = getIndicatorIndex(i,indicators);
                  // Leaves are labelled by display name, because the double-click handler and
                  // timeIntervalRefresh both match on display names, not ids.
                  DefaultMutableTreeNode leave = new DefaultMutableTreeNode(indicators.get(index).getDisplayName()); 
                  // Removing the indicator keeps it out of the loop at the end, so only
                  // uncategorized indicators reach the root.
                  indicators.remove(index);                 
                  subCategory.add(leave);
               }
               category.add(subCategory);
            }
         } 
         // Direct indicators follow the subcategories, whether the category has any or not.
         if(indicatorCategorization.getIndicators() != null){
            for(String i: indicatorCategorization.getIndicators()){
               int index = getIndicatorIndex(i,indicators);
               DefaultMutableTreeNode leave = new DefaultMutableTreeNode(indicators.get(index).getDisplayName());  
               indicators.remove(index);
               category.add(leave);
            }
         }
         root.add(category);
      }
      // Indicators that no category claimed become root-level leaves.
      for(Indicator i: indicators){
         root.add(new DefaultMutableTreeNode(i.getDisplayName()));
      }
      indicatorsTree.setScrollsOnExpand(true);
      indicatorsTree.setModel(new DefaultTreeModel(root));
   }
   
   /**
    * 
    * @param element
    * @return true if element exists in list model, false if element doesn't exist  
    */
   private boolean jListHasElement(String element){
      ListModel lm = selectedIndicatorsList.getModel();
      if(lm.getSize() == 0){
         return false;
      } else {
         // Linear scan with string equality against every list entry.
         for(int i=0; i<lm.getSize(); i++){
            if( element.compareTo((String)lm.getElementAt(i)) == 0 ){
               return true;
            }
         }
      }
      return false;
   }
   
   /**
    * Add element on selectedIndicatorsList if no exist.
    * @param element 
    */
   private void jListAddElement(String element){
      // selectedIndicatorsList vazio
      if(selectedIndicatorsList.getModel().getSize() == 0){
         // The first element gets a fresh model; a single entry needs no sorting.
         DefaultListModel dlm = new DefaultListModel();
         dlm.addElement(element);
         selectedIndicatorsList.setModel(dlm);
      // Já existe elementos na selectedIndicatorsList e o elemento a ser adicionado já não existe    
      } else if (!jListHasElement(element)) {
         // Copies the current entries into an array one slot longer, appends the new name, sorts
         // in natural String order and swaps in a new model, so the list stays alphabetical.
         // Example: ["GDP", "Population"] plus "Life" gives ["GDP", "Life", "Population"].
         DefaultListModel dlm = new DefaultListModel();
         ListModel lm = selectedIndicatorsList.getModel();
         String projs[] = new String[lm.getSize()+1];
         for(int i=0; i< lm.getSize(); i++){
            projs[i] = (String)lm.getElementAt(i);
         }
         projs[lm.getSize()] = element;
         Arrays.sort(projs);
         for(String string: projs) {
            dlm.addElement(string);
         }
         selectedIndicatorsList.setModel(dlm);
      }
      // These refreshes run even when the element was already present and nothing changed.
      qtdIndicatorsRefresh();
      timeIntervalRefresh();
   }
   
   
   private void qtdIndicatorsRefresh(){
      String qtd = Integer.toString(selectedIndicatorsList.getModel().getSize());
      qtdSelectedIndicatorsLabel.setText(qtd);
   }
    
   /**
    * Keeps only the unselected entries, so every selected item is removed at once. The count label
    * is not updated here; the double-click caller does that afterwards.
    */
   private void jListRemoveElement(){
      DefaultListModel dlm = new DefaultListModel();
      ListModel lm = selectedIndicatorsList.getModel();
      for(int index=0; index<lm.getSize(); index++){
         if(!selectedIndicatorsList.isSelectedIndex(index)){
            String projectionListElement = (String) lm.getElementAt(index);
            dlm.addElement(projectionListElement);
         }
      }
      selectedIndicatorsList.setModel(dlm);
      timeIntervalRefresh();
   }
   
   /**
    * Replaces the model with an empty one, which resets the count to 0 and blanks the year fields.
    */
   private void jListClear(){
      DefaultListModel dlm = new DefaultListModel();
      selectedIndicatorsList.setModel(dlm);
      qtdIndicatorsRefresh();
      timeIntervalRefresh();
   }
   
   /**
    * "None" is always the first entry. The generate handler compares against this exact string to
    * skip the area categorization, so a categorization whose id were "None" would be handled the
    * same way.
    */
   private void fillCategorizationCombobox(){
      List<AreaCategorization> areaCategorization = overview.getAreaCategorization();
      DefaultComboBoxModel dlm = new DefaultComboBoxModel();
      dlm.addElement("None");
      for(AreaCategorization aC: areaCategorization){
         dlm.addElement(aC.getId());
      }
      categorizationComboBox.setModel(dlm);
   }
   
   /**
    * Matches each listed display name against every overview indicator and adds a clone of each
    * match, so indicators that share a display name are all included. With an empty list the year
    * fields are cleared, and xmlGapminder is not updated and keeps its previous selection.
    */
   private void timeIntervalRefresh(){
      if(!selectedIndicators.isEmpty()){
         selectedIndicators.clear();
      }
      if(selectedIndicatorsList.getModel().getSize()>0){
         for(int i=0; i<selectedIndicatorsList.getModel().getSize();i++){
            String id = (String)selectedIndicatorsList.getModel().getElementAt(i);
            for(Indicator indicator: overview.getIndicators()){
               if(indicator.getDisplayName().compareTo(id)==0){
                  selectedIndicators.add(indicator.clone());
               }
            }
         }
         // The minimum and maximum years are read from xmlGapminder after it receives the new
         // selection, so the fields follow what is currently listed.
         xmlGapminder.setXMLGapminder(overview.getCountries(),selectedIndicators);
         minYearText.setText(Integer.toString(xmlGapminder.getMinYear()));
         maxYearText.setText(Integer.toString(xmlGapminder.getMaxYear()));
      } else {
         // Blank year fields would fail integer parsing, but generating stops earlier, at the
         // empty-list check.
         minYearText.setText(null);
         maxYearText.setText(null);
      }
   }
   
    /**
     * Creates every widget, connects the tree, list and buttons to their handler methods, and
     * arranges everything with GroupLayout. The tree and the selected list sit side by side above
     * a time-interval and categorization row and an output-directory and button row.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

      jScrollPane1 = new JScrollPane();
      indicatorsTree = new JTree();
      incatorsLabel = new JLabel();
      jScrollPane2 = new JScrollPane();
      selectedIndicatorsList = new JList();
      selectedIndicatorsLabel = new JLabel();
      outputDirectoryLabel = new JLabel();
      outputDirectoryText = new JTextField();
      chooseOutputDirectoryButton = new JButton();
      generateFilesButton = new JButton();
      minYearText = new JTextField();
      maxYearText = new JTextField();
      jLabel1 = new JLabel();
      jLabel2 = new JLabel();
      jLabel3 = new JLabel();
      intervalText = new JTextField();
      jLabel4 = new JLabel();
      categorizationComboBox = new JComboBox();
      jLabel5 = new JLabel();
      jBtnClear = new JButton();
      qtdSelectedIndicatorsLabel = new JLabel();
      indicatorsLabel = new JLabel();

      // Closing this window ends the application.
      setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
      setTitle("XML Gapminder Database");

      indicatorsTree.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            indicatorsTreeMouseClicked(evt);
         }
      });
      jScrollPane1.setViewportView(indicatorsTree);

      incatorsLabel.setFont(new Font("Ubuntu", Font.BOLD, 15));
      incatorsLabel.setText("Indicators:");

      selectedIndicatorsList.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            selectedIndicatorsListMouseClicked(evt);
         }
      });
      jScrollPane2.setViewportView(selectedIndicatorsList);

      selectedIndicatorsLabel.setFont(new Font("Ubuntu", Font.BOLD, 15));
      selectedIndicatorsLabel.setText("Selected Indicators:");

      outputDirectoryLabel.setText("Output directory:");

      outputDirectoryText.setPreferredSize(new Dimension(15, 28));

        // The icon is loaded from the classpath under the toolbarButtonGraphics path.
        chooseOutputDirectoryButton.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif"))); // NOI18N
      chooseOutputDirectoryButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            chooseOutputDirectoryButtonActionPerformed(evt);
         }
      });

      generateFilesButton.setText("Generate Files");
      generateFilesButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            generateFilesButtonActionPerformed(evt);
         }
      });

      minYearText.setHorizontalAlignment(SwingConstants.CENTER);
      minYearText.setPreferredSize(new Dimension(15, 28));

      maxYearText.setHorizontalAlignment(SwingConstants.CENTER);
      maxYearText.setPreferredSize(new Dimension(15, 28));

      jLabel1.setText("Time interval:");

      jLabel2.setText("to");

      jLabel3.setText("every");

      intervalText.setHorizontalAlignment(SwingConstants.CENTER);
      // The default step is 5 years; the user can edit it before generating.
      intervalText.setText("5");
      intervalText.setPreferredSize(new Dimension(15, 28));

      jLabel4.setText("years.");

      jLabel5.setText("Categorization:");

      jBtnClear.setText("Clear");
      jBtnClear.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jBtnClearActionPerformed(evt);
         }
      });

      // Starts at 0 to match the empty list that the list has at creation.
      qtdSelectedIndicatorsLabel.setText("0");
      qtdSelectedIndicatorsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);

      indicatorsLabel.setText("indicators.");

      // The horizontal group puts the tree (406 wide) and the stretchable list side by side. The
      // year fields, step, labels and combo box go in one row, and the directory field, chooser
      // button, Clear and Generate go in another. The gaps marked Short.MAX_VALUE take up extra
      // width.
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 406, GroupLayout.PREFERRED_SIZE)
                     .addComponent(incatorsLabel))
                  .addGap(18, 18, 18)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(selectedIndicatorsLabel)
                        .addGap(18, 18, 18)
                        .addComponent(qtdSelectedIndicatorsLabel, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(indicatorsLabel))
                     .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)))
               .addGroup(layout.createSequentialGroup()
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(outputDirectoryLabel)
                     .addComponent(jLabel1))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(minYearText, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(maxYearText, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(intervalText, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 167, Short.MAX_VALUE)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(categorizationComboBox, GroupLayout.PREFERRED_SIZE, 178, GroupLayout.PREFERRED_SIZE))
                     .addGroup(layout.createSequentialGroup()
                        .addComponent(outputDirectoryText, GroupLayout.PREFERRED_SIZE, 431, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chooseOutputDirectoryButton, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 95, Short.MAX_VALUE)
                        .addComponent(jBtnClear, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(generateFilesButton))))
               )
            .addContainerGap())
      );
      // The vertical group stacks the header labels, then the two scroll panes aligned to a common
      // height, then the baseline-aligned interval row and the directory/button row, with a
      // 34-pixel bottom gap.
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addGap(18, 18, 18)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(incatorsLabel)
               .addComponent(selectedIndicatorsLabel)
               .addComponent(qtdSelectedIndicatorsLabel)
               .addComponent(indicatorsLabel))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
               .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING)
               .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING))
            .addGap(12, 12, 12)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(jLabel1)
               .addComponent(categorizationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel5)
               .addComponent(minYearText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel2)
               .addComponent(maxYearText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel3)
               .addComponent(intervalText, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
               .addComponent(jLabel4))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
               .addComponent(chooseOutputDirectoryButton)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(outputDirectoryText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(outputDirectoryLabel))
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                  .addComponent(generateFilesButton)
                  .addComponent(jBtnClear)))
            .addGap(34, 34, 34))
      );

      // Sizes the frame to the preferred sizes set by the layout.
      pack();
   }

   /**
    * Acts only on double clicks. The clicked node's text is added only if it equals some
    * indicator's display name, so category and root nodes are ignored. Several indicators with the
    * same name cause repeated calls, and jListHasElement turns the repeats away.
    */
   private void indicatorsTreeMouseClicked(MouseEvent evt) {
      if(evt.getClickCount() == 2){
         Object selected = indicatorsTree.getLastSelectedPathComponent();
         if(selected == null){
            return;
         }
         String id = selected.toString();
         for (Indicator i : overview.getIndicators()) {
            if(i.getDisplayName().compareTo(id)==0){
               jListAddElement(id);
            }
         }
      }
   }

   /**
    * A double click removes every selected entry, not just the clicked one, and then updates the
    * count label.
    */
   private void selectedIndicatorsListMouseClicked(MouseEvent evt) {
      if(evt.getClickCount() == 2){
         jListRemoveElement();
         qtdIndicatorsRefresh();
      }
   }

   /**
    * Restricts the chooser to directories.
    */
   private void chooseOutputDirectoryButtonActionPerformed(ActionEvent evt) {
      JFileChooser ouputDirectoryChoose = OpenDialog.getJFileChooser();
      ouputDirectoryChoose.setDialogTitle("Choose output directory");
      ouputDirectoryChoose.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // Only a path longer than five characters is used as the starting directory. Example:
      // "/tmp", with four characters, is ignored.
      if(outputDirectoryText.getText().length()>5){
         ouputDirectoryChoose.setCurrentDirectory( new File(outputDirectoryText.getText()));
      }
      // The chosen name is taken from OpenDialog only when the user approves.
      int result = OpenDialog.showOpenDialog(this);
      if (result == JFileChooser.APPROVE_OPTION) {
         outputDirectoryText.setText(OpenDialog.getFilename());
      }
   }

   /**
    * Checks in order that a directory is set, that at least one indicator is listed and that the
    * step is positive. Each failure shows a message and stops. Only file writing sits inside the
    * try, so a non-integer step throws past this handler.
    */
   private void generateFilesButtonActionPerformed(ActionEvent evt) {
      if(outputDirectoryText.getText().isEmpty() || outputDirectoryText.getText().compareTo("") == 0){
           JOptionPane.showMessageDialog(null, "Choose a directory!");
      } else {
         if(selectedIndicatorsList.getModel().getSize() == 0){
            JOptionPane.showMessageDialog(null, "Choose at least an indicator!");
         } else if(Integer.parseInt(intervalText.getText()) <= 0){
            JOptionPane.showMessageDialog(null, "Choose a positive interval!");
         } else {
            //set years
            List<Integer> years = new ArrayList<>();
            // Steps from min up to, but not including, max. Then max is always appended. Example:
            // 1950 to 1972 every 5 gives 1950, 1955, 1960, 1965, 1970, 1972. With 1950 to 1970 it
            // gives 1950 … 1965, 1970, so there is no duplicate. If min is greater than max, only
            // max is used. All three fields must parse as integers, otherwise
            // NumberFormatException is thrown. The interval is positive, checked above.
            for(int year = Integer.parseInt(minYearText.getText()); year<Integer.parseInt(maxYearText.getText()); year = year + Integer.parseInt(intervalText.getText())){
               years.add(year);
            }
            years.add(Integer.parseInt(maxYearText.getText()));
            // The years must be set before the files are generated further down.
            xmlGapminder.setYears(years);
            
            try {
               // set area categorization
               if(categorizationComboBox.getSelectedItem().toString().compareTo("None") == 0){
                  xmlGapminder.setAreaCategorization(new AreaCategorization("None"));
               }else {
                  List<AreaCategorization> areasCategorization = overview.getAreaCategorization();
                  // For the matching categorization, the legend file is written before the main
                  // files, into the same directory.
                  for(AreaCategorization areaCategorization: areasCategorization){
                     if(areaCategorization.getId().compareTo(categorizationComboBox.getSelectedItem().toString())== 0 ){
                        xmlGapminder.setAreaCategorization(areaCategorization);
                        xmlGapminder.generateLegFile(outputDirectoryText.getText()+File.separatorChar);
                     }
                  }
               }
               // A path separator is appended to the directory text. Example: "/data/out" becomes
               // "/data/out/" on a system where the separator is '/'.
               xmlGapminder.generateFiles(outputDirectoryText.getText()+File.separatorChar);
            } catch (Exception ex) {
               // A failed write is reported, and neither "Finished!" nor the saved directory
               // follows it.
               Logger.getLogger(XMLGapminderView.class.getName()).log(Level.SEVERE, null, ex);
               JOptionPane.showMessageDialog(null, ex.getMessage());
               return;
            }
            JOptionPane.showMessageDialog(null,"Finished!");
            // The directory is stored only after success, and the constructor reads it back on the
            // next start.
            SystemPropertiesManager.getInstance().setProperty("DB.DIR", outputDirectoryText.getText());
         }
      }
   }

   /**
    * Empties the whole selection through jListClear.
    */
   private void jBtnClearActionPerformed(ActionEvent evt) {
      jListClear();
   }

   /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

      // The frame is built and shown on the Swing event thread.
      EventQueue.invokeLater(new Runnable() {
         public void run() {
            new XMLGapminderView().setVisible(true);
        }
      });
    }
}
