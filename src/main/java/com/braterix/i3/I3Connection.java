package com.braterix.i3;

import com.braterix.i3.packet.I3Packet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Represents a connection to an I3 router. This creates a background thread to
 * handle the connection, pushing the data back to the proper listener.
 * 
 *
 */
public class I3Connection {
	static final String DEFAULT_HOST = "us-1.i3.intermud.org";
	static final int DEFAULT_PORT = 9000;
	
	/** Queue of packets waiting to be written to the socket.  This ensures that packets are sent
	 * in order without requiring any extra effort on the part of the programmer.
	 */
	private final BlockingQueue<I3Packet> writeQueue = new LinkedBlockingQueue<I3Packet>();
	private final Selector selector;
	private final SelectionKey key;
	private final SocketChannel channel;
	private final Set<I3PacketListener> listeners = new HashSet<I3PacketListener>();
	
	public I3Connection() throws IOException {
		this(DEFAULT_HOST, DEFAULT_PORT);
	}
	
	public I3Connection(String host, int port) throws IOException {
		channel = SocketChannel.open(new InetSocketAddress(host, port));
		selector = Selector.open();
        channel.configureBlocking(false);
        key = channel.register(selector, SelectionKey.OP_READ);
        new ConnectionThread().start();
	}
	
	/** Sends the I3 packet to the router.
	 * 
	 * @param packet The packet to send to the router.
	 */
	public void send(I3Packet packet) {
		writeQueue.add(packet);
		key.interestOps(SelectionKey.OP_READ + SelectionKey.OP_WRITE);
        selector.wakeup();
	}
	
	/** Notifies all listeners that a packet has been received.
	 * 
	 * @param packet The packet that was received.
	 */
	private void packetReceived(I3Packet packet) {
		Set<I3PacketListener> set;
		synchronized(this) {
			set = new HashSet<I3PacketListener>(listeners);
		}
		for (I3PacketListener l : set)
			l.packetReceived(this, packet);
	}

	/** Notifies any listeners that an unrecognized packet has been received.
	 * 
	 * @param packet The raw packet data that could not be parsed.
	 */
	private void unrecognizedPacket(String packet) {
		Set<I3PacketListener> set;
		synchronized(this) {
			set = new HashSet<I3PacketListener>(listeners);
		}
		for (I3PacketListener l : set)
			l.unrecognizedPacket(this, packet);
	}
	
	/** Notifies listeners that the connection has been closed.
	 */
	private void connectionClosed() {
		Set<I3PacketListener> set;
		synchronized(this) {
			set = new HashSet<I3PacketListener>(listeners);
		}
		for (I3PacketListener l : set)
			l.connectionClosed(this);
	}
	
	/** Adds a packet listener to the listener set.
	 * 
	 */
	public synchronized void addPacketListener(I3PacketListener l) {
		listeners.add(l);
	}
	
	/** Removes a packet listener from the listener set.
	 */
	public synchronized void removePacketListener(I3PacketListener l) {
		listeners.remove(l);
	}
	
	/** Thread that handles sending and receiving I3 packets.
	 * 
	 * 
	 *
	 */
	private class ConnectionThread extends Thread {
		private final ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
		private ByteBuffer readBuffer = lengthBuffer;
		private int packetLength = 0;
		private ByteBuffer[] writeBuffers = null;
		
		public ConnectionThread() {
			setDaemon(true);
		}
		
		public void run() {
			try {
				selecting:
				while (true) {
					selector.select();
					selector.selectedKeys().clear();
					
					if (key.isReadable()) {
						// Keep reading packets until the current buffer can't be filled
						while (true) {
							if (channel.read(readBuffer) < 0)
								return;
							if (readBuffer.hasRemaining())
								continue selecting;
							if (readBuffer == lengthBuffer) {
								int length = lengthBuffer.getInt(0);
								if (length < 0)
									throw new IOException("Invalid packet length: " + length);
								packetLength = length;
								readBuffer = ByteBuffer.allocate(Math.min(length, 8192));
								continue;
							}
							if (readBuffer.capacity() < packetLength) {
								// Grow the buffer as the packet data actually arrives
								int newCapacity = (int)Math.min(packetLength, 2L * readBuffer.capacity());
								ByteBuffer larger = ByteBuffer.allocate(newCapacity);
								readBuffer.flip();
								larger.put(readBuffer);
								readBuffer = larger;
								continue;
							}
							byte[] b = readBuffer.array();
							removeNonPrintables(b);
		                    String packetString = new String(b, "ISO-8859-1");
		                    if (System.getProperty("i3.debug") != null)
		                        System.err.println("I3 Packet Received: " + packetString);
		                    I3Packet packet = I3Packet.forString(packetString);
				            if (packet == null)
				            	unrecognizedPacket(packetString);
				            else
				            	packetReceived(packet);
				            
							lengthBuffer.clear();
							readBuffer = lengthBuffer;
						}
					}
					if (key.isWritable()) {
						sending:
						while (true) {
							if (writeBuffers != null) {
								channel.write(writeBuffers);
								if (writeBuffers[0].hasRemaining() || writeBuffers[1].hasRemaining()) {
									break sending;
								}
							}
							try {
								I3Packet packet = writeQueue.remove();
								String packetString = packet.toString();
			                    if (System.getProperty("i3.debug") != null)
			                        System.err.println("I3 Packet Sent: " + packetString);
								byte[] b = packetString.getBytes("ISO-8859-1");
								removeNonPrintables(b);
								writeBuffers = new ByteBuffer[] {ByteBuffer.allocate(4), ByteBuffer.wrap(b)};
								writeBuffers[0].putInt(0, b.length);
							} catch (NoSuchElementException ex) {
								writeBuffers = null;
								key.interestOps(SelectionKey.OP_READ);
								// a send() since remove() may have had its write interest overwritten
								if (!writeQueue.isEmpty()) key.interestOps(SelectionKey.OP_READ + SelectionKey.OP_WRITE);
								break sending;
							}
						}
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					channel.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				try {
					selector.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				connectionClosed();
			}
		}
	}
	
	/** Replaces control characters in the array with '?'.
	 * 
	 * @param b Array of bytes to modify.
	 */
	private static void removeNonPrintables(byte[] b) {
		for (int i = 0; i < b.length; i++)
			if ((b[i] & 0xff) < 32 || ((b[i] & 0xff) >= 127 && (b[i] & 0xff) <= 159))
				b[i] = '?';
	}
}
