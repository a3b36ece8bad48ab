package com.daldeto.captionsforphotos.listener

/**
 * Called by AdManager.handleAction with the action it was given, such as "back".
 */
interface ItemClickListener {
    /**
     * pos and data arrive unchanged from handleAction's caller.
     */
    fun onItemClick(pos: Int, action: String, data: String)
}
