/*
 * Builds its view in code as a vertical RecyclerView over all Koch lessons. The current training
 * level comes from the default preferences, and the host activity is passed to LessonAdapter as
 * the click listener. The level is read only in onCreateView, so showing a new level takes a new
 * fragment.
 */
package es.quarifen.ecwt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.training.adapter.LessonAdapter;

/*
 * The list of Koch lessons, headed by the current training level.
 */
public final class TrainingLevelFragment extends Fragment {
    /** The preference that keeps the current training level, a lesson number. */
    public static final String TRAINING_LEVEL = "training_level";

    public interface LessonClickListener {
        void onLessonClick(KochLessonDefinitions.KochLesson lesson);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0, the first lesson, when no level has been stored.
        int level = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(TRAINING_LEVEL, 0);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The host activity must implement LessonClickListener, or this cast throws
        // ClassCastException.
        list.setAdapter(new LessonAdapter(KochLessonDefinitions.LESSONS,
                (LessonClickListener) getActivity(), level));
        return list;
    }
}
