/*
 * Announces startup on the local network by UDP broadcast. The constructor starts a UdpListener,
 * and sendOpenNotice sends a text notice with the host's IP and the serial read at class load to
 * the subnet broadcast address on port 5555.
 */
package fendaLix;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class StartupBroadcaster
{	static int port = 5555;
	static String broadcastAddress = "";
	static String pendingMessage = "";
	static String clientId = CatalogSettingsFrame.readSerial();
	
	public StartupBroadcaster()
	{	
		UdpListener ul = new UdpListener(this);
		ul.start(); 
		this.computeBroadcastAddress();
	}
			
	public static String localHostAddress()
	{	String temp = "";
		try 
		{	temp = (InetAddress.getLocalHost()).toString();
			int slash = temp.indexOf("/") + 1;
			temp = temp.substring(slash);
		} 
		catch (UnknownHostException e){}
		return temp;
	}
		
	public final String computeBroadcastAddress()
	{	/*  自分のIPアドレスから、ブロードキャストアドレスを計算する。 */
		
		String address = StartupBroadcaster.localHostAddress();
		int slash = address.indexOf("/") + 1;
		int lastDot = address.lastIndexOf(".");
		String result = address.substring(slash, lastDot) + ".255";
		return result;
	}

	public final void sendOpenNotice()
	{	
		// Message format is ":FendaLix:Open:<address>:<clientId>".
		String message = ":FendaLix:Open:" + StartupBroadcaster.localHostAddress() 
							+ ":" + StartupBroadcaster.clientId;
		if(message.equals(""))
		{
			StartupBroadcaster.localHostAddress();
		}
		StartupBroadcaster.localHostAddress();
		//  ブロードキャストアドレスへ起動通知を送信する
		try 
		{	byte[] messageBytes = message.getBytes();
			String target = computeBroadcastAddress();
			// A fresh socket is opened for each notice, and any failure is only printed.
			new DatagramSocket().send(new DatagramPacket(messageBytes, 
					messageBytes.length, InetAddress.getByName(target), port));
		} 
		catch (Exception e)
		{	e.printStackTrace();
		}
	}
}
