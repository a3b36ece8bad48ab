/*
 * addTo hooks a RecyclerView so that every row view gets the same click listener as it attaches.
 * That listener maps the tapped view back to its ViewHolder and reports the adapter position to
 * the single registered listener. A tap before setOnItemClickListener is ignored.
 */
package com.daldeto.captionsforphotos.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a tap on any row of a RecyclerView to one listener, with the row's adapter position.
 */
class ItemClickHelper private constructor(private val recyclerView: RecyclerView) {
    interface OnItemClickListener {
        fun onItemClick(recyclerView: RecyclerView, position: Int, v: View)
    }

    private var listener: OnItemClickListener? = null

    private val rowClick = View.OnClickListener { v ->
        val position = recyclerView.getChildViewHolder(v).absoluteAdapterPosition
        listener?.onItemClick(recyclerView, position, v)
    }

    init {
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // This replaces any click listener the adapter set on the row view. Rows
                // reattached after scrolling get it again.
                view.setOnClickListener(rowClick)
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        fun addTo(recyclerView: RecyclerView): ItemClickHelper = ItemClickHelper(recyclerView)
    }
}
