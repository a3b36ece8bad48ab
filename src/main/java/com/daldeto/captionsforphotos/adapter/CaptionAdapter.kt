/*
 * Binds a list of CaptionItem to RecyclerView rows inflated from item_category. Each ViewHolder
 * looks up its image, title and count views once, and every bind fills them from the item at that
 * position. The adapter holds the caller's list by reference, so changes to that list appear only
 * after the adapter is notified.
 */
package com.daldeto.captionsforphotos.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldeto.captionsforphotos.R
import com.daldeto.captionsforphotos.model.CaptionItem

/**
 * One row per caption category: its image, title and count.
 */
class CaptionAdapter(private val context: Context, private val items: ArrayList<CaptionItem>) :
    RecyclerView.Adapter<CaptionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.img_category)
        val title: TextView = view.findViewById(R.id.txt_category_title)
        val count: TextView = view.findViewById(R.id.txt_category_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.image.setImageResource(item.getImage())
        holder.title.text = item.getTitle()
        // getTitle and getCount return String?, and a null shows as empty text rather than
        // failing.
        holder.count.text = item.getCount()
    }

    override fun getItemCount(): Int = items.size
}
