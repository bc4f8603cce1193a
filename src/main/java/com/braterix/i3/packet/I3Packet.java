package com.braterix.i3.packet;

import com.braterix.i3.LPCMixed;
import com.braterix.i3.LPCUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Packet object for I3 protocol.
 *
 */
public abstract class I3Packet {
    /**
     * Map pairing string identifiers, such as "mudlist", with the
     * enum values that represent them. For use in instantiating packets.
     */
    private static final Map<String, Type> typeMap = new HashMap<String, Type>();
   
    /**
     * Simple enum representing the type of I3Packet that the packet is.
     */
    public enum Type {
    	STARTUP_REQ(StartupReq3Packet.class),
        STARTUP_REPLY(StartupReplyPacket.class), 
        MUD_LIST(MudListPacket.class), 
        CHANLIST_REPLY(ChanListReplyPacket.class),
        CHANNEL_LISTEN(ChannelListenPacket.class),
        CHANNEL_M(ChannelMPacket.class),
        CHANNEL_E(ChannelEPacket.class),
        CHANNEL_T(ChannelTPacket.class),
        ERROR(ErrorPacket.class),
        WHO_REQ(WhoReqPacket.class),
        WHO_REPLY(WhoReplyPacket.class),
        TELL(TellPacket.class),
        EMOTE_TO(EmoteToPacket.class),
        ;
        
        private final Class clazz;
        Type(Class clazz){
        	try{
        		this.clazz = clazz;
        		String token = (String)clazz.getField("TOKEN").get(null);
        		typeMap.put(token, this);
        	}catch(Exception ex){
        		throw new RuntimeException(ex);
        	}
        }
        public Class getPacketClass(){
        	return clazz;
        }
        
    };

    private final Type type;

    public I3Packet(Type type) {
    	if (getClass() != type.getPacketClass()) throw new IllegalArgumentException(type + ", " + getClass());
        this.type = type;
    }

    /**
     * Constructs a new I3Packet from its string representation.
     * 
     * @param str
     *            I3 packet in string format. It is assumed that the string's
     *            format is a valid I3 packet.
     * @return Packet representation of the string. Will be null if the
     *         string represents packet of an unknown type.
     */
    public static I3Packet forString(String str) {
        List<LPCMixed> list = LPCUtils.lpcToJava(str).asList();
    	return I3Packet.forList(list);
    }
    
    public static I3Packet forList(List<LPCMixed> list){
        String typeString = list.get(0).asString();
        Type.values(); // initializes Type, whose constructors fill typeMap
        Type type = typeMap.get(typeString);

        if (type == null) {
            return null;
        }

        try{
	        Class clazz = type.getPacketClass();
	        Constructor c = clazz.getConstructor(List.class);
	        return (I3Packet)c.newInstance(list);
        }catch(Exception ex){
        	throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the type of the I3Packet.
     * 
     * @return the type of the I3Packet.
     */
    public Type getType() {
        return type;
    }

    @Override
    public final String toString() {
    	return LPCUtils.javaToLPC(toList());
    }
    
    public abstract List<LPCMixed> toList();
    
}
