/**
 * Gives every subclass a state field, set from GameState.create() when the object is constructed.
 */
public class StateHolder {
   public GameState state = GameState.create();
}
