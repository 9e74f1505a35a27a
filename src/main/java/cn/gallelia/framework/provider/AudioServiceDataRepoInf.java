/*
 * ARouter provider contract with a single call: given a string config map, it emits a pair whose
 * first list gives the play order and whose second list holds the resources.
 */
package cn.gallelia.framework.provider;

import android.util.Pair;

import cn.gallelia.player.audio.ResourceModel;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 为播放服务提供播放列表（"/app/audioServiceDataRepo"）：播放顺序和资源
 */
public interface AudioServiceDataRepoInf extends IProvider {

    Observable<Pair<List<Integer>, List<ResourceModel>>> getData(Map<String, String> config);
}
