package com.cyvotia.app471412.core;

/**
 * Airplane mode and a device without an active network are told apart; every other case counts as
 * CONNECTED.
 */
public enum ConnectionState{    
    CONNECTED,
    AIRPLANE_MODE,
    NO_CONNECTION;
}
