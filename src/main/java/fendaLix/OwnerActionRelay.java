/*
 * Forwards any action event it receives to rotateRightButtonActionPerformed on the
 * ImageViewerFrame passed at construction.
 */
package fendaLix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionRelay implements ActionListener
    {
    private ImageViewerFrame addr;

    OwnerActionRelay(ImageViewerFrame ad)
        {
        this.addr = ad;
        }

    @Override
    public final void actionPerformed(ActionEvent e)
        {
        addr.rotateRightButtonActionPerformed(e);
        }
    }
