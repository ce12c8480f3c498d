/*
 * Holds a state, a waiting state and an error state as ints, all starting at 1; enterWaitingState
 * is the only method that changes them.
 */
package app.scoring;

import app.compat.EnumMappings;

public final class StateMachine {
    public int errorState = 1;
    public int state = 1;
    public int waitingState = 1;

    public final boolean enterWaitingState(int i) {
        // Repeating the current waiting state returns false: enterWaitingState(3) twice returns
        // true, then false.
        if (this.state == 2 && this.waitingState == i) {
            return false;
        }
        this.state = 2;
        this.errorState = 1;
        this.waitingState = i;
        return true;
    }

    @Override
    public final String toString() {
        return EnumMappings.concat2("d", "[state=").append(EnumMappings.authStateName(this.state))
                .append(",waitingState=").append(this.waitingState)
                .append(",errorState=").append(this.errorState).toString();
    }
}
