package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's callbackSix.
 */
final class ActionRelaySix implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelaySix(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        owner.callbackSix(evt);
    }
}
