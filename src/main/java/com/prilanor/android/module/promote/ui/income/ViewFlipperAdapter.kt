/*
 * Feeds a flipping list with notices, each a masked name from the raw names resource and a random
 * amount, all built once when the adapter is created. getView reuses row views through a tag
 * holder and colours the part after the fixed phrase apart from the rest.
 */
package com.prilanor.android.module.promote.ui.income

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.prilanor.android.module.promote.R
import com.prilanor.android.spannable.SpanCombine
import java.io.BufferedReader
import java.io.InputStreamReader

class ViewFlipperAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Every line is trimmed and kept, blank ones too. The list is shuffled once, so order and
     * amounts stay fixed for this adapter's lifetime.
     */
    private val displayTexts = BufferedReader(InputStreamReader(context.resources.openRawResource(R.raw.names)))
        .use { reader ->
            val names = mutableListOf<String>()
            reader.forEachLine { name ->
                names.add(name.trim())
            }
            names
        }.shuffled().map {
            // Keeps the first character and, from three characters on, the last: "abcd" becomes
            // "a*d", "ab" becomes "a*", "a" becomes "a*", and an empty line gives "**".
            val nameAbstract = when(it.length) {
                0 -> "**"
                1 -> "${it}*"
                2 -> it.replaceRange(1, it.length, "*")
                else -> it.replaceRange(1, it.length - 1, "*")
            }
            // The range is inclusive, so amounts run from 50 to 200.
            val amount = (50..200).random()
            "用户${nameAbstract}刚刚提现了${amount}元"
        }

    override fun getCount(): Int {
        return displayTexts.size
    }

    override fun getItem(position: Int): Any {
        return displayTexts[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        // A new row is a plain 12sp text view whose holder is stored in its tag. A recycled row
        // gets its holder back from that tag.
        if (view == null) {
            view = AppCompatTextView(context).apply {
                textSize = 12f
                setTextColor(0xff0d0e0e.toInt())
            }
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // Plain text goes in first. Spans are added only when splitting at the phrase yields at
        // least two parts.
        holder.textView.text = displayTexts[position]

        SpanCombine(holder.textView).apply {
            val spans = displayTexts[position].split("刚刚提现了")
            if (spans.size >= 2) {
                span(spans[0]) {
                    color = ContextCompat.getColor(context, R.color.text_black_color)
                }
                span("刚刚提现了") {
                    color = ContextCompat.getColor(context, R.color.text_black_color)
                }
                // The part after the phrase, the amount and unit, gets the main colour. The text
                // before it and the phrase itself get the black text colour.
                span(spans[1]) {
                    color = ContextCompat.getColor(context, R.color.app_main_color)
                }
            }
        }.flush()



        return view
    }

    class ViewHolder(val textView: TextView)
}
