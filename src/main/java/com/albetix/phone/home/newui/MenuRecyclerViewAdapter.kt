/*
 * Shows a fixed list of nav items as rows of a popup menu, with each item's title per row, and
 * reports taps to the supplied listener with the item and its position.
 */
package com.albetix.phone.home.newui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.albetix.phone.R
import com.albetix.phone.bean.TopNavItem

import android.view.View

class MenuRecyclerViewAdapter(
    private val menuItems: List<TopNavItem>, private val listener: OnItemClickListener
) : RecyclerView.Adapter<MenuRecyclerViewAdapter.MenuItemViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: TopNavItem, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_menu_pop, parent, false)
        return MenuItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        val item = menuItems[position]
        holder.textView.text = item.title
        // A new listener is set on every bind, so a recycled row reports the item it now shows;
        // the position is the one captured at bind time.
        holder.itemView.setOnClickListener {
            listener.onItemClick(item, position)
        }
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    inner class MenuItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.tvText)
    }
}
