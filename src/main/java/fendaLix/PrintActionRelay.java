package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintActionRelay implements ActionListener
    {
    private MainFrame addr;

    PrintActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handlePrintEvent(e);
        }

    }
