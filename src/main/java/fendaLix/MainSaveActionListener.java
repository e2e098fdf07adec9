/*
 * On each action event, calls CatalogSettingsFrame's static updownButtonActionPerformed, passing
 * the owner frame stored at construction.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's updownButton handler unchanged.
 */
final class MainSaveActionListener implements ActionListener 
{
    private CatalogSettingsFrame owner;

    MainSaveActionListener(CatalogSettingsFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        CatalogSettingsFrame.updownButtonActionPerformed(owner, evt);
    }
}
