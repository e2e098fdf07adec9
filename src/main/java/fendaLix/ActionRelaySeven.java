package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's callbackSeven.
 */
final class ActionRelaySeven implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelaySeven(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        owner.callbackSeven(evt);
    }
}
