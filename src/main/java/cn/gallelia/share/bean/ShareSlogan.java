/*
 * Holds a slogan's id, text and type and moves it in two forms: through a Parcel, and as JSON text
 * via CREATOR's serialize and deserialize, where each slogan is one object keyed id, content and
 * type. Both paths write the private fields directly rather than through the setters.
 */
package cn.gallelia.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A slogan the user may copy before sharing to moments. CREATOR also turns slogan lists into JSON
 * text and back, so they can travel through the web bridge.
 */
public class ShareSlogan implements Parcelable {

    private int id;
    private String content;
    private int type;

    public ShareSlogan() {
    }

    /**
     * Reads in the same order writeToParcel writes (int, string, int); changing one order without
     * the other shifts every field.
     */
    protected ShareSlogan(Parcel in) {
        id = in.readInt();
        content = in.readString();
        type = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR; typing it
     * as SloganCreator also exposes the JSON helpers.
     */
    public static final SloganCreator CREATOR = new SloganCreator();

    public static class SloganCreator implements Parcelable.Creator<ShareSlogan> {

        @Override
        public ShareSlogan createFromParcel(Parcel in) {
            return new ShareSlogan(in);
        }

        @Override
        public ShareSlogan[] newArray(int size) {
            return new ShareSlogan[size];
        }

        /**
         * Objects keep list order. A null content is left out, because JSONObject.put with a null
         * value drops the key, and deserialize then reads it back as an empty string.
         */
        public String serialize(List<ShareSlogan> slogans) throws JSONException {
            JSONArray array = new JSONArray();
            for (ShareSlogan slogan : slogans) {
                JSONObject item = new JSONObject();
                item.put("id", slogan.id);
                item.put("content", slogan.content);
                item.put("type", slogan.type);
                array.put(item);
            }
            return array.toString();
        }

        /**
         * Missing keys don't fail: id and type default to 0. Text that is not a JSON array, or an
         * element that is not an object, throws JSONException; "[]" gives an empty list.
         */
        public ArrayList<ShareSlogan> deserialize(String json) throws JSONException {
            JSONArray array = new JSONArray(json);
            ArrayList<ShareSlogan> slogans = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ShareSlogan slogan = new ShareSlogan();
                slogan.id = item.optInt("id");
                slogan.content = item.optString("content");
                slogan.type = item.optInt("type");
                slogans.add(slogan);
            }
            return slogans;
        }
    }
}
