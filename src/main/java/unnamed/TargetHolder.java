/*
 * Holds one StateArray reference, set once in the constructor.
 */
package unnamed;

public final class TargetHolder {
    public final StateArray target;

    public TargetHolder(StateArray stateArray) {
        this.target = stateArray;
    }
}
