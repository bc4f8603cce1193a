/*
 * Callback interface for I3 service events: who replies and failures and tell failures arrive as
 * LPCMixed fields, errors, tells and emotes as packets, tells and emotes with an ErrorCallback,
 * and whoRequest returns a list of LPCMixed values.
 */
package com.braterix.i3;

import com.braterix.i3.packet.EmoteToPacket;
import com.braterix.i3.packet.ErrorPacket;
import com.braterix.i3.packet.TellPacket;

import java.util.List;

public interface I3EventListener {
    // who-reply
    public void whoReply(LPCMixed user, LPCMixed mudName, List<LPCMixed> users);
    // who-failed
    public void whoFailed(LPCMixed user, LPCMixed mudName, LPCMixed reply);
    // who-request
    public List<LPCMixed> whoRequest();
    // tell
    public void tell(TellPacket tellPacket, ErrorCallback callback);
    // tell-failed
    public void tellFailed(LPCMixed fromUser, LPCMixed toMud, LPCMixed toUser, LPCMixed reason);

    // i3-error
    public void i3Error(ErrorPacket errorPacket);
    // emoteto
    public void emoteTo(EmoteToPacket emoteToPacket, ErrorCallback callback);

}
