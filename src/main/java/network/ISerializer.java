/*
 * Turns messages of one protocol id into payload bytes and back for the wire.
 */
package network;

public interface ISerializer {
	byte[] serialize(Object msg);

	Object deserialize(byte[] data);
}
