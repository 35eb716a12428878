/*
 * Collects a username, password and database instance, joins them into a connect string and opens
 * a database session through Jdapi. One modeless dialog is shared through getConnectDialog;
 * building it lays out the fields, prefills username and instance from FRM.properties, then wires
 * the key and button listeners. A successful connection hands the string to the FRM frame, while
 * the static copy stays readable through getConnectString.
 */
package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import oracle.forms.jdapi.Jdapi;
import oracle.forms.jdapi.JdapiException;

/**
 * Modeless dialog which lets the user connect to the database.
 *
 */

public class ConnectDialog extends JDialog implements ActionListener {
    
    private JFrame frame;
    private JPanel labelPanel;
    private JPanel textPanel;
    private JPanel centerPanel;
    private JPanel buttonsPanel;
    private JButton submitButton;
    private JButton cancelButton;
        
    private JTextField instance;
    private JPasswordField password;
    private JTextField username;        
    /**
     * Static, so it outlives the dialog and is shared with getConnectString; it is null until the
     * first submit, holds the full string including the password after a success, and is reset to
     * "" after a failure.
     */
    private static String connectStr;
    
    private Border loweredEtched;
    
    /**
     * The single instance of this class.
     */
    private static ConnectDialog connectDialog = null;
    
    /**
     * Creates a new instance of this class.
     *
     * @param frm the component that owns this dialog
     */
    public ConnectDialog(FRM frm) {
        
        // The false argument makes the dialog modeless, so showing it does not block the caller.
        super(frm, FRM.resources.getString("connect.title"), false);
        this.frame = frm;     
        initialize();
        
    }
    
    /**
     * Returns the single instance of this class.
     *
     * @return the single instance of this class
     */
    public static ConnectDialog getConnectDialog(FRM frm) {
            // The frame argument matters only on the first call; later calls return the existing
            // dialog whatever frame they pass.
            if (connectDialog == null) {
                connectDialog = new ConnectDialog(frm);
            }
            return connectDialog;
    }
   

    /**
     * Initializes the dialog.
     */
    public void initialize() {
        
        username           = new JTextField(30);
	password           = new JPasswordField(30);
	instance           = new JTextField(30);
        
        submitButton  = new JButton(FRM.resources.getString("connect.submit"));
        cancelButton  = new JButton(FRM.resources.getString("connect.cancel"));
        
        // Three rows each, so the label in row n sits beside the field in row n of textPanel.
        labelPanel    = new JPanel(new GridLayout(3, 1));
	textPanel  = new JPanel(new GridLayout(3, 1));
        buttonsPanel  = new JPanel();
        centerPanel   = new JPanel(new BorderLayout());
        
        setup();
        addDetails();
        registerComponents();
        
    }
    
    /**
     * Sets up the dialog.
     */
    public void setup() {
        
        loweredEtched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        
        // GridLayout ignores the BorderLayout constraints; the add order alone puts username,
        // password and instance in rows one to three.
        labelPanel.add(new JLabel(FRM.resources.getString("connect.username")), BorderLayout.WEST);
        labelPanel.add(new JLabel(FRM.resources.getString("connect.password")), BorderLayout.CENTER);
        labelPanel.add(new JLabel(FRM.resources.getString("connect.instance")), BorderLayout.SOUTH);
        
	textPanel.add(username);
	textPanel.add(password);
	textPanel.add(instance);

        centerPanel.add(labelPanel, BorderLayout.WEST);
        centerPanel.add(textPanel, BorderLayout.CENTER);
        
        buttonsPanel.add(submitButton);
        buttonsPanel.add(cancelButton);
        
        Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        
        centerPanel.setBorder(border);
        
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);        
        
    }
    
    /**
     * Registers components with their listeners.
     */
    public void registerComponents() {
    
		// The keyListener field is assigned by its initializer before the constructor body runs
		// initialize, so it is not null here.
		submitButton.addKeyListener(keyListener);
		cancelButton.addKeyListener(keyListener);
                
                username.addKeyListener(keyListener);
                password.addKeyListener(keyListener);
                instance.addKeyListener(keyListener);
                
		submitButton.addActionListener(this);
                cancelButton.addActionListener(this);
    }
    /**
     * The <code>KeyListener</code> responsible for handling key strokes.
     */
    KeyListener keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent ke) {        
            Object source = ke.getSource();
            
            switch (ke.getKeyCode()) {
                case KeyEvent.VK_ENTER:
                    // Enter acts only on the Submit button or the password field; in the username
                    // or instance field, or on Cancel, it does nothing.
                    if (source != submitButton && source != password)
                        break;
                    submitConnection();
                    // falls through: the dialog is hidden after a submit
                case KeyEvent.VK_ESCAPE:
                    // Escape hides the dialog from any registered component; after Enter it also
                    // hides it when the connection failed, whereas the Submit button path leaves
                    // it open.
                    setVisible(false); 
                    break;
                default:
                    break;
            }
        }
    };
    
    public void submitConnection() {
        // For username "user", password "pw" and instance "db" this gives "user/pw@db"; empty
        // fields give "/@".
        connectStr = username.getText()+"/"+password.getText()+"@"+                 instance.getText();
        if (connectStr != null) {
            try {
                Jdapi.connectToDatabase(connectStr);
                JOptionPane.showMessageDialog(null, "Connexion reussie!");
                // The success message blocks until dismissed, and only then is the string passed
                // to the FRM frame and the dialog hidden.
                setConnectString();
                this.setVisible(false);
            } catch (JdapiException e) {
                JOptionPane.showMessageDialog(null, "Erreur de connexion!");
                connectStr = "";
            }
        }
    }
    
    /**
     * Returns null before any submit and "" after the last attempt failed.
     */
    public static String getConnectString() {
        return connectStr;
    }
    
    public void setConnectString() {
        FRM.getFRM().setConnectionStr(connectStr);
    }
    /**
     * Makes this dialog visible or invisible.
     *
     * @param makeVisible the value indicating whether or not this
     *                    dialog should be made visible
     */
    public void setVisible(boolean makeVisible) {
        
        if (makeVisible == true) {
            
            username.requestFocus();
            
            pack();
            setLocationRelativeTo(frame);
            
        }
        
        super.setVisible(makeVisible);
        
    }
    
    /**
     * Called when the "Submit" or "Cancel" button is pressed.
     *
     * @param ae the action event
     */
    public void actionPerformed(ActionEvent ae) {
        
        Object source = ae.getSource();
        
        if (source == submitButton) {
            submitConnection();
        } else if (source == cancelButton) {
            this.setVisible(false);         
        }
        
    }
    
    private void addDetails() {
        
        reload();
        
    }
    
    public void reload() {
        
        // Only username and instance are prefilled; the password field keeps whatever text it had.
        // A missing property gives null, which setText treats as clearing the field.
        username.setText(FRM.properties.getProperty("frm.username"));
        instance.setText(FRM.properties.getProperty("frm.instance"));
        
    } 
}
