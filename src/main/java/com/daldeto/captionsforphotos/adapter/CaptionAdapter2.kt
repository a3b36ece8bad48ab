/*
 * Shows caption strings one per row. Each row is the item_caption layout itself, cast to TextView,
 * and each bind sets the string at that position.
 */
package com.daldeto.captionsforphotos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldeto.captionsforphotos.R

/**
 * One plain text row per caption.
 */
class CaptionAdapter2(private val context: Context, private val captions: ArrayList<String>) :
    RecyclerView.Adapter<CaptionAdapter2.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_caption, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = captions[position]
    }

    override fun getItemCount(): Int = captions.size
}
