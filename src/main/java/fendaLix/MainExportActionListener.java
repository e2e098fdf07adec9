/*
 * Each action event is forwarded, together with the CatalogSettingsFrame given at construction, to
 * that class's static saveLocationButtonActionPerformed.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the owner's saveLocationButton handler unchanged.
 */
final class MainExportActionListener implements ActionListener {

    private CatalogSettingsFrame owner;

    MainExportActionListener(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.saveLocationButtonActionPerformed(owner, evt);
    }
}
