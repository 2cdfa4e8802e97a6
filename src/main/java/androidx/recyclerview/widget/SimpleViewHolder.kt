package androidx.recyclerview.widget

import android.view.View

/**
 * A holder that only holds its item view.
 */
class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
