/*
 * Identifies a peer by address and port; NetworkService keys its connections by it.
 */
package network;

public record Host(String address, int port) {
}
