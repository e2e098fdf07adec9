/*
 * Background thread that receives datagrams on StartupBroadcaster.port and compares the instances
 * they announce with this one. A message starting with :FendaLix:Open: is split into an address
 * and a serial and answered with open or close through UdpSender. Any received text containing
 * close makes this instance show the duplicate-serial warning, write a log entry, wait five
 * seconds and exit. It shares state with StartupBroadcaster through that class's static
 * pendingMessage and broadcastAddress fields.
 */
package fendaLix;

import java.awt.Toolkit;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Listens for UDP messages about other running instances.
 */
public final class UdpListener
        extends Thread
    {
    private StartupBroadcaster config = null;

    public UdpListener(StartupBroadcaster config)
        {
        super();
        this.config = config;
        }

    @Override
    public final void run()
        { 
        try
            {
            // One 512-byte buffer serves every packet, so a longer datagram is cut to 512 bytes.
            byte buffer[] = new byte[512];
            // Binding fails if the port is already in use, and the outer catch then ends the
            // thread without a message.
            DatagramSocket socket = new DatagramSocket(StartupBroadcaster.port);
            while (true)
                { 
                // A new packet each round starts at the full buffer length; receive shrinks a
                // packet's length to the size of the datagram it got.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                // Decodes only the received length with the platform default charset, so bytes
                // left over from earlier, longer packets are ignored.
                StartupBroadcaster.pendingMessage = new String(packet.getData(), 0, packet.getLength());

                String checkKey;
                // checkKey is the first 15 characters, the length of :FendaLix:Open:. Shorter
                // messages are taken whole so substring cannot run past the end.
                if (StartupBroadcaster.pendingMessage.length() < 15)
                    {
                    checkKey = StartupBroadcaster.pendingMessage.substring(0, StartupBroadcaster.pendingMessage.length());
                    }
                else
                    {
                    checkKey = StartupBroadcaster.pendingMessage.substring(0, 15);
                    }

                UdpSender sender = new UdpSender(config);
                String fromIPAddress = StartupBroadcaster.localHostAddress();
                fromIPAddress = fromIPAddress.trim();

                // Message format: :FendaLix:Open:<address>:<serial>
                if (checkKey.equals(":FendaLix:Open:"))
                    {
                    // A message identical to the previous one, stored in broadcastAddress below,
                    // is not answered again.
                    if (!StartupBroadcaster.pendingMessage.equals(StartupBroadcaster.broadcastAddress))
                        {

                        // The serial is whatever follows the last colon, so colons inside the
                        // address stay in the address. For example, :FendaLix:Open:host-a:XYZ
                        // gives address host-a and serial XYZ.
                        int cutpoint = StartupBroadcaster.pendingMessage.lastIndexOf(':');

                        String targetIPaddress = StartupBroadcaster.pendingMessage.substring(15, cutpoint);
                        targetIPaddress = targetIPaddress.trim();

                        String targetSerial = StartupBroadcaster.pendingMessage.substring(cutpoint + 1, StartupBroadcaster.pendingMessage.length());
                        targetSerial = targetSerial.trim();

                        // An address and serial equal to this instance's own are answered with
                        // open.
                        if (targetIPaddress.equals(fromIPAddress) && StartupBroadcaster.clientId.equals(targetSerial)) //   exact match
                            {

                            sender.send2("open");
                            }
                        else if (!StartupBroadcaster.clientId.equals(targetSerial))
                            {

                            sender.send2("open");            // serial not exact match allow send to pass
                            }
                        else if (!targetIPaddress.equals(fromIPAddress) || StartupBroadcaster.clientId.equals(targetSerial))
                            {

                            sender.send2("close");
                            }
                        }
                    }

                // Every message, matched or not, becomes the last-seen message used by the repeat
                // test above.
                StartupBroadcaster.broadcastAddress = StartupBroadcaster.pendingMessage;

                // Any message with close anywhere in its text, including a reply from another
                // instance, starts the shutdown.
                int actionType = StartupBroadcaster.pendingMessage.indexOf("close");
                if (actionType >= 0)
                    {
                    // Because the components are static, sf.duplicateLabel and
                    // SerialEntryFrame.duplicateLabel name the same widget.
                    SerialEntryFrame sf = new SerialEntryFrame();

                    sf.duplicateLabel.setVisible(true);
                    sf.exitLabel.setVisible(true);
                    sf.okButton.setEnabled(false);
                    sf.setLocationRelativeTo(null);
                    sf.setAlwaysOnTop(true);
                    sf.setVisible(true);
                    // paintImmediately draws from this non-event thread. It is repeated after 100
                    // ms so the labels show once the frame is on screen.
                    sf.duplicateLabel.paintImmediately(sf.duplicateLabel.getVisibleRect());
                    sf.exitLabel.paintImmediately(sf.exitLabel.getVisibleRect());
                    Thread.sleep(100);
                    sf.duplicateLabel.paintImmediately(sf.duplicateLabel.getVisibleRect());
                    sf.exitLabel.paintImmediately(sf.exitLabel.getVisibleRect());

                    Toolkit.getDefaultToolkit().beep();
                    // Writes the shutdown to the separate download log before the five-second
                    // pause.
                    LogWriter.logDownloadClose();
                    Thread.sleep(5 * 1000);     // Delay here

                    MainFrame aMainFrame = new MainFrame();
                    aMainFrame.finalize();

                    // Ends the JVM, so no packet is read after a close.
                    System.exit(0);
                    }
                }
            }
        catch (Exception e1)
            {
            }
        }
    }
