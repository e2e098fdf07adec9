package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's bgColorButton handler.
 */
final class ActionRelayFive implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelayFive(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.bgColorButtonActionPerformed(owner, evt);
    }
}
