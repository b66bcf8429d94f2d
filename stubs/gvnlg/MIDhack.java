package gvnlg;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the outside MIDlet base class that the game's MIDlet extends. It adds nothing:
 * platformRequest, the one call the game makes through it, is MIDlet's own.
 */
public abstract class MIDhack extends MIDlet {
}
