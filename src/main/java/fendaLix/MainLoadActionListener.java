/*
 * Adapts the static exifRotateButtonActionPerformed of CatalogSettingsFrame to ActionListener by
 * supplying the stored owner frame as the first argument on each event.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's exifRotateButton handler unchanged.
 */
final class MainLoadActionListener implements ActionListener 
{
    private CatalogSettingsFrame owner;

    MainLoadActionListener(CatalogSettingsFrame owner) 
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        CatalogSettingsFrame.exifRotateButtonActionPerformed(owner, evt);
    }
}
