/*
 * Shows the sentences of a finished dubbing. Each row is a TextView built in code, so no layout is
 * inflated. setSentences copies the given list into the adapter's own list and redraws every row.
 * A row shows the English text, four spaces and the score clamped by DubbingCommon.
 */
package cn.gallelia.android.media.dub.mux;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.media.dub.model.bean.DubbingCommon;
import cn.gallelia.android.media.dub.model.bean.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * The sentences of the finished dubbing, each with its score.
 */
final class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.Holder> {

    /**
     * The adapter's own copy: changes to the caller's list do not reach the rows until
     * setSentences is called again.
     */
    private final List<Sentence> sentences = new ArrayList<>();

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    /**
     * The list must not be null, since addAll would throw; an empty list clears every row.
     */
    void setSentences(List<Sentence> list) {
        sentences.clear();
        sentences.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12dp turned into pixels; at density 2.0 that is 24 px of padding on each side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Sentence sentence = sentences.get(position);
        ((TextView) holder.itemView).setText(sentence.getEnglish() + "    " + DubbingCommon.convertScore(sentence.getScore()));
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }
}
