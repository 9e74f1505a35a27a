/*
 * Describes one entry in a vote ranking: a rank, a score and a nested record with the user's id,
 * name and photo. Both classes are Serializable, so an entry and its user info travel as one
 * serialized object. Every setter returns this so that calls can be chained, for example new
 * VoteRank().setRank(1).setScore(30).
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;

public class VoteRank implements Serializable {
    private VoteUserInfo noteUserInfo;
    private int rank;
    private int score;

    public VoteUserInfo getNoteUserInfo() {
        return noteUserInfo;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public VoteRank setNoteUserInfo(VoteUserInfo noteUserInfo) {
        this.noteUserInfo = noteUserInfo;
        return this;
    }

    public VoteRank setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public VoteRank setScore(int score) {
        this.score = score;
        return this;

    }

    /**
     * This class must stay Serializable itself, because serializing a VoteRank also serializes its
     * noteUserInfo field.
     */
    public static class VoteUserInfo implements Serializable {
        private long id;
        private String name;
        private String photo;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public VoteUserInfo setId(long id) {
            this.id = id;
            return this;
        }

        public VoteUserInfo setName(String name) {
            this.name = name;
            return this;
        }

        public VoteUserInfo setPhoto(String photo) {
            this.photo = photo;
            return this;
        }
    }
}
