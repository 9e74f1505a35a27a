package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * One of the user's entries in the English speech contest (`speech_vote/my_contest_notes`): the
 * note it was published as, its votes and its place in the rank (zero-based).
 */
public class EnglishConferenceProduct implements Serializable {
    private long noteId;
    private String thumbnailUrl;
    private int score;
    private int rank;

    public long getNoteId() {
        return noteId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
