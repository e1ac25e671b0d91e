/*
 * Receives each decoded message of a registered protocol id, with the sender's Host.
 */
package network;

public interface IMessageConsumer {
	void deliverMessage(short protoId, Object msg, Host from);
}
