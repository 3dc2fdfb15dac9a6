package app.chat.net;

import com.dorletix.im.packets.SJBResponse;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.thrift.TDeserializer;

/**
 * Splits the cumulated stream into length-prefixed Thrift responses.
 */
public class MessageDecoder extends CumulativeProtocolDecoder {
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        // Each frame is a 4-byte length followed by a Thrift-serialized response
        while (in.remaining() > 4) {
            // The mark lets an incomplete frame be re-read from its length once more bytes arrive,
            // and an undecodable frame be skipped as a whole.
            in.mark();
            int len = in.getInt();
            if (len < 0) {
                throw new ProtocolDecoderException("Invalid frame length: " + len);
            }
            // The frame is not complete yet. Rewinding and returning false makes the decoder wait
            // for more input.
            if (len > in.remaining()) {
                in.reset();
                return false;
            }

            try {
                byte[] messageData = new byte[len];
                in.get(messageData);
                SJBResponse body = new SJBResponse();
                TDeserializer deserializer = new TDeserializer();
                deserializer.deserialize(body, messageData, 0, len);

                out.write(body);
                in.free();
            } catch (Exception e) {
                in.reset();
                in.skip(4 + len);
                continue;
            }
        }

        // Returns true only when every byte has been consumed.
        if (in.remaining() == 0) {
            return true;
        }
        return false;
    }
}
