/*
 * Models a user's collected content, held in two lists, items and items_plus. Static tables map
 * the supported collection types 1 to 5 to a background drawable and a flag icon. Each lookup
 * first checks the type against that range, so an unsupported type falls back to a default
 * resource. getAllItems merges the two lists into one and drops unsupported types; each entry has
 * item type 0 and span size 1.
 */
package cn.gallelia.android.model.bean;

import android.util.SparseIntArray;

import cn.gallelia.android.R;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.utils.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectInfo implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * The one list of supported types. Both SparseIntArray tables are keyed by exactly these
     * values, so adding a type means adding it here and to both tables.
     */
    private static List<Integer> COLLECT_TYPE_RANGE = Arrays.asList(1, 2, 3, 4, 5);
    private static SparseIntArray bgArray = new SparseIntArray(COLLECT_TYPE_RANGE.size());
    private static SparseIntArray resArray;

    static {
        bgArray.put(1, R.drawable.bg_yellow);
        bgArray.put(2, R.drawable.bg_pink);
        bgArray.put(3, R.drawable.bg_blue);
        bgArray.put(4, R.drawable.bg_purple);
        bgArray.put(5, R.drawable.bg_green);

        resArray = new SparseIntArray(COLLECT_TYPE_RANGE.size());
        resArray.put(1, R.mipmap.bw_music);
        resArray.put(2, R.mipmap.bw_word);
        resArray.put(3, R.mipmap.bw_course);
        resArray.put(4, R.mipmap.bw_movie);
        resArray.put(5, R.mipmap.bw_article);
    }


    private List<CollectInfoItem> items;
    private List<CollectInfoItem> items_plus;


    /**
     * Builds a new list on every call: the supported entries of items first, then those of
     * items_plus, each in its own order. A null or empty list adds nothing. For example, items
     * with types [1, 7] and items_plus with [3] give the entries of type 1 and type 3.
     */
    public List<CollectInfoItem> getAllItems() {
        List<CollectInfoItem> allItems = new ArrayList<>();

        if (!CollectionUtil.collectionIsEmpty(getItems())) {
            List<CollectInfoItem> list = getItems();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSupportCollectType()) {
                    allItems.add(list.get(i));
                }
            }
        }

        if (!CollectionUtil.collectionIsEmpty(getItems_plus())) {
            List<CollectInfoItem> list = getItems_plus();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSupportCollectType()) {
                    allItems.add(list.get(i));
                }
            }
        }
        return allItems;
    }

    public List<CollectInfoItem> getItems() {
        return items;
    }

    public List<CollectInfoItem> getItems_plus() {
        return items_plus;
    }

    public CollectInfo setItems(List<CollectInfoItem> items) {
        this.items = items;
        return this;
    }

    public CollectInfo setItems_plus(List<CollectInfoItem> items_plus) {
        this.items_plus = items_plus;
        return this;
    }

    public static class CollectInfoItem extends BwBaseMultple implements Serializable {

        public static final long serialVersionUID = 1L;


        private int counter;
        private String name;
        private int type;
        private int user_id;


        /**
         * The range check comes first because SparseIntArray.get returns 0 for a missing key. With
         * it, type 3 gives bg_blue and type 9 falls back to bg_yellow.
         */
        public int getBgDrawable() {
            if (isSupportCollectType()) {
                return bgArray.get(type);
            }
            return R.drawable.bg_yellow;
        }

        public int getCounter() {
            return counter;
        }

        /**
         * Follows the same fallback pattern as getBgDrawable, with ic_login_logo as the default;
         * type 5 gives bw_article.
         */
        public int getFlagIcon() {
            if (isSupportCollectType()) {
                return resArray.get(type);
            }
            return R.mipmap.ic_login_logo;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getUser_id() {
            return user_id;
        }

        /**
         * getType() is boxed to an Integer, so List.contains compares by value.
         */
        public boolean isSupportCollectType() {
            return COLLECT_TYPE_RANGE.contains(getType());
        }

        public CollectInfoItem setCounter(int counter) {
            this.counter = counter;
            return this;
        }

        public CollectInfoItem setName(String name) {
            this.name = name;
            return this;
        }


        public CollectInfoItem setType(int type) {
            this.type = type;
            return this;
        }

        public CollectInfoItem setUser_id(int user_id) {
            this.user_id = user_id;
            return this;
        }


        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }
    }
}
