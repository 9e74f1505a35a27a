/*
 * Lists word expressions between a leading and a trailing spacer. Word rows are bound through data
 * binding, and a click on one opens the word study screen. Adapter positions are shifted by one
 * against the model list, so adapter position p shows models[p-1]. A click passes the whole list,
 * the chosen index, and the course and lesson ids of the hosting MusicLessonActivity to
 * MusicLessonWordActivity.
 */
package cn.gallelia.android.lesson.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.TitleSubtitleBinding;
import cn.gallelia.android.lesson.view.MusicLessonActivity;
import cn.gallelia.android.lesson.view.MusicLessonWordActivity;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.image.ImageUtils2;

import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

public class MusicEntranceWordsAdapter extends RecyclerView.Adapter<MusicEntranceWordsAdapter.WordViewHolder> {
    public static final int HEADER = 1;
    public static final int WORD = 2;
    public static final int FOOTER = 3;
    private Context mContext;
    private List<MusicLesson.ExpressionsModel.Model> models;

    public MusicEntranceWordsAdapter(List<MusicLesson.ExpressionsModel.Model> models, Context context) {
        this.models = models;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, while an empty list gives just the two spacers. For
        // example, 3 models give 5 rows: 0 is the header, 1 to 3 are words, and 4 is the footer.
        return models == null ? 0 : models.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else if (position == getItemCount() - 1) {
            return FOOTER;
        } else {
            return WORD;
        }
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        // Spacer positions have nothing to bind.
        if (position > 0 && position < getItemCount() - 1) {
            holder.bind(models.get(position - 1), position - 1);
        }
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == WORD) {
            // The binding's class comes from the layout, and bind only acts when it is a
            // TitleSubtitleBinding.
            ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_words_music_entrance, parent, false);
            return new WordViewHolder(dataBinding);
        } else {
            Space space = new Space(mContext);
            // The spacer is 20dp wide, converted to pixels with the display metrics.
            float space1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
            space.setLayoutParams(new RecyclerView.LayoutParams((int)space1, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new WordViewHolder(space);
        }
    }

    class WordViewHolder extends BaseViewHolder {

        /**
         * Null for spacer holders, which are built from a plain View.
         */
        ViewDataBinding binding;

        WordViewHolder(View itemView) {
            super(itemView);
        }

        WordViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final MusicLesson.ExpressionsModel.Model model, final int position) {
            // Spacer holders fail this check and bind nothing.
            if (binding instanceof TitleSubtitleBinding) {
                TitleSubtitleBinding titleSubtitleBinding = (TitleSubtitleBinding) binding;
                titleSubtitleBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position here is the model index already shifted by bind's caller,
                        // not the adapter position.
                        startWordStudyActivity(position);
                    }
                });
                titleSubtitleBinding.setSubtitle(model.getEntity().getEnglish());
                titleSubtitleBinding.setTitle(model.getEntity().getChinese());
                String imgUrl = model.getEntity().getImgUrl();
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context.
                ImageLoader.loadImage((Activity) mContext, titleSubtitleBinding.icon, ImageUtils2.appendImageParams(imgUrl, titleSubtitleBinding.icon.getWidth()), titleSubtitleBinding.icon.getWidth());
            }
        }
    }

    private void startWordStudyActivity(int selected) {
        // Clicks do nothing unless the adapter is hosted by a MusicLessonActivity.
        if (!(mContext instanceof MusicLessonActivity)) return;
        MusicLessonActivity activity = (MusicLessonActivity) mContext;
        Intent intent = new Intent(activity, MusicLessonWordActivity.class);
        Bundle bundle = new Bundle();
        // The list object itself must implement Serializable, or this cast throws.
        bundle.putSerializable("PARAM_BRIEFEMENTS", (Serializable) models);
        // Course and lesson ids arrive as strings and must parse as long, or Long.parseLong throws
        // NumberFormatException.
        bundle.putLong("PARAM_COURSEID", Long.parseLong(activity.getCourseId()));
        bundle.putLong("PARAM_LESSONID", Long.parseLong(activity.getLessonId()));
        bundle.putInt("PARAM_SELECTED", selected);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
