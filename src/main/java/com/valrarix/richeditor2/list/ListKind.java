package com.valrarix.richeditor2.list;

/**
 * The three ways an item is marked; what its marker looks like on each level is decided by
 * {@link ListMarkers}.
 */
public enum ListKind {
	/**
	 * Only IMAGE items carry an image name.
	 */
	NUMBERED, BULLET, IMAGE
}
