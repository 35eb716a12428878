/*
 * Shows a window that compares two forms. A ModuleTree built from both form names fills the left
 * pane, and a four-column table headed property, new value, old value and difference fills the
 * right pane. A static reference keeps at most one such window open: building a new one disposes
 * the previous one, and closing it clears the reference. The toolbar's Alpha and Difference
 * buttons toggle a mode string that other code reads through getButtonSelected, while
 * updateTreeTable and clearTreeTable write table cells. The status bar shows a busy state while
 * the window is built and is reset on close or on failure.
 */
package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class frmCompare extends JFrame {

    /**
     * Holds the window last built without error. It is null before the first build, after a failed
     * build and after the user closes the window; getModuleTree returns it, and the constructor
     * disposes it before building a replacement.
     */
    private static frmCompare frmTree = null;
    private JSplitPane leftSplitPane;
    private JSplitPane rightSplitPane;
    private JSplitPane mainSplitPane;
    private ModuleMutableTreeNode root;
    private ModuleMutableTreeNode root1;
    private ModuleTree moduleTree;
    private String message_verbose;
    private JTable tableFiles;
    private JToolBar paletteToolbar;
    private JButton diffButton;
    private JButton printButton;
    private JButton newPropButton;
    private JButton missPropButton;
    private JButton alphaButton;
    AbstractAction diffAction;
    AbstractAction printAction;
    AbstractAction newAction;
    AbstractAction missAction;
    AbstractAction alphaAction;
    public static ResourceBundle resources;
    /**
     * True while the Alpha or Difference mode is on; each of those actions reads it to choose
     * between switching its own mode on and going back to "All".
     */
    boolean buttonFlag = false;
    /**
     * Holds the current mode: null until compareForm runs, then "All", "Alpha" or "Difference".
     */
    String buttonSel = null;
    String m_dumpPath = null;
    private frmPrint printer;
    /**
     * Autoflush is on, so each println reaches standard output at once.
     */
    private PrintWriter m_out = new PrintWriter(System.out, true);
    private String m_indentation = "";
    private String directory;
    String filename;
    String thisFormName;

    /**
     * Builds this window, as the constructor below does, so the caller gets the window shown.
     */
    public frmCompare(String newForm, String oldForm, boolean checkOption) {

        this(1, newForm, oldForm, checkOption);
    }

    /**
     * While a window is open it is returned as is, and the new form names and checkOption are
     * ignored. Only when frmTree is null is a new window built from these arguments; when that
     * fails, null is returned.
     */
    public static frmCompare getModuleTree(String newForm, String oldForm, boolean checkOption) {
        // The new object is not stored here; its constructor puts itself in frmTree only when
        // compareForm completes.
        if (frmTree == null) {
            new frmCompare(1, newForm, oldForm, checkOption);
        }
        return frmTree;
    }

    /**
     * Builds the window in place of the one open, if any, and makes it the one getModuleTree
     * returns. A failure is shown in a message box, the status bar is reset and nothing is kept.
     */
    public frmCompare(int mode, String newForm, String oldForm, boolean checkOption) {

        try {
            if (frmTree != null) {
                // The previous window is disposed before the new one is built, so it stays closed
                // even if this build fails.
                frmTree.dispose();
            }
            compareForm(newForm, oldForm, checkOption);
            // Assigned last, so a window whose build threw is never handed out by getModuleTree.
            frmTree = this;
        } catch (Exception e) {
            frmTree = null;
            // Releases the partly built frame and its native resources.
            dispose();
            // Clears the busy text and colour that compareForm may already have set.
            FRMStatusBar.getStatusBar().updateFileNo("");
            FRMStatusBar.getStatusBar().changeProcessColor(false);
            JOptionPane.showMessageDialog(null, FRM.resources.getString("table.error") + " : " + e.getMessage());
        }
    }

    /**
     * Writes val into the cell at this view row and column; JTable.setValueAt converts both
     * indexes to model indexes before calling the model.
     */
    public void updateTreeTable(String val, int row, int col, int offset) {

        tableFiles.setValueAt(val, row, col);

    }

    /**
     * Blanks every cell with an empty string instead of removing rows, so the row count stays the
     * same; with no rows the loops do nothing.
     */
    public void clearTreeTable() {

        int rowMax = tableFiles.getRowCount();
        int colMax = tableFiles.getColumnCount();

        for (int m = 0; m < rowMax; m++) {
            for (int n = 0; n < colMax; n++) {
                tableFiles.setValueAt("", m, n);
            }
        }
    }

    public void setDumpPath(String dumpPath) {
        m_dumpPath = dumpPath;
    }

    /**
     * Writes to m_out, which is standard output in this class.
     */
    public void println(String message) {
        m_out.println(message);
    }

    /**
     * Builds the whole window in a fixed order, because each step uses fields set by an earlier
     * one. Any exception goes up to the constructor, which disposes the frame and shows the error.
     */
    public void compareForm(final String newForm, final String oldForm, boolean checkOption) throws Exception {

        paletteToolbar = new JToolBar();
        paletteToolbar.setRollover(true);
        alphaButton = new JButton();
        diffButton = new JButton();
        printButton = new JButton();
        newPropButton = new JButton();
        missPropButton = new JButton();

        // The buttons must already exist here, since adding a null component to the toolbar
        // throws.
        setupToolBar();

        // Loaded before the actions are built, because each action's constructor reads its tooltip
        // from this static bundle.
        resources = FRM.getResources();

        diffAction = new DiffAction();
        printAction = new PrintAction();

        newAction = new NewAction();
        missAction = new MissAction();
        alphaAction = new AlphaAction();

        printer = new frmPrint();
        // Runs after all five actions exist, so each button takes its icon and tooltip from a
        // built action.
        registerComponents();

        // Set up the table
        tableFiles = new JTable(new FRMIOTable());

        // Column indexes 0 to 3 must exist in the FRMIOTable model; a missing one makes getColumn
        // throw, and the window build fails.
        setTableCompareHeader("Proprits", 0);
        setTableCompareHeader("Nouvelle Valeur " + newForm, 1);
        setTableCompareHeader("Ancienne Valeur " + oldForm, 2);
        setTableCompareHeader("Difference", 3);

        // Set up the split pane

        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        // The busy text and colour stay until the window is closed or the build fails.
        FRMStatusBar.getStatusBar().updateFileNo("Patienter un instant ...");
        FRMStatusBar.getStatusBar().changeProcessColor(true);

        // Every comparison starts in the "All" mode with no toolbar toggle on.
        buttonSel = "All";

        // Add a tree navigator for the left split pane
        root = new ModuleMutableTreeNode(newForm);
        // Built from the new form's root node plus both names and checkOption; an exception from
        // it ends the build in the constructor's catch.
        moduleTree = new ModuleTree(root, newForm, oldForm, checkOption);
        JScrollPane tableScrollPane = new JScrollPane(tableFiles);

        tableFiles.setColumnSelectionAllowed(false);
        tableFiles.setRowSelectionAllowed(true);
        tableFiles.setSelectionMode(
                javax.swing.ListSelectionModel.SINGLE_SELECTION);

        // Applies only to columns whose model class is String; other columns keep JTable's default
        // renderers.
        tableFiles.setDefaultRenderer(String.class, new PaletteRenderer());

        // Complete the left split pane with the tree navigator
        mainSplitPane.setLeftComponent(new JScrollPane(moduleTree));
        // Fill in the right part of the mainSplitPane with the comparison table
        mainSplitPane.setRightComponent(tableScrollPane);

        // Complete the frame with the toolbar and the split pane
        Container contentPane = getContentPane();
        contentPane.add(paletteToolbar, BorderLayout.PAGE_START);
        contentPane.add(mainSplitPane, BorderLayout.CENTER);
        // Closing disposes of the frame. The listener below drops the static reference so that
        // getModuleTree does not hand back a closed window.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                frmTree = null;
                FRMStatusBar.getStatusBar().updateFileNo("");
                FRMStatusBar.getStatusBar().changeProcessColor(false);
            }
        });

        // The frame is shown first and then maximized in both directions.
        show();
        setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    /**
     * Sets the header text of the column at this view index; here it is called before the table is
     * shown.
     */
    public synchronized void setTableCompareHeader(String colname, int column) {

        tableFiles.getColumnModel().getColumn(column).setHeaderValue(colname);
    }

    /**
     * Adds the buttons in this order: Alpha and Print, a separator, Difference, a separator, then
     * New and Miss.
     */
    public void setupToolBar() {
        paletteToolbar.add(alphaButton);
        paletteToolbar.add(printButton);
        paletteToolbar.addSeparator();
        paletteToolbar.add(diffButton);
        paletteToolbar.addSeparator();
        paletteToolbar.add(newPropButton);
        paletteToolbar.add(missPropButton);
    }

    /**
     * setAction also copies each action's icon and short description, so the empty action names
     * give icon-only buttons with tooltips.
     */
    private void registerComponents() {
        // Toolbar stuff
        // Associate icons and actions with the buttons
        alphaButton.setAction(alphaAction);
        diffButton.setAction(diffAction);
        printButton.setAction(printAction);
        newPropButton.setAction(newAction);
        missPropButton.setAction(missAction);
    }

    /**
     * Toggles the "Alpha" mode. A first click with the flag off sets buttonSel to "Alpha" and
     * disables Difference, New and Miss, which leaves Alpha as the only way out. A second click
     * goes back to "All" with all four buttons enabled; Print is never touched.
     */
    class AlphaAction extends AbstractAction {

        AlphaAction() {
            // The icon is read from a path relative to the working directory.
            super("", new ImageIcon("resources/images/palette_alpha.png"));
            putValue(SHORT_DESCRIPTION, resources.getString("palette.alpha"));
        }

        public void actionPerformed(ActionEvent e) {
            if (buttonFlag == true) {
                buttonSel = "All";
                buttonFlag = false;
                setButtonEnabled();
            } else {
                buttonSel = "Alpha";
                buttonFlag = true;
                diffButton.setEnabled(false);
                newPropButton.setEnabled(false);
                missPropButton.setEnabled(false);
                alphaButton.setEnabled(true);
            }
        }
    }

    /**
     * Works the same toggle as AlphaAction for the "Difference" mode: only the Difference button
     * stays enabled while the mode is on, so the next click on it restores "All".
     */
    class DiffAction extends AbstractAction {

        DiffAction() {
            super("", new ImageIcon("resources/images/palette_diff.png"));
            putValue(SHORT_DESCRIPTION, resources.getString("palette.difference"));
        }

        public void actionPerformed(ActionEvent e) {

            if (buttonFlag == true) {
                buttonSel = "All";
                buttonFlag = false;
                setButtonEnabled();
            } else {
                buttonSel = "Difference";
                buttonFlag = true;
                diffButton.setEnabled(true);
                newPropButton.setEnabled(false);
                missPropButton.setEnabled(false);
                alphaButton.setEnabled(false);
            }
        }
    }

    class PrintAction extends AbstractAction {

        PrintAction() {
            super("", new ImageIcon("resources/images/print.png"));
            putValue(SHORT_DESCRIPTION, resources.getString("palette.print"));
        }

        public void actionPerformed(ActionEvent e) {

            // Printing is left to the frmPrint object built in compareForm.
            printer.frmPrintPalette();
        }
    }

    class MissAction extends AbstractAction {

        MissAction() {
            super("", new ImageIcon("resources/images/palette_miss.png"));
            putValue(SHORT_DESCRIPTION, resources.getString("palette.miss"));
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    class NewAction extends AbstractAction {

        NewAction() {
            super("", new ImageIcon("resources/images/palette_plus.png"));
            putValue(SHORT_DESCRIPTION, resources.getString("palette.plus"));
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Returns null before compareForm runs, then "All", "Alpha" or "Difference".
     */
    public String getButtonSelected() {

        return buttonSel;
    }

    /**
     * Re-enables all four mode buttons when a toggle is switched off; Print is left as it is.
     */
    private void setButtonEnabled() {

        diffButton.setEnabled(true);
        newPropButton.setEnabled(true);
        missPropButton.setEnabled(true);
        alphaButton.setEnabled(true);
    }

    /**
     * Returns the FRMIOTable model set in compareForm.
     */
    public TableModel getModelTable() {

        return tableFiles.getModel();

    }

    /**
     * Header values set by setTableCompareHeader live in this column model.
     */
    public TableColumnModel getColumnModelTable() {

        return tableFiles.getColumnModel();

    }

}
