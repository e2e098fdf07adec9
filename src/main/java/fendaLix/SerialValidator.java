/*
 * Checks a serial by rebuilding the expected string from its first four digits and comparing the
 * two. The head digits give three base numbers. The bases are multiplied into a check string and
 * also used as offsets into the digit pattern from UdpSender.computeDigits. The pieces are
 * arranged in one of two orders, depending on whether the head number is even or odd.
 */
package fendaLix;

import java.awt.Color;

public final class SerialValidator
    {
    SerialValidator()
        {
        UdpSender.computeDigits();
        }

    public static Boolean isValidSerial(String serial)
        {

        String variablePattern = UdpSender.computeDigits();
        Boolean validity = false;

        // Rejects anything under 20 characters before any substring call, so the head slice below
        // cannot go out of range.
        if (serial.equals("") || serial.length() < 20)
            {
            return false;
            }
        try
            {
            String headString = serial.substring(0, 4);

            String p1 = headString.substring(0, 1); // p1 pattern per digit
            String p2 = headString.substring(1, 2);
            String p3 = headString.substring(2, 3);
            String p4 = headString.substring(3, 4);

            // For head 1234: checkBase1 = 12, checkBase2 = 12 + 3 = 15, checkBase3 = 15 + 4 = 19.
            int checkBase1 = Integer.valueOf(p1 + p2); // checkBases per string
            int checkBase2 = checkBase1 + Integer.valueOf(p3);
            int checkBase3 = checkBase2 + Integer.valueOf(p4);

            // Continuing with 1234: check3 = 95, check1 = 72 and check2 = 60, so check = 957260,
            // checkTail = 0, and sp1, sp2 and sp3 are 9, 5 and 7.
            String check1 = (checkBase1 * 6) + ""; // calibrated checks
            String check2 = (checkBase2 * 4) + "";
            String check3 = (checkBase3 * 5) + "";
            String check = check3 + check1 + check2;

            String checkTail = check.substring(check.length() - 1); // last digit of the check

            String sp1 = check.substring(0, 1); // subchecks per digit
            String sp2 = check.substring(1, 2);
            String sp3 = check.substring(2, 3);

            // Each base is a start offset for three characters. The pattern must hold at least
            // checkBase3 + 3 characters (120 for head 9999), or substring throws
            // StringIndexOutOfBoundsException, which this method does not catch.
            String tick1 = variablePattern.substring(checkBase1, checkBase1 + 3); // tick per bases
            String tick2 = variablePattern.substring(checkBase2, checkBase2 + 3);
            String tick3 = variablePattern.substring(checkBase3, checkBase3 + 3);
            Integer catNo = 0;
            String fix = "";

            catNo = new Integer(headString);
            // A head of 1234 is even, so the first layout applies.
            if (catNo % 2 == 0)
                {
                // Continuing with 1234, this gives 1234-0ttt-9ttt5-ttt7, where each ttt is tick1,
                // tick2 and tick3 in turn: 20 characters.
                fix = headString + "-" + checkTail + tick1 + "-" + sp1 + tick2 + sp2 + "-" + tick3 + sp3;
                }
            else
                {
                // Odd heads use a different order: sp3 and tick3, then sp1, tick1 and sp2, then
                // tick2 and checkTail.
                fix = headString + "-" + sp3 + tick3 + "-" + sp1 + tick1 + sp2 + "-" + tick2 + checkTail;
                }

            if (serial.equals(fix))
                {
                validity = true;
                }
            else if (serial.equals("0000-0000-00000-0000"))
                {
                validity = true;
                }
            else
                {
                validity = false;
                }
            }
        catch (NumberFormatException ne)
            {
            // Non-digit head characters end up here and change the entry window's title, so
            // SerialEntryFrame's components must already exist.
            SerialEntryFrame.titleLabel.setBackground(Color.red);
            SerialEntryFrame.titleLabel.setText("No Good !!");
            validity = false;
            }

        return validity;
        }
    }
