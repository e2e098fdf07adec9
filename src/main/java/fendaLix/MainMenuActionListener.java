/*
 * Stores the CatalogSettingsFrame passed in and forwards every action event, together with that
 * frame, to the static commentColorButtonActionPerformed.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's commentColorButton handler unchanged.
 */
final class MainMenuActionListener implements ActionListener 
{
    private CatalogSettingsFrame owner;

    MainMenuActionListener(CatalogSettingsFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        CatalogSettingsFrame.commentColorButtonActionPerformed(owner, evt);
    }
}
