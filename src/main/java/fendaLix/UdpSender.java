package fendaLix;

import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP Sender for short text messages.
 */
public class UdpSender {

    /**
     * Variable used to reference the broadcaster that supplies the address
     * and port.
     */
    StartupBroadcaster upper;

    /**
     * Constructor
     *
     * @param upper reference to the broadcaster object
     */
    public UdpSender(StartupBroadcaster upper) {
        this.upper = upper;
    }

    /**
     * Send a trimmed value to the broadcast address of this host.
     *
     * @param value the text to be passed; "ng" is sent when it is blank.
     */
    public final void send2(String value) {

        // Blank or whitespace-only input is sent as "ng"; value must not be null.
        value = value.trim();
        if (value.equals("")) {
            value = "ng";
        }

        // Get IP address of this host
        StartupBroadcaster.localHostAddress();

        // The message is encoded with the platform default charset.
        try {

            // convert message string to byte array
            byte[] message = (value).getBytes();

            // compute broadcast address for this host
            String broadcastAddresss = upper.computeBroadcastAddress();

            // prepare socket and packet
            DatagramSocket socket = new DatagramSocket();
            // The packet goes to the computed broadcast address on StartupBroadcaster.port.
            DatagramPacket packet = new DatagramPacket(message, message.length,
                    InetAddress.getByName(broadcastAddresss), StartupBroadcaster.port);

            // send packet
            socket.send(packet);

        } catch (Exception e) {
        }
    }
    
    /**
     * upper stays null here; computeDigits needs no instance.
     */
    public UdpSender() {
    }
    
    /**
     * Computes the digits of pi with Machin's formula and returns them
     * reversed.
     */
        public static String computeDigits() {

        BigInteger one = new BigInteger("1");
        BigInteger two = new BigInteger("2");
        BigInteger three = new BigInteger("3");
        BigInteger four = new BigInteger("4");
        BigInteger five = new BigInteger("5");
        BigInteger sixteen = new BigInteger("16");
        BigInteger twentyfive = new BigInteger("25");
        BigInteger twoThirtyNine = new BigInteger("239");
        BigInteger fiftySevenOneTwentyOne = new BigInteger("57121");
        BigInteger ten = new BigInteger("10");
        BigInteger minusOne = new BigInteger("-1");

        int precision = 50;

        // Fixed point: one unit stands for 10^-50.
        BigInteger i = ten.pow(precision);
        // sum approximates 5·arctan(1/5)·i, starting with the terms 1 and -1/75.
        BigInteger n = i.multiply(minusOne).divide(three.multiply(twentyfive));
        BigInteger sum = i.add(n);
        BigInteger k = new BigInteger("2");
        // Ends once a term is at most one unit of 10^-50.
        while (n.abs().doubleValue() > 1) {
            //Calculate arctan(1/5)
            //recursively multiply the previous term to our current.
            BigInteger mSquared = (two.multiply(k).subtract(one));
            BigInteger mSquared2 = (two.multiply(k).add(one));
            // Each term is the previous one times -(2k-1)/((2k+1)·25); k=2 turns -i/75 into
            // i/3125.
            n = minusOne.multiply(n).multiply(mSquared).divide((mSquared2).multiply(twentyfive));
            sum = sum.add(n);
            k = k.add(one);
        }
        // 57121 is 239 squared; sum2 approximates 239·arctan(1/239)·i.
        n = minusOne.multiply(i).divide(three.multiply(fiftySevenOneTwentyOne));
        BigInteger sum2 = i.add(n);
        k = new BigInteger("2");
        //Calculate arctan(1/239)
        while (n.abs().doubleValue() > 1) {
            BigInteger mSquared = (two.multiply(k).subtract(one));
            BigInteger mSquared2 = (two.multiply(k).add(one));
            n = minusOne.multiply(n).multiply(mSquared).divide((mSquared2).multiply(fiftySevenOneTwentyOne));
            sum2 = sum2.add(n);
            k = k.add(one);
        }
        // Machin: pi = 16·arctan(1/5) − 4·arctan(1/239). The divisions undo the factors 5 and 239,
        // giving about pi·10^100; only roughly the leading fifty digits are reliable.
        BigInteger answer = (sixteen.multiply(i).multiply(sum).divide(five)).subtract(four.multiply(i).multiply(sum2).divide(twoThirtyNine));

        String pi = answer + "";

        StringBuffer reversedPi = new StringBuffer(pi);
        // Reversed, the string ends with the leading "3".
        String pi2 = reversedPi.reverse() + "";

        return pi2;
    }    
    
}
