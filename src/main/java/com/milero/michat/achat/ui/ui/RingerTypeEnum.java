package com.milero.michat.achat.ui.ui;

/** The sounds of a call: ringing, connecting, and the tones of the ways a call ends unanswered. */
public enum RingerTypeEnum {
    RING,
    CONNECTING,
    NO_RESPONSE,
    PEER_BUSY,
    PEER_REJECT
}
