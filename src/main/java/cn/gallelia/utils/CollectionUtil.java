package cn.gallelia.utils;

import java.util.Collection;

public class CollectionUtil {

    /** True for a null or empty collection. */
    public static boolean collectionIsEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
