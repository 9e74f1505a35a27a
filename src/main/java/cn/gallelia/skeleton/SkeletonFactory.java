package cn.gallelia.skeleton;

import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.skeleton.builder.SkeletonBuilder;

/**
 * Entry to the skeleton builders of a RecyclerView. The three names are one builder.
 */
public class SkeletonFactory {

    public static SkeletonBuilder builderFor(RecyclerView recyclerView) {
        return new SkeletonBuilder(recyclerView);
    }

    public static class SkeletonFactoryHolder {

        public static SkeletonBuilder skeletonFor(RecyclerView recyclerView) {
            return new SkeletonBuilder(recyclerView);
        }

        public static SkeletonBuilder bind(RecyclerView recyclerView) {
            return new SkeletonBuilder(recyclerView);
        }
    }
}
