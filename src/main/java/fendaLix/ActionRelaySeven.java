package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning frame's cellSpaceButton handler.
 */
final class ActionRelaySeven implements ActionListener {

    private CatalogSettingsFrame owner;

    ActionRelaySeven(CatalogSettingsFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        CatalogSettingsFrame.cellSpaceButtonActionPerformed(owner, evt);
    }
}
