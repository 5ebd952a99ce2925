package net.speedtest.core.error;

/**
 * Stand-in: why a speed-test transfer failed.
 */
public enum SpeedTestError {
    INVALID_HTTP_RESPONSE, SOCKET_ERROR, SOCKET_TIMEOUT, CONNECTION_ERROR, MALFORMED_URI, UNSUPPORTED_PROTOCOL
}
