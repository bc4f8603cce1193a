package com.braterix.i3;

import com.braterix.i3.packet.I3Packet;

/** Interface listeners for incoming packets should implement.
 * 
 *
 */
public interface I3PacketListener {
    /**
     * This is invoked whenever a packet is received.
     * 
     * @param connection The connection over which the packet was received.
     * @param packet The parsed packet itself.
     */
    public void packetReceived(I3Connection connection, I3Packet packet);

    /**
     * This is invoked when a received packet cannot be parsed by I3Packet.forString.
     * 
     * @param connection The connection over which the packet was received.
     * @param packet The raw packet data of the unknown packet.
     */
    public void unrecognizedPacket(I3Connection connection, String packet);

    /**
     * This is invoked when the router connection is closed.  This should implement any
     * necessary clean up after a lost connection.
     * 
     * @param connection The connection which was closed.
     */
    public void connectionClosed(I3Connection connection);
}
