import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record layout is int version, int level, boolean soundOn, boolean hintsEnabled. readState and
 * writeState must keep this exact order.
 */
public final class GameStateStore extends SaveStore {
    // Constants
    private static final int VERSION = 10; // version of record
    
    // Constructor
    public GameStateStore() {
    }
    
    // Read state from stream
    public final void readState(DataInputStream in) {
        try {
            int v;
            // A record with any other version is skipped and the fields keep their current values.
            // Read errors are swallowed, so a short record can leave level updated but not the
            // flags.
            switch (v = in.readInt()) {
                case VERSION:
                    level = in.readInt();
                    soundOn = in.readBoolean();
                    hintsEnabled = in.readBoolean();
                    break;
                default:
                    break;
            }
        }
        catch (IOException e) {}
    }
    
    // Write state to stream
    public final void writeState(DataOutputStream out) {
        try {
            out.writeInt(VERSION);
            out.writeInt(level);
            out.writeBoolean(soundOn);
            out.writeBoolean(hintsEnabled);
        }
        catch (IOException e) {}
    }
}
