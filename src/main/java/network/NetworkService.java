/*
 * Sends and receives framed messages over TCP, with one outgoing socket per peer and one reading
 * thread per inbound connection. Each outgoing connection opens with the sender's address and
 * port, then carries frames of protocol id, payload length and payload. Serializers and consumers
 * are looked up by protocol id and must be registered before that id is used.
 */
package network;

import java.io.*;
import java.net.*;
import java.util.*;

public class NetworkService implements INetwork {

	Host me;
	ServerSocket server;
	Map<Host, DataOutputStream> peers = new Hashtable<>();
	Map<Short, IMessageConsumer> consumers = new Hashtable<>();
	Map<Short, ISerializer> serializers = new Hashtable<>();
	List<INodeListener> listeners = new Vector<>();

	public NetworkService(Host me) throws IOException {
		this.me = me;
		server = new ServerSocket(me.port());
		new Thread(this::receive).start();
	}

	/**
	 * Each call accepts one connection and starts a thread for the next accept, so every inbound
	 * connection gets its own reader until a read fails or the stream ends.
	 */
	void receive() {
		try (var in = new DataInputStream(server.accept().getInputStream())) {
			new Thread(this::receive).start();
			var from = new Host(in.readUTF(), in.readInt());
			for (;;) {
				var id = in.readShort();
				consumers.get(id).deliverMessage(id, serializers.get(id).deserialize(in.readNBytes(in.readInt())), from);
			}
		} catch (IOException e) {
		}
	}

	public Host myHost() {
		return me;
	}

	public void addPeer(Host h) {
		// A failed connect or handshake calls removePeer, so node listeners still hear of it.
		try {
			var out = new DataOutputStream(new Socket(h.address(), h.port()).getOutputStream());
			out.writeUTF(me.address());
			out.writeInt(me.port());
			peers.put(h, out);
		} catch (IOException e) {
			removePeer(h);
		}
	}

	public void removePeer(Host h) {
		try (var out = peers.remove(h)) {
		} catch (IOException e) {
		}
		listeners.forEach(l -> l.nodeDown(h));
	}

	public void forceRemovePeer(Host h) {
		removePeer(h);
	}

	public boolean isConnectionActive(Host h) {
		return peers.containsKey(h);
	}

	public void sendMessage(short protoId, Object msg, Host peer, boolean isAnswering) {
		if (!isConnectionActive(peer))
			addPeer(peer);
		var out = peers.get(peer);
		var data = serializers.get(protoId).serialize(msg);
		// A null stream means addPeer failed, so the message is dropped; a 10-byte payload goes
		// out as a 16-byte frame.
		if (out != null)
			try {
				out.write(java.nio.ByteBuffer.allocate(6 + data.length).putShort(protoId).putInt(data.length).put(data).array());
			} catch (IOException e) {
				removePeer(peer);
			}
	}

	public void sendMessage(short protoId, Object msg, Host peer) {
		sendMessage(protoId, msg, peer, false);
	}

	public void broadcastMessage(short protoId, Object msg, Iterator<Host> peers) {
		peers.forEachRemaining(h -> sendMessage(protoId, msg, h));
	}

	public void registerConsumer(short protoId, IMessageConsumer consumer) {
		consumers.put(protoId, consumer);
	}

	public void registerSerializer(short protoId, ISerializer serializer) {
		serializers.put(protoId, serializer);
	}

	public void registerNodeListener(INodeListener nodeListener) {
		listeners.add(nodeListener);
	}
}
