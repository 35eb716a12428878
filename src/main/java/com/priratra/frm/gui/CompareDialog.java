package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Dialog which lets the user set the file to compare or abort
 *
 */
public class CompareDialog extends JDialog {
    
    /**
     * The label panel.
     */
    private JPanel labelPanel;
    
    /**
     * The file panel.
     */
    private JPanel filePanel;
    
    /**
     * The text panel.
     */
    private JPanel textPanel;
    
    /**
     * The buttons panel.
     */
    private JPanel buttonsPanel;
    
    /**
     * The center panel.
     */
    private JPanel centerPanel;
    
    /**
     * The "compare" button.
     */
    private JButton compareButton;
    
    /**
     * The "cancel" button.
     */
    private JButton cancelButton;
    
    /**
     * The "File" button.
     */
    private JButton fileNewButton;
    
    /**
     * The other "file" button
     */
    private JButton fileOldButton;
    
    /**
     * The text fields containing the files
     * to compare
     **/
    
    private JTextField fileNew;
    private JTextField fileOld;
    
    /**
     * The parent that owns this object.
     */
    private JFrame frame;
    
    /**
     * The file chooser.
     */
    private JFileChooser fileDialog;
    
    /**
     * The full file path.
     */
    private String fileChosen;
    

    /**
     * The "module choice" check box.
     */
  private JCheckBox choixModule;
    
    /**
     * Choice of the user
     */
   String fNew = null;
   /**
    * Both paths are copied from the text fields on each Compare click.
    */
   String fOld = null;
   /**
    * This mirrors the module check box. When it is true, a compare runs even if both fields are
    * empty.
    */
   boolean choice = false;
    
    /**
     * Constructor for this class.
     *
     * @param frm the main <code>FRM</code> frame
     */
    public CompareDialog(FRM frm) {
        this.frame    = frm;
        
        initialize();
        
    }
    
    /**
     * Initializes this object.
     */
    public void initialize() {
        
        compareButton   = new JButton();
        cancelButton    = new JButton();
        fileNewButton    = new JButton();
        fileOldButton    = new JButton();
	fileNew           = new JTextField(30);
	fileOld           = new JTextField(30);
	choixModule = new JCheckBox(FRM.resources.getString("compare_dialog.choice"));
        choixModule.setSelected(false);
        //Set the text to the buttons
        compareButton.setText(FRM.resources.getString("compare_dialog.compare"));
        cancelButton  = new JButton(FRM.resources.getString("search_dialog.cancel"));
	fileOldButton      = new JButton(FRM.resources.getString("compare_dialog.file"));
	fileNewButton      = new JButton(FRM.resources.getString("compare_dialog.file"));
	// Each grid has 3 rows and 1 column. Children fill the rows in the order they are added.
	labelPanel    = new JPanel(new GridLayout(3, 1));
	textPanel  = new JPanel(new GridLayout(3, 1));
	filePanel  = new JPanel(new GridLayout(3, 1));	
        buttonsPanel  = new JPanel();
        centerPanel   = new JPanel(new BorderLayout());
        
        setup();
        registerComponents();
        
    }
    
    /**
     * Sets up the dialog.
     */
    public void setup() {
        
        // GridLayout ignores the BorderLayout constraints, so "new" goes in row one and "old" in
        // row two. The empty third row lines up with the check box.
        labelPanel.add(new JLabel(FRM.resources.getString("compare_dialog.new")), BorderLayout.WEST);
        labelPanel.add(new JLabel(FRM.resources.getString("compare_dialog.old")), BorderLayout.SOUTH);
	textPanel.add(fileNew);
	textPanel.add(fileOld);
	textPanel.add(choixModule);
	filePanel.add(fileNewButton);
	filePanel.add(fileOldButton);
        centerPanel.add(labelPanel, BorderLayout.WEST);
        centerPanel.add(textPanel, BorderLayout.CENTER);
	centerPanel.add(filePanel, BorderLayout.EAST);
        
        Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        
        centerPanel.setBorder(border);
        
        buttonsPanel.add(compareButton);
        buttonsPanel.add(cancelButton);
        
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        
        fileDialog = new frmFileChooser();
        
    }
    
    /**
     * Registers the components with their listeners.
     */
    public void registerComponents() {
        
        
        compareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
	      fNew = fileNew.getText();
	      fOld = fileOld.getText();
                // Module mode skips the empty-field check. Otherwise both paths must be non-empty.
                if (choice) {
                    find_compare();
                } else if (!fNew.equals("") && !fOld.equals("")) {
                    find_compare();
                } else {
                    JOptionPane.showMessageDialog(null, "Vous devez fournir les noms des deux fichiers!");
                }
            }
        });
        
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                setVisible(false);
            }
        });
	
	fileOldButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // getFile() returns null when the chooser is cancelled; the field then keeps its
                // text.
                fileChosen = getFile();
                if (fileChosen != null)
                    fileOld.setText(fileChosen);
            }
	});
	
	fileNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                fileChosen = getFile();
                if (fileChosen != null)
                    fileNew.setText(fileChosen);                
            }
	});
        
        choixModule.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                // With the box ticked the button label changes and the old-file button is
                // disabled. The old-file text field stays editable and its text is still passed to
                // the compare.
                if (ie.getStateChange() == ItemEvent.DESELECTED) {
                    compareButton.setText(FRM.resources.getString("compare_dialog.compare"));
                    fileOldButton.setEnabled(true);
                    setChoixModule(false);
                } else {
                    compareButton.setText(FRM.resources.getString("compare_dialog.property"));
                    fileOldButton.setEnabled(false);
                    setChoixModule(true);
                }
            }
        });
        
    }
    
    /**
     * Makes this dialog visible or invisible.
     *
     * @param makeVisible the value indicating whether or not this
     *                    dialog should be made visible
     */
    public void setVisible(boolean makeVisible) {
        
        if (makeVisible == true) {
            pack();
            setLocationRelativeTo(frame);
        }
        
        super.setVisible(makeVisible);
        
    }
    
    private void setChoixModule(boolean b) {
        choice = b;
    }
    
    
    /**
     * Runs the comparison in a background thread.
     */
    public void find_compare() {
        
        // The comparison runs off the event thread so the dialog stays responsive. Every click
        // starts a new worker.
        SwingWorker worker = new SwingWorker() {
            
            public Object construct() {
                return startCompare();
            }
            
        };
        
        worker.start();
    }
    
    /**
     * Starts the comparison.
     *
     * @return a completion message
     */
    Object startCompare() {
            // The old path is passed even in module mode, where it may be empty.
            new frmCompare(fNew, fOld, choice);
        return "All Done";
        
    }
    
    /**
     * Opens the <code>JFileChooser</code> and returns the selected file.
     *
     * @return the selected file; null if no file selected
     */
    public String getFile() {
        
        File selectedFile;
        String fileName;
        String dirName;
        
        if (fileDialog.showOpenDialog(this) ==
                JFileChooser.APPROVE_OPTION) {
            
            selectedFile = fileDialog.getSelectedFile();
            
            if (selectedFile == null) {
                return null;
            }
            
            fileName = selectedFile.getName();
            
            if (fileName == null) {
                return null;
            }
            
            dirName = selectedFile.getParent();
            
            // The platform's separator joins them. For example, parent "/data" and name "a.fmb"
            // give "/data/a.fmb".
            return (dirName + File.separator + fileName);
            
        } else {
            // On cancel a message is printed to standard output and null is returned.
            System.out.println(FRM.resources.getString("msg.abort"));
        }
        
        return null;
        
    }
    
}
