/*
 * Fills a RecyclerView with Koch lessons, one row per lesson. When level is positive, an extra
 * first row repeats the lesson at that index and every other row moves down by one. Each bound row
 * stores its lesson as the view tag, and one shared click handler reads that tag and passes the
 * lesson to the optional listener.
 */
package app.training.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import morse.code.text.util.Morse
import es.quarifen.ecwt.KochLessonDefinitions
import es.quarifen.ecwt.R
import es.quarifen.ecwt.TrainingLevelFragment

class LessonAdapter(private val lessons: List<KochLessonDefinitions.KochLesson>, private val listener: TrainingLevelFragment.LessonClickListener?, private val level: Int) :
    RecyclerView.Adapter<LessonAdapter.LessonViewHolder>() {
    /**
     * One instance serves every row because the lesson comes from the tag; with a null listener,
     * clicks do nothing.
     */
    private val onClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            val lesson = v.tag as KochLessonDefinitions.KochLesson
            listener?.onLessonClick(lesson)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_training_level, parent, false)
        return LessonViewHolder(view)
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        val offset = if (level > 0) 1 else 0
        // With a positive level, the first row shows the lesson at that index
        val index = if (position == 0 && level > 0) level else position - offset
        // Example with level 3: position 0 gives index 3, position 1 gives index 0, and position 4
        // gives index 3 again; level must be below lessons.size.
        val lesson = lessons[index]

        // Lesson numbers start at zero, so lesson 0 displays as 1.
        holder.numberView.text = (lesson.number+1).toString()
        holder.contentView.text = lesson.toString()
        holder.symbolsView.text = Morse.symbolsToText(Morse.textToSymbols(lesson.symbols()))

        val view = holder.view
        // Setting the tag on every bind means a recycled view reports its current lesson, which
        // the click handler's cast depends on.
        view.tag = lesson
        view.setOnClickListener(onClickListener)
    }

    override fun getItemCount(): Int {
        // The extra row is the repeated lesson at index level.
        return if (level > 0) lessons.size + 1 else lessons.size
    }

    inner class LessonViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {
        val numberView: TextView = view.findViewById(R.id.item_number)
        val contentView: TextView = view.findViewById(R.id.content)
        val symbolsView: TextView = view.findViewById(R.id.symbols)

        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }
    }
}
