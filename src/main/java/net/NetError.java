package net;

/**
 * Why a support request failed: no reply (NETWORK) or a reply that is not a success (SERVER).
 */
public enum NetError {
    NETWORK,
    SERVER
}
