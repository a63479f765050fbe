/*
 * Builds the main Swing window in which the user collects PDF files into a table, either by
 * dropping them or through a file chooser, picks a writable output directory and sets watermark,
 * headline and split options. Pressing Run starts a background thread that gives each listed file,
 * with those options, to a Watermarker writing a file of the same name in the output directory.
 * The constructor first calls initComponents to create and lay out the widgets, then installs a
 * PDFFileModel, the drop listener and the checkbox-titled borders whose checkboxes enable or
 * disable each option group. checkIfRunnable enables Run only when an output directory is set and
 * the table has rows, and the handlers that change either call it again. During a run the window
 * is covered by a glass pane fed by the shared progress listener.
 */
package com.ixrelor.pdfspicer;

import com.ixrelor.jswidgets.FileDropTableListener;
import com.ixrelor.jswidgets.JCenterFrame;
import com.ixrelor.jswidgets.JFileDropTable;
import com.ixrelor.jswidgets.ProgressGlassPane;
import com.ixrelor.jswidgets.border.ComponentTitledBorder;
import com.ixrelor.jswidgets.filefilters.PDFFilter;
import com.ixrelor.jswidgets.renderer.TableFileRenderer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class MainWindow extends JCenterFrame {
    
    /**
     * The three option checkboxes are not placed in the layout directly: the constructor makes
     * each one the clickable title of an etched border around its panel, and its action listener
     * enables or disables that panel's controls. Their labels come from the Bundle resource
     * bundle.
     */
    private JCheckBox ckWatermark = new JCheckBox(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("Add_watermark"));
    private JCheckBox ckTitle = new JCheckBox(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("Add_headline"));
    private JCheckBox ckSplit = new JCheckBox(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("Split_files"));
    /**
     * Stays null until the browse dialog returns a directory that exists, is a directory and is
     * writable. While it is null, checkIfRunnable keeps Run disabled. Each output file is created
     * inside it under the input file's name.
     */
    private File outDir = null;
    /**
     * Installed as the frame's glass pane in the constructor. The run handler shows it for the
     * whole batch, resets its progress and title before each file, and hides it when the batch
     * ends.
     */
    private ProgressGlassPane glassPane = new ProgressGlassPane(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("MainWindow.glassPane.title.Processing_file"));
    /**
     * Directory the last approved chooser dialog was browsing. It is shared by the add-files and
     * browse dialogs, so either one opens where the previous one left off; null means the
     * chooser's default start directory.
     */
    private File lastDir = null;
    /**
     * One listener instance is handed to every Watermarker in a run. It forwards progress values
     * and text straight to the glass pane, which the run loop resets before each file.
     */
    private ProgressListener progressListener = new ProgressListener() {

        @Override
        public void setProgress(int progress) {
            glassPane.setProgress(progress);
        }

        @Override
        public void setProgressText(String text) {
            // Replaces the whole title, including the prefix-plus-file-name title the run loop
            // sets before each file.
            glassPane.setTitle(text);
        }
    };
    
    /**
     * Creates new form MainWindow
     */
    public MainWindow() {
        // Must run first: it creates every generated widget field used below, including
        // tblInputFiles. It also gives the table a placeholder 4x4 DefaultTableModel, which the
        // next lines replace.
        initComponents();
        
        // Every later access casts tblInputFiles.getModel() to PDFFileModel, so swapping in a
        // different model type would make those casts throw ClassCastException.
        PDFFileModel pdfFileModel = new PDFFileModel();
        
        // Cells whose column class is File are drawn by TableFileRenderer rather than the table's
        // default renderer.
        tblInputFiles.setDefaultRenderer(File.class, new TableFileRenderer(0, 1));
        // Because initComponents turned on auto row sorting, JTable builds a fresh sorter for this
        // new model, so the view can still be sorted and view rows must be converted to model
        // rows.
        tblInputFiles.setModel(pdfFileModel);
        
        ((JFileDropTable) tblInputFiles).setFileDropListener(new FileDropTableListener() {

            // A dropped file is accepted only if it exists, is not a directory, is readable and
            // has a "pdf" extension in any letter case. For example "Report.PDF" passes, while
            // "notes.txt" and a folder named "x.pdf" do not.
            @Override
            public boolean acceptFile(File f) {
                if (f.exists() && ! f.isDirectory() && f.canRead() && getExtension(f) != null && getExtension(f).equals("pdf"))
                    return true;

                return false;
            }
            
            // Returns the text after the last dot, lower-cased, or null when there is none to
            // take. For "a.b.PDF" lastIndexOf gives 3 and the result is "pdf".
            private String getExtension(File f) {
                String ext = null;
                String fileName = f.getName();
                int dotIndex = fileName.lastIndexOf('.');

                // The lower bound rejects names whose only dot is the first character (".pdf"
                // gives index 0). The upper bound rejects a trailing dot ("file." gives index
                // length-1), which would otherwise produce an empty extension. A name with no dot
                // gives -1 and also returns null.
                if (dotIndex > 0 && dotIndex < fileName.length()-1)
                    ext = fileName.substring(dotIndex+1).toLowerCase();

                return ext;
            }

            // When the drop table signals completion, the Run button state is re-evaluated, so
            // newly added rows can enable it.
            @Override
            public void done() {
                checkIfRunnable();
            }

            // Each accepted file is appended through addPDF. The row the drop landed on is not
            // used, so where the file appears is decided by the model.
            @Override
            public void fileDropped(File f, int tableRow) {
                try {
                    ((PDFFileModel) tblInputFiles.getModel()).addPDF(f);
                } catch (Exception e) {
                    // Any exception from addPDF is reported with its localized message in a modal
                    // error dialog titled from the bundle.
                    JOptionPane.showMessageDialog(MainWindow.this, e.getLocalizedMessage(), ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        
        // ComponentTitledBorder draws ckWatermark as the title of an etched border on
        // panelWatermark. The same border variable is reused for the headline and split panels
        // below.
        ComponentTitledBorder border = new ComponentTitledBorder(ckWatermark, panelWatermark, BorderFactory.createEtchedBorder());
        panelWatermark.setBorder(border);
        
        ckWatermark.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // initComponents starts txtWatermark disabled, matching the checkbox's initial
                // unselected state, so the two stay in step from the first click.
                txtWatermark.setEnabled(ckWatermark.isSelected());
            }
        });
        
        border = new ComponentTitledBorder(ckTitle, panelHeadline, BorderFactory.createEtchedBorder());
        panelHeadline.setBorder(border);
 
        ckTitle.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // ckFileNameAsText can only be clicked while this checkbox is selected, because
                // disabled checkboxes fire no action events; its own handler therefore needs to
                // look only at itself.
                ckFileNameAsText.setEnabled(ckTitle.isSelected());
                // The headline text field is usable only when headlines are on and the file name
                // is not being used as the text. For example, with ckTitle on and ckFileNameAsText
                // on, the field stays disabled.
                txtHeadlineText.setEnabled(ckTitle.isSelected() && ! ckFileNameAsText.isSelected());
                spMaxFontSize.setEnabled(ckTitle.isSelected());
                spTopSpacing.setEnabled(ckTitle.isSelected());
            }
        });
        
        border = new ComponentTitledBorder(ckSplit, panelSplit, BorderFactory.createEtchedBorder());
        panelSplit.setBorder(border);
 
        ckSplit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enabling split re-enables both radios, but only the spinner of the selected
                // mode. radioNumberOfParts starts selected, so the first time split is turned on,
                // spSplitParts is enabled and spPagesPerPart stays disabled.
                radioNumberOfParts.setEnabled(ckSplit.isSelected());
                radioPagesPerPart.setEnabled(ckSplit.isSelected());
                spSplitParts.setEnabled(ckSplit.isSelected() && radioNumberOfParts.isSelected());
                spPagesPerPart.setEnabled(ckSplit.isSelected() && radioPagesPerPart.isSelected());
            }
        });
        
        // The run handler toggles this pane's visibility around a batch, so while it is shown it
        // covers the frame's content.
        setGlassPane(glassPane);
        
        glassPane.setBarWidth(350);
        
        // Sizes the frame again now that the checkbox-titled borders are installed; the pack
        // inside initComponents ran before those borders existed.
        pack();
    }
    
    @Override
    public void setVisible(boolean b) {
        // The frame is packed again each time it is shown, so its size is computed once it is
        // displayable. Hiding it skips the pack.
        super.setVisible(b);
        
        if (b)
            pack();
    }
    
    private void checkIfRunnable() {
        // Run needs both an output directory and at least one table row. For example, after
        // choosing a directory with an empty table Run stays off, and adding one file turns it on.
        // The drop listener, the add and remove handlers and a successful browse each call this.
        btnRun.setEnabled(outDir != null && tblInputFiles.getRowCount() > 0);
    }
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        fileChooser = new javax.swing.JFileChooser();
        btnGroupParts = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Created as a JFileDropTable although the field is declared as JTable; the constructor's
        // cast to JFileDropTable depends on this.
        tblInputFiles = new JFileDropTable();
        jLabel2 = new javax.swing.JLabel();
        txtOutputDirectory = new javax.swing.JTextField();
        btnBrowseOutputDir = new javax.swing.JButton();
        btnRemoveFiles = new javax.swing.JButton();
        btnAddFiles = new javax.swing.JButton();
        panelWatermark = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtWatermark = new javax.swing.JTextField();
        panelHeadline = new javax.swing.JPanel();
        ckFileNameAsText = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        spMaxFontSize = new javax.swing.JSpinner();
        jLabel5 = new javax.swing.JLabel();
        spTopSpacing = new javax.swing.JSpinner();
        jLabel6 = new javax.swing.JLabel();
        txtHeadlineText = new javax.swing.JTextField();
        panelSplit = new javax.swing.JPanel();
        spSplitParts = new javax.swing.JSpinner();
        radioNumberOfParts = new javax.swing.JRadioButton();
        spPagesPerPart = new javax.swing.JSpinner();
        radioPagesPerPart = new javax.swing.JRadioButton();
        btnClose = new javax.swing.JButton();
        btnRun = new javax.swing.JButton();

        fileChooser.setCurrentDirectory(null);

        // Closing the window from its title bar ends the application, while the Close button only
        // calls dispose on this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle"); // NOI18N
        setTitle(bundle.getString("MainWindow.title")); // NOI18N

        jLabel1.setText(bundle.getString("MainWindow.jLabel1.text")); // NOI18N

        // With sorting on, view row indices can differ from model indices, which is why the remove
        // handler converts each selected row with convertRowIndexToModel.
        tblInputFiles.setAutoCreateRowSorter(true);
        // Placeholder model with four empty rows and four columns; the constructor replaces it
        // with a PDFFileModel right after initComponents returns.
        tblInputFiles.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblInputFiles);

        jLabel2.setText(bundle.getString("MainWindow.jLabel2.text")); // NOI18N

        // Read-only display of the chosen output directory. Only the browse handler changes its
        // text, and only after the chosen directory passes its checks.
        txtOutputDirectory.setEditable(false);
        txtOutputDirectory.setText(bundle.getString("MainWindow.txtOutputDirectory.text")); // NOI18N

        btnBrowseOutputDir.setText(bundle.getString("MainWindow.btnBrowseOutputDir.text")); // NOI18N
        btnBrowseOutputDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseOutputDirActionPerformed(evt);
            }
        });

        btnRemoveFiles.setText(bundle.getString("MainWindow.btnRemoveFiles.text")); // NOI18N
        btnRemoveFiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveFilesActionPerformed(evt);
            }
        });

        btnAddFiles.setText(bundle.getString("MainWindow.btnAddFiles.text")); // NOI18N
        btnAddFiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddFilesActionPerformed(evt);
            }
        });

        jLabel3.setText(bundle.getString("MainWindow.jLabel3.text")); // NOI18N

        txtWatermark.setText(bundle.getString("MainWindow.txtWatermark.text")); // NOI18N
        // Starts disabled to match the unselected ckWatermark; only the ckWatermark listener
        // changes it.
        txtWatermark.setEnabled(false);

        javax.swing.GroupLayout panelWatermarkLayout = new javax.swing.GroupLayout(panelWatermark);
        panelWatermark.setLayout(panelWatermarkLayout);
        panelWatermarkLayout.setHorizontalGroup(
            panelWatermarkLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelWatermarkLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtWatermark, javax.swing.GroupLayout.DEFAULT_SIZE, 816, Short.MAX_VALUE)
                .addContainerGap())
        );
        panelWatermarkLayout.setVerticalGroup(
            panelWatermarkLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelWatermarkLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelWatermarkLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(txtWatermark, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        ckFileNameAsText.setText(bundle.getString("MainWindow.ckFileNameAsText.text")); // NOI18N
        // Starts disabled and is enabled or disabled only by the ckTitle listener.
        ckFileNameAsText.setEnabled(false);
        ckFileNameAsText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckFileNameAsTextActionPerformed(evt);
            }
        });

        jLabel4.setText(bundle.getString("MainWindow.jLabel4.text")); // NOI18N

        // Starts at 12 with a minimum of 6, no maximum and a step of 1. All values are Integer,
        // which the run loop relies on when it casts getValue().
        spMaxFontSize.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(12), Integer.valueOf(6), null, Integer.valueOf(1)));
        spMaxFontSize.setEnabled(false);

        jLabel5.setText(bundle.getString("MainWindow.jLabel5.text")); // NOI18N

        // Starts at 20 with a minimum of 0, no maximum and a step of 1. The int arguments make the
        // values Integer, matching the cast in the run loop.
        spTopSpacing.setModel(new javax.swing.SpinnerNumberModel(20, 0, null, 1));
        spTopSpacing.setEnabled(false);

        jLabel6.setText(bundle.getString("MainWindow.jLabel6.text")); // NOI18N

        txtHeadlineText.setText(bundle.getString("MainWindow.txtHeadlineText.text")); // NOI18N
        txtHeadlineText.setEnabled(false);

        javax.swing.GroupLayout panelHeadlineLayout = new javax.swing.GroupLayout(panelHeadline);
        panelHeadline.setLayout(panelHeadlineLayout);
        panelHeadlineLayout.setHorizontalGroup(
            panelHeadlineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelHeadlineLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelHeadlineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(panelHeadlineLayout.createSequentialGroup()
                        .addComponent(ckFileNameAsText)
                        .addGap(50, 50, 50)
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(spMaxFontSize, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 392, Short.MAX_VALUE)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(spTopSpacing, javax.swing.GroupLayout.PREFERRED_SIZE, 73, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(panelHeadlineLayout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtHeadlineText, javax.swing.GroupLayout.DEFAULT_SIZE, 888, Short.MAX_VALUE)))
                .addContainerGap())
        );
        panelHeadlineLayout.setVerticalGroup(
            panelHeadlineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelHeadlineLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelHeadlineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ckFileNameAsText)
                    .addComponent(jLabel5)
                    .addComponent(spTopSpacing, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(spMaxFontSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelHeadlineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtHeadlineText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Starts at 4 with a minimum of 2, so splitting into a single part cannot be chosen;
        // values are Integer for the run loop's cast.
        spSplitParts.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(4), Integer.valueOf(2), null, Integer.valueOf(1)));
        spSplitParts.setEnabled(false);

        btnGroupParts.add(radioNumberOfParts);
        // The two split radios share btnGroupParts, so selecting one clears the other. This one
        // starts selected, and both the split checkbox listener and the run loop use that
        // selection to choose a mode.
        radioNumberOfParts.setSelected(true);
        radioNumberOfParts.setText(bundle.getString("MainWindow.radioNumberOfParts.text")); // NOI18N
        radioNumberOfParts.setEnabled(false);
        radioNumberOfParts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioNumberOfPartsActionPerformed(evt);
            }
        });

        // Pages per part starts at 10 and is limited to the range 1 to 1000, in steps of 1.
        spPagesPerPart.setModel(new javax.swing.SpinnerNumberModel(10, 1, 1000, 1));
        spPagesPerPart.setEnabled(false);

        btnGroupParts.add(radioPagesPerPart);
        radioPagesPerPart.setText(bundle.getString("MainWindow.radioPagesPerPart.text")); // NOI18N
        radioPagesPerPart.setEnabled(false);
        radioPagesPerPart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioPagesPerPartActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout panelSplitLayout = new javax.swing.GroupLayout(panelSplit);
        panelSplit.setLayout(panelSplitLayout);
        panelSplitLayout.setHorizontalGroup(
            panelSplitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelSplitLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(radioNumberOfParts)
                .addGap(18, 18, 18)
                .addComponent(spSplitParts, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 475, Short.MAX_VALUE)
                .addComponent(radioPagesPerPart)
                .addGap(18, 18, 18)
                .addComponent(spPagesPerPart, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        panelSplitLayout.setVerticalGroup(
            panelSplitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelSplitLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelSplitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(radioNumberOfParts)
                    .addComponent(spSplitParts, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(spPagesPerPart, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(radioPagesPerPart))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        btnClose.setText(bundle.getString("MainWindow.btnClose.text")); // NOI18N
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        btnRun.setText(bundle.getString("MainWindow.btnRun.text")); // NOI18N
        // Starts disabled; only checkIfRunnable turns it on.
        btnRun.setEnabled(false);
        btnRun.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRunActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(panelSplit, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelHeadline, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelWatermark, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 955, Short.MAX_VALUE)
                    .addComponent(jLabel1)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtOutputDirectory, javax.swing.GroupLayout.DEFAULT_SIZE, 736, Short.MAX_VALUE))
                            .addComponent(btnAddFiles, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(btnBrowseOutputDir, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnRemoveFiles, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnRun)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnRemoveFiles)
                    .addComponent(btnAddFiles))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(btnBrowseOutputDir)
                    .addComponent(txtOutputDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelWatermark, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelHeadline, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panelSplit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnClose)
                    .addComponent(btnRun))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void ckFileNameAsTextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckFileNameAsTextActionPerformed
        
        // When the file name serves as the headline, the typed text is not used, so the field is
        // disabled. This handler fires only while the checkbox is enabled, that is, while ckTitle
        // is selected.
        txtHeadlineText.setEnabled(! ckFileNameAsText.isSelected());
    }//GEN-LAST:event_ckFileNameAsTextActionPerformed

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
        
        // Closes only this frame. This differs from the title-bar close, which is set to exit the
        // application.
        dispose();
    }//GEN-LAST:event_btnCloseActionPerformed

    private void btnRemoveFilesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRemoveFilesActionPerformed
        // Sized to the selection, so with nothing selected an empty array is passed to removePDFs.
        // The model's objects are collected first, then removed in one call, so rows do not shift
        // under the loop while it is still reading them.
        PDFFile[] files = new PDFFile[tblInputFiles.getSelectedRowCount()];
        int count = 0;
        
        for (int i : tblInputFiles.getSelectedRows()) {
            // The selection is in view order, which can differ under sorting. For example, with
            // the table sorted in reverse, view row 0 can be model row 4, so each index must be
            // converted before getPDF.
            int row = tblInputFiles.convertRowIndexToModel(i);
            files[count] = ((PDFFileModel) tblInputFiles.getModel()).getPDF(row);
                    
            count ++;
        }
        
        ((PDFFileModel) tblInputFiles.getModel()).removePDFs(files);
                    
        // The table may now be empty, in which case this disables Run.
        checkIfRunnable();
    }//GEN-LAST:event_btnRemoveFilesActionPerformed

    private void btnBrowseOutputDirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBrowseOutputDirActionPerformed
        
        // A fresh chooser is built for each dialog, opened in lastDir when one is known. This also
        // means no filter left over from an earlier add-files dialog is carried into this one.
        if (lastDir == null)
            fileChooser = new JFileChooser();
        else
            fileChooser = new JFileChooser(lastDir);
        
        
        fileChooser.setDialogTitle(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("dialog_title_select_target_dir"));
        fileChooser.setApproveButtonText(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("MainWindow.filechooser.button.opendir.text"));
        // Directories only and single selection, so getSelectedFile returns the single chosen
        // directory.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);

        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Remembers the directory the chooser was browsing, which can differ from the
            // directory selected in it.
            lastDir = fileChooser.getCurrentDirectory();
            File f = fileChooser.getSelectedFile();
            
            // The returned path is checked because a typed name need not exist or be writable. On
            // failure, outDir and the text field keep their previous values and an error dialog is
            // shown.
            if (f.exists() && f.isDirectory() && f.canWrite()) {
                outDir = f;
                txtOutputDirectory.setText(f.getPath());
                checkIfRunnable();
            } else {
                JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("MainWindow.error.directory.invalid"), ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_btnBrowseOutputDirActionPerformed

    private void btnRunActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRunActionPerformed
        // Shown on the event thread before the worker starts, so the window is covered from the
        // click until the worker hides the pane.
        glassPane.setVisible(true);
        
        // The worker reads the option widgets inside the loop, once per file, rather than
        // capturing them when Run is clicked.
        Thread watermarkThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    for (PDFFile f : ((PDFFileModel) tblInputFiles.getModel()).getPDFFiles()) {
                        try {
                            
                            File input = f.getFile();
                            // Output goes to a file with the input's name inside outDir. For
                            // example, input /docs/a.pdf with outDir /out gives /out/a.pdf.
                            File out = new File(outDir, input.getName());

                            
                            // An existing output file is reused only if it is writable; otherwise
                            // a new one is created. If the file exists but is read-only,
                            // createNewFile returns false, so that input is skipped with no dialog
                            // because no exception is raised.
                            if ((out.exists() && out.canWrite()) || out.createNewFile()) {
                                // Progress and title are reset for each file, so every file's bar
                                // starts fresh. The title becomes the bundle prefix followed
                                // directly by the file name, for example the prefix plus "a.pdf".
                                glassPane.resetProgress();
                                glassPane.setTitle(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("MainWindow.glassPane.title.Processing_file") + input.getName());
                                
                                // Only options whose checkbox is selected are passed to the
                                // Watermarker; for the others no setter is called.
                                Watermarker watermarker = new Watermarker(input, out);

                                watermarker.setProgressListener(progressListener);
                                
                                if (ckWatermark.isSelected())
                                    watermarker.setWatermarkText(txtWatermark.getText());
                                
                                if (ckTitle.isSelected()) {
                                    // The regex strips a trailing ".pdf" in any case. For example
                                    // "Q3 Report.PDF" becomes "Q3 Report", while "a.pdf.bak" is
                                    // left unchanged because the match is anchored at the end.
                                    if (ckFileNameAsText.isSelected())
                                        watermarker.setTitleText(input.getName().replaceAll("(?i)\\.pdf$", ""));
                                    else
                                        watermarker.setTitleText(txtHeadlineText.getText());
                                    
                                    // These casts hold because the spinner models were built with
                                    // Integer values.
                                    watermarker.setMaxTitleFontSize((Integer) spMaxFontSize.getValue());
                                    
                                    watermarker.setTopSpacing((Integer) spTopSpacing.getValue());
                                }
                                
                                if (ckSplit.isSelected()) {
                                    // The radios share a button group with one initially selected,
                                    // so one split setter is called per file.
                                    if (radioNumberOfParts.isSelected())
                                        watermarker.setSplitParts((Integer) spSplitParts.getValue());
                                    else if (radioPagesPerPart.isSelected())
                                        watermarker.setSplitPagesPerPart((Integer) spPagesPerPart.getValue());
                                    
                                }
                                
                                // Runs the configured job for this file on the worker thread,
                                // reporting through progressListener.
                                watermarker.watermark();
                            }

                        } catch (Exception e) {
                            // This catch is inside the loop, so a failure on one file is printed
                            // and shown, and the run goes on with the next file.
                            e.printStackTrace();
                            // The message starts with the input file's name, for example "a.pdf: "
                            // followed by the exception's localized text. The modal dialog blocks
                            // the worker until the user closes it.
                            JOptionPane.showMessageDialog(MainWindow.this, f.getFile().getName() + ": " + e.getLocalizedMessage(), ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    
                } catch (Exception e) {
                    // Catches failures outside the per-file handling, such as getting the file
                    // list. It only prints the stack trace, so the glass pane is still hidden
                    // below.
                    e.printStackTrace();
                }
                
                // Runs after the loop whether it completed or the outer catch fired, which
                // uncovers the window and clears the bar for the next run.
                glassPane.setVisible(false);
                glassPane.resetProgress();
            }
        });
        
        // The batch runs off the event thread, so this handler returns at once and the window can
        // repaint progress meanwhile.
        watermarkThread.start();
    }//GEN-LAST:event_btnRunActionPerformed

    private void btnAddFilesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddFilesActionPerformed
        
        // Same fresh-chooser pattern as the browse handler, sharing lastDir with it.
        if (lastDir == null)
            fileChooser = new JFileChooser();
        else
            fileChooser = new JFileChooser(lastDir);
        
        // PDFFilter is added and made the active filter; with the accept-all filter turned off
        // below, it is the only filter offered in this dialog.
        final PDFFilter pdfFilter = new PDFFilter();
        fileChooser.addChoosableFileFilter(pdfFilter);
        fileChooser.setFileFilter(pdfFilter);
        
        fileChooser.setDialogTitle(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("MainWindow.filechooser.title.addfiles"));
        fileChooser.setApproveButtonText(ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("MainWindow.filechooser.button.addfiles"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(true);
        // Must come after the PDF filter is added; otherwise removing the accept-all filter would
        // leave the chooser with no filter selected.
        fileChooser.setAcceptAllFileFilterUsed(false);

        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            lastDir = fileChooser.getCurrentDirectory();
            File[] files = fileChooser.getSelectedFiles();
            
            for (File f : files) {
                // Each chosen file is checked again, since a typed name need not exist. There is
                // no extension test here, so only the dialog's filter narrows the choice to PDFs.
                if (f.exists() && ! f.isDirectory() && f.canRead())
                    try {
                        ((PDFFileModel) tblInputFiles.getModel()).addPDF(f);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // One dialog is shown for each bad file, and the loop then goes on with
                        // the remaining selections.
                        JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("MainWindow.error.file.invalid"), ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                    }
                else
                    JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("MainWindow.error.file.invalid"), ResourceBundle.getBundle("com/ixrelor/pdfspicer/Bundle").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
            
            // Called once after all chosen files have been processed, not once per file.
            checkIfRunnable();
        }
    }//GEN-LAST:event_btnAddFilesActionPerformed

    private void radioNumberOfPartsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioNumberOfPartsActionPerformed
        // Enables the spinner of the newly selected mode and disables the other one. Radios fire
        // only while enabled, that is, while ckSplit is selected.
        spSplitParts.setEnabled(radioNumberOfParts.isSelected());
        spPagesPerPart.setEnabled(radioPagesPerPart.isSelected());
    }//GEN-LAST:event_radioNumberOfPartsActionPerformed

    private void radioPagesPerPartActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioPagesPerPartActionPerformed
        // Mirror of the number-of-parts handler; the two must stay consistent with the ckSplit
        // listener, which applies the same rule.
        spPagesPerPart.setEnabled(radioPagesPerPart.isSelected());
        spSplitParts.setEnabled(radioNumberOfParts.isSelected());
    }//GEN-LAST:event_radioPagesPerPartActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddFiles;
    private javax.swing.JButton btnBrowseOutputDir;
    private javax.swing.JButton btnClose;
    private javax.swing.ButtonGroup btnGroupParts;
    private javax.swing.JButton btnRemoveFiles;
    private javax.swing.JButton btnRun;
    private javax.swing.JCheckBox ckFileNameAsText;
    /**
     * Replaced by a new chooser every time the add-files or browse dialog opens, so settings from
     * one dialog do not carry into the next.
     */
    private javax.swing.JFileChooser fileChooser;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel panelHeadline;
    private javax.swing.JPanel panelSplit;
    private javax.swing.JPanel panelWatermark;
    private javax.swing.JRadioButton radioNumberOfParts;
    private javax.swing.JRadioButton radioPagesPerPart;
    private javax.swing.JSpinner spMaxFontSize;
    private javax.swing.JSpinner spPagesPerPart;
    private javax.swing.JSpinner spSplitParts;
    private javax.swing.JSpinner spTopSpacing;
    private javax.swing.JTable tblInputFiles;
    private javax.swing.JTextField txtHeadlineText;
    private javax.swing.JTextField txtOutputDirectory;
    private javax.swing.JTextField txtWatermark;
    // End of variables declaration//GEN-END:variables
}
