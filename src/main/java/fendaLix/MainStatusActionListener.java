/*
 * Routes every action event to CatalogSettingsFrame's static settingsButtonActionPerformed, along
 * with the owner frame set in the constructor.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's settingsButton handler unchanged.
 */
final class MainStatusActionListener implements ActionListener 
{
    private CatalogSettingsFrame owner;

    MainStatusActionListener(CatalogSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        CatalogSettingsFrame.settingsButtonActionPerformed(owner, evt);
    }
}
