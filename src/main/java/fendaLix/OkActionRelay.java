/*
 * Forwards the OK button's action event to handleOkEvent on the SerialEntryFrame passed to the
 * constructor.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionRelay implements ActionListener
    {
    private SerialEntryFrame addr;

    OkActionRelay(SerialEntryFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleOkEvent(e);
        }
    }
