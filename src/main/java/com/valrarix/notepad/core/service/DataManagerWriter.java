package com.valrarix.notepad.core.service;

import com.valrarix.notepad.domain.PasscodeType;

/**
 * Write operations on stored data.
 */
public interface DataManagerWriter {

    /**
     * Обновить пароль папки и его тип
     */
    void updateFolderPasscode(String folderId, String passcode, PasscodeType passcodeType);

}
