/*
 * Supplies the audio service with a course lesson playlist and is registered with ARouter under
 * the route path. getData handles only config type "1". For that type it requests the lesson's
 * song list, converts it to resource models, saves them through MusicPlayer under "music_origin",
 * and emits the recommended play indices together with the models. A null config, any other type,
 * or an exception while building the request returns null instead of an Observable, so callers
 * must handle null.
 */
package cn.gallelia.android.player.viewmodel;

import android.content.Context;
import android.util.Pair;

import cn.dortatro.utils.log.Logger;

import cn.gallelia.android.course3.model.Repo;
import cn.gallelia.framework.model.Course3Song;
import cn.gallelia.framework.provider.AudioServiceDataRepoInf;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.player.audio.ResourceModel;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

@Route(path = "/app/audioServiceDataRepo", name = "MusicData")
public class AudioServiceDataRepo implements AudioServiceDataRepoInf {
    @Override
    public void init(Context context) {

    }

    @Nullable
    @Override
    public Observable<Pair<List<Integer>, List<ResourceModel>>> getData(@Nullable Map<String, String> config) {
        if (config == null) {
            return null;
        } else {
            String type = config.get("type");
            if ("1".equals(type)) {
                String courseId = config.get("course_id");
                String lessonId = config.get("lesson_id");
                try {
                    // Missing ids default to "0". A non-numeric id throws NumberFormatException
                    // here, which is caught below and leads to null. The map step runs on each
                    // emitted response.
                    return Repo.Companion.getInstance().courseSongList(Long.parseLong(courseId == null ? "0" : courseId), Long.parseLong(lessonId == null ? "0" : lessonId))
                            .map(ramosResultEntity -> {
                                Course3Song data = ramosResultEntity.getData();
                                if (data != null) {
                                    List<ResourceModel> resourceModels = data.generateOriginResourceList();
                                    List<Integer> recommendPlayIdx = data.getRecommendPlayIdx();
                                    // The list is saved before the pair is emitted, so the saved
                                    // list and the emitted models are the same list. The cast
                                    // requires the returned list to be Serializable.
                                    MusicPlayer.saveSerializable("music_origin", (Serializable) resourceModels);
                                    return new Pair<>(recommendPlayIdx, resourceModels);
                                } else {
                                    // A response with no data yields two empty lists rather than
                                    // null, and nothing is saved.
                                    return new Pair<>(new ArrayList<Integer>(), new ArrayList<>());
                                }
                            });
                } catch (Exception e) {
                    // Only exceptions raised while building the Observable are caught here. Errors
                    // during the request reach the subscriber instead.
                    Logger.d("AudioService", "", e);
                }
            }
            return null;
        }
    }
}
