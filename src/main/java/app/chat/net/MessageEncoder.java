/*
 * Frames each outgoing Thrift object as a 4-byte length followed by its serialized bytes, the
 * layout MessageDecoder reads.
 */
package app.chat.net;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.thrift.TBase;
import org.apache.thrift.TSerializer;

public class MessageEncoder extends ProtocolEncoderAdapter {
    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        // A message that is not a TBase fails here with ClassCastException.
        TBase<?, ?> msg = (TBase<?, ?>) message;
        byte[] messData = new TSerializer().serialize(msg);
        int len = messData.length;

        IoBuffer buff = IoBuffer.allocate(len + 4);

        buff.putInt(len);
        buff.put(messData);

        // Sets the limit to the written length and the position back to zero, so the whole frame
        // is sent.
        buff.flip();

        out.write(buff);
    }
}
