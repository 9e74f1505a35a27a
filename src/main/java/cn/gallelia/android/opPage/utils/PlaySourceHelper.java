package cn.gallelia.android.opPage.utils;

import android.text.TextUtils;

import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.CollectResourceModel;
import cn.gallelia.android.model.bean.SceneSongDetail;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.player.audio.ResourceModel;

import java.util.List;

/**
 * Builds the play list entries of the song lists (scene songs, bilingual songs, collected songs)
 * and the name a song is shown under.
 */
public class PlaySourceHelper {
    /** The display area of VIP-only songs in a song's displayArea. */
    private static final int VIP_AREA = 2;

    /** Adds a song of a scene album; from is the album name the player shows as the source. */
    public static void addSceneSong(List<BwSourceModel> list, SceneSongDetail song, String from) {
        BwSourceModel model = new BwSourceModel(2, song.getAudioUrl(), song.getChineseName(), song.getEnglishName(),
                song.getCoverPicUrl(), "", "");
        model.setEnName(song.getEnglishName());
        model.setSourceId(song.getId());
        model.setLrc(song.getLyrics());
        model.setDuration(song.getDurationTime());
        model.setVip(hasVipArea(song.getDisplayArea()));
        add(list, model, from);
    }

    /** Adds a bilingual song; from is the list (tag) it was picked from. */
    public static void addBillingualSong(List<BwSourceModel> list, BillingualItem item, String from) {
        BwSourceModel model = new BwSourceModel(2, item.getUrl(), item.getTitle(), item.getEnglishTitle(),
                item.getPosterUrl(), "", "");
        model.setEnName(item.getEnglishTitle());
        model.setSourceId(item.getId());
        model.setDuration(item.getDuration());
        add(list, model, from);
    }

    /** Adds a collected song as it was stored when collected. */
    public static void addCollectSources(List<BwSourceModel> list, CollectResourceModel collect) {
        CollectResourceModel.ParsedBean parsed = collect.getParsed();
        BwSourceModel model = new BwSourceModel(2, parsed.getUrl(), parsed.getChName(), parsed.getEnName(),
                parsed.getImage(), "", String.valueOf(parsed.getCourse_id()));
        model.setEnName(parsed.getEnName());
        model.setSourceId(parsed.getSourceId());
        model.setDuration(parsed.getDuration());
        add(list, model, null);
    }

    private static void add(List<BwSourceModel> list, BwSourceModel model, String from) {
        model.setExtParam(from);
        model.setSourceType(1);
        model.setPositionInList(list.size());
        list.add(model);
    }

    /**
     * The name a song is shown under: its (Chinese) name, or with withEnglish its English name
     * followed by the Chinese one when it has both.
     */
    public static String getResourceDisplayName(ResourceModel model, boolean withEnglish) {
        String name = model.getResourceName();
        if (withEnglish && model instanceof BwSourceModel) {
            String enName = ((BwSourceModel) model).getEnName();
            if (!TextUtils.isEmpty(enName) && !enName.equals(name)) {
                return TextUtils.isEmpty(name) ? enName : enName + " " + name;
            }
        }
        return name;
    }

    /** Whether a song or album with these display areas is VIP-only. */
    public static boolean hasVipArea(int[] displayArea) {
        if (displayArea != null) {
            for (int area : displayArea) {
                if (area == VIP_AREA) {
                    return true;
                }
            }
        }
        return false;
    }
}
