/*
 * Window where the user enters a serial number before the main frame is shown. Its components are
 * static fields, so each new SerialEntryFrame points them at its own widgets, and SerialValidator
 * and UdpListener reach them directly. OK checks the text. An entry that is too short exits the
 * program. An invalid one shows a red message for a second and then exits. A valid one is saved,
 * the main frame is shown and this window is hidden. The guest button fills in a fixed guest
 * serial and takes the same OK path.
 */
package fendaLix;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class SerialEntryFrame extends javax.swing.JFrame
    {
    // Variables declaration - do not modify
    public static javax.swing.JButton   okButton;
    public static javax.swing.JButton   guestButton;
    public static javax.swing.JLabel    titleLabel;
    public static javax.swing.JLabel    duplicateLabel;
    public static javax.swing.JLabel    exitLabel;
    static javax.swing.JTextField       serialField;

    public SerialEntryFrame()
        {
        // A CatalogSettingsFrame is built before readSerial is called below; the instance is not
        // kept.
        new CatalogSettingsFrame();

        initComponents();

        // getResource looks up the icon relative to this class's package and returns null when the
        // file is missing.
        URL url = this.getClass().getResource("gear_logo16.png");
        this.setIconImage(Toolkit.getDefaultToolkit().createImage(url));;

        // Fills in the field only when a serial has been saved. readSerial is called twice, once
        // to test the value and once to read it.
        if (!CatalogSettingsFrame.readSerial().equals(""))
            {
            serialField.setText(CatalogSettingsFrame.readSerial());
            }

        okButton.setVisible(true);
        // Both warnings start hidden; UdpListener shows them on a new window when a message
        // containing close arrives.
        duplicateLabel.setVisible(false);
        exitLabel.setVisible(false);
        }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
        {

        titleLabel = new javax.swing.JLabel();
        duplicateLabel = new javax.swing.JLabel();
        exitLabel = new javax.swing.JLabel();
        serialField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        guestButton = new javax.swing.JButton();

        // Closing this window ends the whole JVM, not just this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        titleLabel.setFont(new java.awt.Font("Lucida Grande", 1, 20)); // NOI18N
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLabel.setText("シリアル番号入力");

        duplicateLabel.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        duplicateLabel.setForeground(new java.awt.Color(102, 0, 0));
        duplicateLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        duplicateLabel.setText("同一シリアルナンバーが検出されました");

        exitLabel.setFont(new java.awt.Font("Lucida Grande", 1, 12)); // NOI18N
        exitLabel.setForeground(new java.awt.Color(102, 0, 0));
        exitLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        exitLabel.setText("自動終了の処理にはいりました。");

        okButton.setText("O K");
        // OK goes through OkActionRelay and guest through an inline listener; both end in
        // handleOkEvent.
        okButton.addActionListener(new OkActionRelay(this));

        guestButton.setText("guest");
        guestButton.addActionListener(new java.awt.event.ActionListener()
            {
            public void actionPerformed(ActionEvent e)
                {
                handleGuestEvent(e);
                }
            });

        // Uses the GroupLayout from the org.jdesktop swing-layout library rather than
        // javax.swing.GroupLayout; gaps and widths are fixed pixel sizes.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(44, 44, 44)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(serialField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 284, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(57, 57, 57)
                .add(titleLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 221, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(duplicateLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 323, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(127, 127, 127)
                .add(okButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(guestButton))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(exitLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 303, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(10, 10, 10)))
                .addContainerGap(49, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(41, 41, 41)
                .add(titleLabel)
                .add(18, 18, 18)
                .add(serialField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(22, 22, 22)
                .add(duplicateLabel)
                .add(18, 18, 18)
                .add(exitLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(27, 27, 27)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(okButton)
                .add(guestButton))
                .addContainerGap(51, Short.MAX_VALUE))
                );

        // Sizes the frame to the preferred sizes of the layout, so it must come after both group
        // definitions.
        pack();
        }// </editor-fold>

    /**
     * Checks the typed serial and either ends the program or hands control to the main frame.
     */
    void handleOkEvent(ActionEvent e)
        {
        // An entry under 20 characters, such as the 19-character 1234-5678-90123-456, hides the
        // window and exits at once with status 0. The guest serial is exactly 20 characters long
        // and passes this check.
        if (serialField.getText().equals("") || serialField.getText().length() < 20)
            {
            setVisible(false);
            System.exit(0);
            }

        // If the head digits cannot be parsed, isValidSerial also rewrites titleLabel.
        Boolean isValid = SerialValidator.isValidSerial(serialField.getText());

        if (isValid)
            {
            // The serial is saved before the main frame is shown. MainFrame.instance must already
            // exist, because it is only made visible here.
            CatalogSettingsFrame.savePiclesSettings(serialField.getText());
            MainFrame.instance.setVisible(true);
            duplicateLabel.setVisible(true);
            setVisible(false);
            okButton.setVisible(false);
            }
        else
            {
            titleLabel.setForeground(Color.red);
            titleLabel.setText("No Good !!");
            // paintImmediately draws the red text right away, because the sleep and exit below
            // hold this thread and no later repaint would happen.
            titleLabel.paintImmediately(titleLabel.getVisibleRect());
            try
                {
                // Keeps the message on screen for one second before the program exits.
                TimeUnit.SECONDS.sleep(1);
                System.exit(0);
                }
            catch (InterruptedException ex)
                {
                }
            }
        }

    // continues with the guest serial that createDefaultFiles writes, as OK does with a valid one
    void handleGuestEvent(ActionEvent e)
        {
        // This 20-character serial passes the length check and is accepted by SerialValidator's
        // explicit test for it.
        serialField.setText("0000-0000-00000-0000");
        handleOkEvent(e);
        }

    }
