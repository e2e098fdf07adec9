/*
 * Holds one CatalogSettingsFrame and, on every action event, calls the static
 * titleColorButtonActionPerformed with that frame as the first argument.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's titleColorButton handler unchanged.
 */
final class MainActionListener implements ActionListener 
{
    private CatalogSettingsFrame owner;

    MainActionListener(CatalogSettingsFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        CatalogSettingsFrame.titleColorButtonActionPerformed(owner, evt);
    }
}
