package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearActionRelay implements ActionListener
    {
    private MainFrame addr;

    ClearActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleClearEvent(e);
        }

    }
