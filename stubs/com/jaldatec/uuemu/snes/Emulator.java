package com.jaldatec.uuemu.snes;

/**
 * Stand-in for the native SNES emulation core, which is not part of this
 * source: it runs no game, it only keeps the joypad state it is handed.
 */
public class Emulator {
    private int keyStates;

    /** Sets the joypad state, as SNES key flags. */
    public void setKeyStates(int states) {
        keyStates = states;
    }

    public int getKeyStates() {
        return keyStates;
    }
}
