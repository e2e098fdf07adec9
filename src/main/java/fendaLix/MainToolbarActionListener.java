/*
 * Keeps a CatalogSettingsFrame reference and supplies it, with each action event, to the static
 * dateColorButtonActionPerformed.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's dateColorButton handler unchanged.
 */
final class MainToolbarActionListener implements ActionListener 
{
    private CatalogSettingsFrame owner;

    MainToolbarActionListener(CatalogSettingsFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        CatalogSettingsFrame.dateColorButtonActionPerformed(owner, evt);
    }
}
