/*
 * Abstract callback that receives a chat id together with a message id.
 */
package app.im.listener;

public abstract class PairListener {
    public abstract void onPair(long chatId, long messageId);
}
