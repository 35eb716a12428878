package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Dialog for adding an object.
 *
 */
public class AddObjDialog extends JDialog implements ActionListener {

    /**
     * The button panel.
     */

    protected JPanel buttonPanel;

    /**
     * The center panel.
     */
    protected JPanel centerPanel;

    /**
     * The options panel.
     */
    protected JPanel optionsPanel;

    /**
     * The label of the text field.
     */
    protected JLabel objectLabel;
    
    protected JLabel textLabel;

    /**
     * The "Add" button.
     */
    protected JButton addButton;

    /**
     * The text field in which users enter the object to add.
     */
    protected JTextField objectText;

    /**
     * The "Cancel" button.
     */
    protected JButton cancelButton;

    /**
     * The parent frame.
     */
    protected JFrame frame;

    /**
     * The single instance of this class.
     */
    private static AddObjDialog addObjDialog = null;

    String fieldString;

    /**
     * Returns the single instance of this class.
     *
     * @return the single instance of this class
     */
    public static AddObjDialog getAddObjDialog() {

        if (addObjDialog == null) {
            addObjDialog = new AddObjDialog();
        }

        return addObjDialog;

    }

    /**
     * Builds the components of this dialog.
     *
     * @param frm the main <code>FRM</code> frame
     * @return the single instance of this class
     */
    public AddObjDialog buildComponents(FRM frm) {

        // It must be called once before the dialog is shown, because every component field stays
        // null until then. It returns the static instance, not necessarily this object.
        frame     = frm;

        buttonPanel     = new JPanel();
        centerPanel     = new JPanel();
        optionsPanel    = new JPanel();

        objectText      = new JTextField(10);
        addButton       = new JButton();
        cancelButton    = new JButton(FRM.resources.getString(
                                                        "search_dialog.cancel"));
	addButton.setText(FRM.resources.getString("pll.add"));	
        objectLabel = new JLabel(FRM.resources.getString("pll.label"));
        textLabel   = new JLabel(FRM.resources.getString("msg.pllmsg"));

        // Each call builds new components, which take the place of those of the call before.
        getContentPane().removeAll();
        initialize();

        return addObjDialog;

    }

    /**
     * Initializes this dialog.
     */
    public void initialize() {

        // The layout must be set before setup() adds children with BorderLayout constraints.
        centerPanel.setLayout(new BorderLayout());
        setup();
        registerComponents();

    }

    /**
     * Sets up this dialog.
     */
    public void setup() {

        centerPanel.add(objectLabel, BorderLayout.WEST);
        centerPanel.add(objectText, BorderLayout.CENTER);
        centerPanel.add(optionsPanel, BorderLayout.SOUTH);
        buttonPanel.add(addButton);
        buttonPanel.add(cancelButton);
        optionsPanel.add(textLabel);

        Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);

        centerPanel.setBorder(border);

        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    }

    /**
     * Registers action listeners, etc. with all components.
     */
    public void registerComponents() {

        // Enter in the text field starts an add and Escape hides the dialog, the same as the two
        // buttons.
        objectText.addKeyListener(keyListener);
        addButton.addActionListener(this);
        cancelButton.addActionListener(this);

    }

    /**
     * Called when an action is performed by the user.
     *
     * @param ae the action event performed
     */
    public void actionPerformed(ActionEvent ae) {

        Object source = ae.getSource();

        if (source == cancelButton) {
            this.setVisible(false);
        } else if (source == addButton) {
            addObject();
        }

    }

    /**
     * Starts adding the object entered by the user in a background thread.
     */
    public void addObject() {
        // The text is read on the event thread before the worker starts; the worker reads only
        // this field. Each request starts its own worker, so repeated presses can run at the same
        // time.
        fieldString = objectText.getText();


        SwingWorker worker = new SwingWorker() {

            public Object construct() {
                return startAddPll();
            }

        };

        worker.start();

    }

    /**
     * Adds the object.
     *
     * @return a completion message
     */
    Object startAddPll() {

	    // This runs on the worker thread, not the event thread. The returned string is not used by
	    // this class.
	    new ObjAdd(fieldString);
	    
	    return "All Done";

    }

    /**
     * The <code>KeyListener</code> responsible for handling key strokes.
     */
    KeyListener keyListener = new KeyAdapter() {

        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Unlike Escape, Enter leaves the dialog open after starting the add.
                    addObject();
            } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                AddObjDialog.this.setVisible(false);
            }
        }

    };


    /**
     * Makes this dialog visible or invisible.
     *
     * @param makeVisible the value indicating whether or not this dialog
     *                    should be made visible
     */
    public void setVisible(boolean makeVisible) {

        // The dialog is packed and centred on the frame only when it is shown. Hiding it keeps its
        // size and position.
        if (makeVisible == true) {

            pack();
            setLocationRelativeTo(frame);

        }

        super.setVisible(makeVisible);

    }

}
