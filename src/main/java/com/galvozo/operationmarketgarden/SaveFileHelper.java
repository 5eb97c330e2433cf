/*
 * Wraps Context.deleteFile so callers can remove one of the app's private files by name.
 */
package com.galvozo.operationmarketgarden;

import android.content.Context;

/**
 * File operations on the app's own files.
 */
public class SaveFileHelper {

	// Removes fileName from the app's own files, if it is there.
	public void deleteFile(Context context, String fileName) {
		context.deleteFile(fileName);
	}
}
