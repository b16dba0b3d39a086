/*
 * Holds the Folder given at construction so receivers can read it through getFolder.
 */
package com.valrarix.notepad.event;

import com.valrarix.notepad.domain.Folder;

public class EventFolderModified {

	private Folder folder;
	
	public EventFolderModified(Folder folder) {
		this.folder = folder;
	}

	public Folder getFolder() {
		return folder;
	}
}
