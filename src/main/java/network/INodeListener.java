/*
 * Told of a peer's Host each time NetworkService drops that peer's outgoing connection.
 */
package network;

public interface INodeListener {
	void nodeDown(Host h);
}
