package com.priratra.frm.gui;

import javax.swing.JPanel;

/**
 * Abstract class for all main panels shown on the <code>FRM</code>.
 *
 */

public abstract class FRMActivePanel extends JPanel
                                     implements Reloadable, Storer {

    /**
     * Constructor for this class.
     */
    public FRMActivePanel() {

        super();

    }

    /**
     * {@inheritDoc}
     */
    public abstract void reload();

    /**
     * {@inheritDoc}
     */
    public void store() {

        // By default this saves the whole FRM property set, not only this panel's settings.
        FRM.saveProperties();

    }

}
