/*
 * Passes each action event, together with the CatalogSettingsFrame it was built with, to that
 * class's static titleAreaButtonActionPerformed handler.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadActionRelay implements ActionListener
    {
    private CatalogSettingsFrame addr;

    LoadActionRelay(CatalogSettingsFrame cat)
        {
        this.addr = cat;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        CatalogSettingsFrame.titleAreaButtonActionPerformed(addr, e);
        }

    }
