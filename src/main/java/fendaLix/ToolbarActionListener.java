/*
 * Supplies the CatalogSettingsFrame held since construction, with each action event, to the static
 * beepButtonActionPerformed handler.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's beepButton handler unchanged.
 */
final class ToolbarActionListener implements ActionListener 
{
    private CatalogSettingsFrame owner;

    ToolbarActionListener(CatalogSettingsFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        CatalogSettingsFrame.beepButtonActionPerformed(owner, evt);
    }
}
