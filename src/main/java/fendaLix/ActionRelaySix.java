package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's cellColorButton handler.
 */
final class ActionRelaySix implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelaySix(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.cellColorButtonActionPerformed(owner, evt);
    }
}
