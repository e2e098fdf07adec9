package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolActionRelay implements ActionListener
    {
    private MainFrame addr;

    ToolActionRelay(MainFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.handleToolEvent(e);
        }

    }
