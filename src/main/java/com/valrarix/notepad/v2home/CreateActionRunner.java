package com.valrarix.notepad.v2home;

/**
 * {@link V2HomeFragment.HostAction} that runs one of the {@link V2HomeHost} create actions,
 * chosen by {@code kind}.
 */
public final class CreateActionRunner implements V2HomeFragment.HostAction {

    public final int kind;

    public CreateActionRunner(int kind) {
        this.kind = kind;
    }

    @Override
    public void run(V2HomeHost host) {
        // 0 creates a checklist, 1 a note and 2 a reminder. Any other value, negatives included,
        // runs the scan action.
        switch (kind) {
            case 0:
                host.v2CreateChecklist();
                break;
            case 1:
                host.v2CreateNote();
                break;
            case 2:
                host.v2CreateReminder();
                break;
            default:
                host.v2CreateScan();
                break;
        }
    }
}
