/*
 * Gives MINA one MessageEncoder and one MessageDecoder, made when the factory is built; every
 * session gets these same two objects.
 */
package app.chat.net;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MessageCodecFactory implements ProtocolCodecFactory {
    private MessageEncoder encoder = null;
    private MessageDecoder decoder = null;

    public MessageCodecFactory() {
        this.encoder = new MessageEncoder();
        this.decoder = new MessageDecoder();
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }
}
