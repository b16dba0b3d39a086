package com.valrarix.notepad.v2home;

import java.util.Collection;

/**
 * Контракт вызовов главной из фрагментов нового UI.
 */
public interface V2HomeHost {

    /**
     * Спрятать панель выделения.
     */
    void v2HideSelectionBar(boolean clearSelection);

    /**
     * Receives the ids of the notes to move; how an empty collection is handled is up to the host.
     */
    void v2MoveToFolder(Collection<String> noteIds);

    /**
     * Включить или выключить подписку на обновления главной.
     */
    void setHomeUpdatesSubscribed(boolean subscribed);

    boolean v2IsFolderChooserOpen();

    /**
     * Callbacks from the selection bar back to the fragment that showed it.
     */
    interface SelectionBarListener {
        void onSelectAll();
        void onSelectionCancel();
    }

    void v2CreateChecklist();

    void v2CreateNote();

    void v2CreateReminder();

    void v2CreateScan();

    void v2OpenNote(String noteId);

    void v2OpenSettings();

    void v2OpenTrash();

    /**
     * The listener receives select-all and cancel taps until the bar is hidden.
     */
    void v2ShowSelectionBar(SelectionBarListener listener, boolean animate);

    void v2UpdateSelectionBar(int count, boolean allSelected);
}
