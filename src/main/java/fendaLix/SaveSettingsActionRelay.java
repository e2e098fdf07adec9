/*
 * Passes each action event, together with the CatalogSettingsFrame given at construction, to
 * CatalogSettingsFrame's static footAreaButtonActionPerformed handler.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveSettingsActionRelay implements ActionListener
    {
    private CatalogSettingsFrame addr;

    SaveSettingsActionRelay(CatalogSettingsFrame cat)
        {
        this.addr = cat;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        CatalogSettingsFrame.footAreaButtonActionPerformed(addr, e);
        }

    }
