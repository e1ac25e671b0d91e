package network;

import java.util.Iterator;

/**
 * Messages, consumers and serializers are all keyed by the same short protoId, so a protocol needs
 * its consumer and serializer registered under the id it sends with.
 */
public interface INetwork {

	/*
	 * Returns the Host object corresponding to this network agent
	 */
	public Host myHost();
	
	/*
	 * Adds a new node to the known peers list
	 */
	public void addPeer(Host h);
	
	/*
	 * Removes a node from the known peers list
	 */
	public void removePeer(Host h);
	
	/*
	 * Forcibly removes a node from the known peers list
	 */
	public void forceRemovePeer(Host h);
		
	/*
	 * Returns true if the connection to a given node is still active
	 */
	public boolean isConnectionActive(Host h);
	
	
	/*
	 * Sends a message with a protoId and a message to a given destination
	 */	
	public void sendMessage(short protoId, Object msg, Host peer, boolean isAnswering);
	
	/**
	 * Overload without the isAnswering flag; this interface does not fix which value an
	 * implementation assumes for it.
	 */
	public void sendMessage(short protoId, Object msg, Host peer);	
	
	/*
	 * Sends a message to a list of peers 
	 */
	public void broadcastMessage(short protoId, Object msg, Iterator<Host> peers);
	
	
	
	
	/*
	 * Registers a channel/protocol
	 */
	public void registerConsumer(short protoId, IMessageConsumer consumer);
	
	/*
	 * Registers a serializer for channel/protocol
	 */
	public void registerSerializer(short protoId, ISerializer serializer);
	
	/*
	 * Registers a node listener
	 */
	public void registerNodeListener(INodeListener nodeListener);
		
	

}
