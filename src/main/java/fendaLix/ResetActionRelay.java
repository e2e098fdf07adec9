package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionRelay implements ActionListener
    {
    private MainFrame addr;

    ResetActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleResetEvent(e);
        }
    }
