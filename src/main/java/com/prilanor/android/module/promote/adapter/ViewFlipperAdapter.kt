/*
 * Builds a shuffled list of ticker messages once, when the adapter is constructed, from a raw text
 * resource with one name per line. It serves them to an AdapterView host through the BaseAdapter
 * contract. Each line is trimmed, masked and wrapped in a fixed Chinese sentence with an amount
 * picked at random from 50 to 200, so the amount is not read from any record. getView reuses or
 * creates a text view and colors the part after the fixed phrase with the app's main color using
 * SpanCombine.
 */
package com.prilanor.android.module.promote.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.prilanor.android.spannable.SpanCombine
import com.prilanor.android.module.promote.R
import java.io.BufferedReader
import java.io.InputStreamReader

class ViewFlipperAdapter(
    private val context: Context
) : BaseAdapter() {

    /**
     * Reading happens in the property initializer, so the resource is read on whichever thread
     * creates the adapter. Blank lines become empty strings and are later masked as two stars.
     */
    private val messages = mutableListOf<String>().apply {
        BufferedReader(InputStreamReader(context.resources.openRawResource(R.raw.names)))
            .use { bufferedReader ->
                bufferedReader.forEachLine {
                    add(it.trim())
                }
            }
    }.shuffled().map {
        // Mask the name, keeping only its first (and, if long enough, last) character
        val name = when {
            it.isEmpty() -> "**"
            it.length == 1 -> "${it}*"
            // Two characters keep the first one plus one star. From three characters up, the whole
            // middle collapses to a single star, so a five-character name shows as first, star,
            // last.
            it.length == 2 -> it.replaceRange(1, it.length, "*")
            else -> it.replaceRange(1, it.length - 1, "*")
        }
        "用户${name}刚刚提现了${(50..200).random()}元"
    }

    override fun getCount(): Int {
        return messages.size
    }

    override fun getItem(position: Int): Any {
        return messages[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Item views carry their ViewHolder in the tag, and the cast has no fallback, so a recycled
     * convertView must have been created here.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView = convertView ?: AppCompatTextView(context).apply {
            textSize = 12f
            setTextColor(-0xf2f1f2)
        }.also {
            it.tag = ViewHolder(it)
        }
        val holder = itemView.tag as ViewHolder
        // Plain text is set first, and spans are only built below when the message contains the
        // fixed phrase.
        holder.textView.text = messages[position]
        val combine = SpanCombine(holder.textView)
        messages[position].split("刚刚提现了").let {
            // The split gives the name part and the amount part. For an amount of 120 the second
            // part is "120元", which gets the main color while the prefix and the phrase share the
            // black text color.
            if (it.size >= 2) {
                combine.span(it[0]) {
                    color = ContextCompat.getColor(context, R.color.text_black_color)
                }
                combine.span("刚刚提现了") {
                    color = ContextCompat.getColor(context, R.color.text_black_color)
                }
                combine.span(it[1]) {
                    color = ContextCompat.getColor(context, R.color.app_main_color)
                }
            }
        }
        // flush runs in every case, including when no span was added.
        combine.flush()
        return itemView
    }

    class ViewHolder(private val view: TextView) {

        val textView: TextView
            get() = view
    }
}
