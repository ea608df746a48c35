import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record layout is int version, int suitCount, boolean useCursor, boolean simpleStyle. readState
 * and writeState must keep this exact order.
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
            // A record with any other version is skipped and the fields keep their current values.
            // Read errors are swallowed, so a short record can leave suitCount updated but not the
            // flags.
            switch (in.readInt()) {
                case VERSION:
                    state.suitCount = in.readInt();
                    state.useCursor = in.readBoolean();
                    state.simpleStyle = in.readBoolean();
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
            out.writeInt(state.suitCount);
            out.writeBoolean(state.useCursor);
            out.writeBoolean(state.simpleStyle);
        }
        catch (IOException e) {}
    }
}
