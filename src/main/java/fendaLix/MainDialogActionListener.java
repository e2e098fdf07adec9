/*
 * Ties a CatalogSettingsFrame to an ActionListener; each event goes to the static
 * companyColorButtonActionPerformed, which receives the frame explicitly because it is not an
 * instance method.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's companyColorButton handler unchanged.
 */
final class MainDialogActionListener implements ActionListener 
{
    private CatalogSettingsFrame owner;

    MainDialogActionListener(CatalogSettingsFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) 
    {
        CatalogSettingsFrame.companyColorButtonActionPerformed(owner, evt);
    }
}
