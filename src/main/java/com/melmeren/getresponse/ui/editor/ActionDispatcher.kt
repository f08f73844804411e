/*
 * Declares a single entry point for dispatching editor actions.
 */
package com.melmeren.getresponse.ui.editor

import com.melmeren.getresponse.models.editor.EditorAction

interface ActionDispatcher {
	fun dispatchAction(action: EditorAction)
}
