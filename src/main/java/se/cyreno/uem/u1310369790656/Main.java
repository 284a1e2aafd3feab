package se.cyreno.uem.u1310369790656;

import com.jaldatec.uuemu.snes.EmulatorActivity;

/**
 * Build-specific entry activity; all behaviour is inherited from
 * {@link EmulatorActivity}.
 */
public class Main extends EmulatorActivity {
  // This class is empty.
}
