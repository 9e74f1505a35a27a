/*
 * Wraps the collection endpoints and keeps an in-memory cache of whether each item is collected.
 * Add, delete and state queries fill in the current user's id from AppUserInfo, call the inherited
 * apiService, and pass the response through throttleWithTimeout; the list query is forwarded
 * unchanged. The cache is a lazily created list: setCollectState writes it, getCachedCollectState
 * reads it and clearCache empties it. One shared instance is handed out by getInstance.
 */
package cn.gallelia.android.collect2;

import cn.gallelia.android.model.bean.CollectResourceListModel;
import cn.gallelia.android.model.pojo.TmpCollectItem;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CollectManager extends BaseApiService<CollectService> {

  public static CollectManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Created on the first set or read and searched linearly by id; it holds at most one entry per
   * id because setCollectState updates a match instead of adding another.
   */
  private List<TmpCollectItem> collectItems;

  private long currentUserId() {
    return AppUserInfo.getInstance().getUserId();
  }

  public Observable<BaseResultEntity<String>> addCollect(int type, long sourceId, String sourceUrl, String chName, String enName, long courseId, double duration, String imageUrl, String content) {
    // throttleWithTimeout drops any item that is followed by another within 1000 ms, so only the
    // last item of a burst reaches the subscriber.
    return apiService.addCollect(currentUserId(), type, sourceId, sourceUrl, chName, enName, courseId, duration, imageUrl, content).throttleWithTimeout(1000, TimeUnit.MILLISECONDS);
  }

  public void clearCache() {
    if (collectItems != null) {
      collectItems.clear();
    }
  }

  public Observable<BaseResultEntity<String>> deleteCollect(int type, long sourceId) {
    return apiService.deleteCollect(currentUserId(), type, sourceId).throttleWithTimeout(1000, TimeUnit.MILLISECONDS);
  }

  public void setCollectState(long id, boolean state) {
    if (collectItems == null) {
      collectItems = new ArrayList<>();
    }
    // The first match is updated in place and the method returns; a new entry is appended only
    // when no id matches.
    for (int i = 0; i < collectItems.size(); i++) {
      TmpCollectItem collectItem = collectItems.get(i);
      if (collectItem.getId() - id == 0) {
        collectItem.setCollect(state);
        return;
      }
    }
    TmpCollectItem collectItem = TmpCollectItem.newInstance(id, state);
    collectItems.add(collectItem);
  }

  /**
   * @return 1 表示收藏 2 表示未收藏， 3 表示此缓冲中无此数据
   */
  public int getCachedCollectState(long id) {
    if (collectItems == null) {
      collectItems = new ArrayList<>();
    }
    // Example: after setCollectState(7, false), id 7 yields 2, while an id that was never set
    // yields 3.
    for (int i = 0; i < collectItems.size(); i++) {
      TmpCollectItem collectItem = collectItems.get(i);
      if (collectItem.getId() - id == 0) {
        return collectItem.isCollect() ? 1 : 2;
      }
    }
    return 3;
  }

  public Observable<BaseResultEntity<CollectResourceListModel>> getCollectList(int pageIndex, int pageCount) {
    return apiService.getCollectList(pageIndex, pageCount);
  }

  public Observable<BaseResultEntity<Boolean>> queryCollectState(int type, long sourceId) {
    return apiService.getCollectState(currentUserId(), type, sourceId).throttleWithTimeout(1000,TimeUnit.MILLISECONDS);
  }

  private CollectManager() {
  }

  /**
   * The holder class is loaded, and the single instance built, on the first getInstance call.
   */
  private static class SingletonHolder {
    static final CollectManager INSTANCE = new CollectManager();
  }
}
